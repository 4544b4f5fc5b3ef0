/*
 * Immutable bundle read through three getters. getSdkConfig is package-private, so only this
 * package sees the SDK config, while the response and test group are public.
 */
package io.belriza;

import androidx.annotation.Nullable;

/**
 * Everything an attribution yields: the response, the test group and the SDK config. The server's
 * user part (absent when read back from the Store) and whether it is a fresh server answer are
 * taken but not kept: nothing reads them.
 */
public final class AttributionOutput {
    private final AttributionResponse response;
    private final Integer testGroup;
    private final DTOAttributionOutputSdkConfig sdkConfig;

    /**
     * The constructor is package-private, so only classes in this package create outputs.
     */
    AttributionOutput(AttributionResponse response, @Nullable DTOAttributionOutputUser user, @Nullable Integer testGroup,
                      @Nullable DTOAttributionOutputSdkConfig sdkConfig, boolean fresh) {
        this.response = response;
        this.testGroup = testGroup;
        this.sdkConfig = sdkConfig;
    }

    public AttributionResponse getResponse() {
        return response;
    }

    /**
     * testGroup is a boxed Integer, so null means no group rather than group 0.
     */
    @Nullable
    public Integer getTestGroup() {
        return testGroup;
    }

    @Nullable
    DTOAttributionOutputSdkConfig getSdkConfig() {
        return sdkConfig;
    }
}
