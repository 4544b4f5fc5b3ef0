/*
 * Builds preliminary retargeting parameters from an Android view intent. The object also acts as
 * the promise that settles their validation: resolve and reject feed an internal future, and
 * validate hands that future out. Instances come only from fromIntent, because the constructor is
 * private.
 */
package io.belriza;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

class PreliminaryRetargetingParametersImpl extends RetargetingParametersImpl implements PreliminaryRetargetingParameters,
        Promise<PreliminaryRetargetingParameters.ValidateResult> {

    private final ResolvableFuture<ValidateResult> validatedResult = new ResolvableFuture<>();

    private PreliminaryRetargetingParametersImpl(String uri, Map<String, String> parameters) {
        super(true, uri, parameters);
    }

    /**
     * Creates new instance from Intent.
     *
     * @param intent an Intent.
     * @return a new instance, {@code null} if the intent is not a view intent or lacks data or extras.
     */
    static PreliminaryRetargetingParametersImpl fromIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        if (!Intent.ACTION_VIEW.equals(intent.getAction())) {
            return null;
        }

        String uri = intent.getDataString();
        Bundle extras = intent.getExtras();

        // Both a data URI and an extras bundle are required, so a view intent with a URI but no
        // extras still yields null.
        if (uri == null || extras == null) {
            return null;
        }

        Map<String, String> retargetingParametersMap = new HashMap<>();
        for (String key : extras.keySet()) {
            // Bundle.getString returns null for extras that are not strings, so only string-valued
            // extras become parameters; e.g. extras {a="x", b=5} produce {a=x}.
            String value = extras.getString(key);
            if (value != null) {
                retargetingParametersMap.put(key, value);
            }
        }
        return new PreliminaryRetargetingParametersImpl(uri, retargetingParametersMap);
    }

    @Override
    public void reject(Throwable error) {
        validatedResult.reject(error);
    }

    @Override
    public void resolve(ValidateResult value) {
        validatedResult.resolve(value);
    }

    @Override
    public AsyncFuture<ValidateResult> validate() {
        // Every call returns the same future, so all callers observe whatever outcome resolve or
        // reject later supplies.
        return validatedResult;
    }
}
