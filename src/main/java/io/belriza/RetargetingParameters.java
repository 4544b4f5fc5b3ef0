/*
 * Public view of retargeting parameters, with no accessors of its own.
 */
package io.belriza;

public interface RetargetingParameters {
}
