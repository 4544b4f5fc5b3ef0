/*
 * Listener type for retargeting parameters, with no callbacks of its own.
 */
package io.belriza;

public interface RetargetingParametersListener {
}
