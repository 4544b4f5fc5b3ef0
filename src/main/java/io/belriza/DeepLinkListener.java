/*
 * A marker interface with no methods; any class can be passed to registerDeepLinkListener.
 */
package io.belriza;

public interface DeepLinkListener {
}
