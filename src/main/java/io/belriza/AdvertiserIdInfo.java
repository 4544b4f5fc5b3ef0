/*
 * Immutable holder for an advertiser id, which may be null and is returned unchanged by
 * getAdvertiserId.
 */
package io.belriza;

import androidx.annotation.Nullable;

public final class AdvertiserIdInfo {
    private final String advertiserId;

    public AdvertiserIdInfo(@Nullable String advertiserId) {
        this.advertiserId = advertiserId;
    }

    @Nullable
    public String getAdvertiserId() {
        return advertiserId;
    }
}
