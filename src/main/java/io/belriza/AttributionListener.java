/*
 * A marker interface with no methods, so any class may implement it.
 */
package io.belriza;

public interface AttributionListener {
}
