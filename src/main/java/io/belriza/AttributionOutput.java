package io.belriza;

import androidx.annotation.Nullable;

/**
 * Everything an attribution yields: the response, the server's user part (absent when read back
 * from the Store), the test group, the SDK config, and whether it is a fresh server answer.
 */
public final class AttributionOutput {
    private final AttributionResponse response;
    private final DTOAttributionOutputUser user;
    private final Integer testGroup;
    private final DTOAttributionOutputSdkConfig sdkConfig;
    private final boolean fresh;

    AttributionOutput(AttributionResponse response, @Nullable DTOAttributionOutputUser user, @Nullable Integer testGroup,
                      @Nullable DTOAttributionOutputSdkConfig sdkConfig, boolean fresh) {
        this.response = response;
        this.user = user;
        this.testGroup = testGroup;
        this.sdkConfig = sdkConfig;
        this.fresh = fresh;
    }

    public AttributionResponse getResponse() {
        return response;
    }

    @Nullable
    DTOAttributionOutputUser getUser() {
        return user;
    }

    @Nullable
    public Integer getTestGroup() {
        return testGroup;
    }

    @Nullable
    DTOAttributionOutputSdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public boolean isFresh() {
        return fresh;
    }
}
