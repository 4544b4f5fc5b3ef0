/*
 * Listener type for preliminary retargeting parameters, with no callbacks of its own.
 */
package io.belriza;

public interface PreliminaryRetargetingParametersListener {
}
