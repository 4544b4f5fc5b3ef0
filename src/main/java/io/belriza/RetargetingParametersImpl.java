/*
 * Holds whether the parameters are preliminary, their URI and a key-value map, all fixed at
 * construction. The map is stored as passed, not copied, so later changes by the caller show
 * through.
 */
package io.belriza;

import java.util.Map;

class RetargetingParametersImpl implements RetargetingParameters {
    private final boolean preliminary;
    private final String uri;
    private final Map<String, String> parameters;

    RetargetingParametersImpl(boolean preliminary, String uri, Map<String, String> parameters) {
        this.preliminary = preliminary;
        this.uri = uri;
        this.parameters = parameters;
    }
}
