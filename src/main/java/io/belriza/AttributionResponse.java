/*
 * Describes a user's attribution through read-only getters: creation time, install and user IDs,
 * type and redownload flag, plus optional recruiter, channel, campaign and network parts. Channel,
 * Campaign and Network each extend IdString, so all three carry a numeric ID with an optional
 * name, and Channel and Campaign add their own flag or type.
 */
package io.belriza;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Date;
import java.util.UUID;

/**
 * Model that represents users attribution
 */
public interface AttributionResponse {
    public interface IdString {
        int getId();

        @Nullable
        String getName();
    }

    public interface Recruiter {
        @Nullable
        String getUserId();

        @Nullable
        String getAdvertiserId();

        @Nullable
        String getClientId();

        @Nullable
        String getPlatform();

        @Nullable
        String getPackageId();
    }

    public interface Channel extends IdString {
        boolean isIncent();
    }

    public interface Campaign extends IdString {
        boolean isOrganic();

        @Nullable
        String getType();
    }

    public interface Network extends IdString {
    }

    @NonNull
    Date getCreatedAt();

    @Nullable
    String getAdsetId();

    @Nullable
    Recruiter getRecruiter();

    @Nullable
    String getSourceId();

    @Nullable
    Channel getChannel();

    @Nullable
    Campaign getCampaign();

    @Nullable
    Network getNetwork();

    @Nullable
    UUID getInstallId();

    @Nullable
    UUID getUserId();

    @Nullable
    String getUserType();

    @Nullable
    String getSourceBundleId();

    @Nullable
    String getSourcePlacement();

    /**
     * Unlike most values here, the attribution type is declared non-null.
     */
    @NonNull
    String getType();

    boolean getRedownload();
}
