/*
 * Retargeting parameters checked asynchronously, with validate resolving to a ValidateResult.
 */
package io.belriza;

public interface PreliminaryRetargetingParameters extends RetargetingParameters {
    enum ValidateResult {
    }

    AsyncFuture<ValidateResult> validate();
}
