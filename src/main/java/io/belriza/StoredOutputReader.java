/*
 * Rebuilds the last stored attribution result from the keys Store.setAttributionFinished writes.
 * It returns null when the store has no user id or was written with a schema version other than 7.
 * Each key is read with a default. Required strings are then made non-null and empty optional ones
 * become null. The values are assembled into campaign, channel, network and recruiter objects
 * inside an AttributionResponseImpl, which is wrapped in an AttributionOutput together with the
 * test group and SDK config.
 */
package io.belriza;

import android.content.SharedPreferences;

import java.util.Date;
import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

final class StoredOutputReader extends Lambda implements Function1 {
    public static final StoredOutputReader INSTANCE = new StoredOutputReader();

    StoredOutputReader() {
        super(1);
    }

    public AttributionOutput invoke(SharedPreferences preferences) {
        AttributionResponseImpl.RecruiterImpl recruiter;
        DTOAttributionOutputSdkConfig sdkConfig;
        Intrinsics.checkNotNullParameter(preferences, "");
        String userId = preferences.getString("user_id", "");
        int version = preferences.getInt("version", 0);
        boolean isNullOrEmptyValue = TextUtils.isNullOrEmpty(userId);
        // Only 7, the value setAttributionFinished writes, is accepted. Any other value, including
        // the default 0 for a store that never finished attribution, makes the record unreadable
        // here.
        if (isNullOrEmptyValue || version != 7) {
            return null;
        }
        String installId = preferences.getString("install_id", "");
        String userType = preferences.getString("user_type", "");
        int campaignId = preferences.getInt("campaign_id", 0);
        String campaignName = preferences.getString("campaign_name", "");
        String campaignType = preferences.getString("campaign_type", "");
        boolean campaignOrganic = preferences.getBoolean("campaign_organic", false);
        // type defaults to null rather than empty, but is turned into an empty string below like
        // the other required strings.
        String attributionType = preferences.getString("type", null);
        int channelId = preferences.getInt("channel_id", 0);
        String channelName = preferences.getString("channel_name", "");
        boolean channelIncent = preferences.getBoolean("channel_incent", false);
        int networkId = preferences.getInt("network_id", 0);
        String networkName = preferences.getString("network_name", "");
        String sourceId = preferences.getString("source_id", null);
        String sourceBundleId = preferences.getString("source_bundle_id", null);
        String sourcePlacement = preferences.getString("source_placement", null);
        String adsetId = preferences.getString("adset_id", null);
        String recruiterAdvertiserId = preferences.getString("recruiter_advertiser_id", null);
        String recruiterUserId = preferences.getString("recruiter_user_id", "");
        String recruiterPackageId = preferences.getString("recruiter_package_id", "");
        String recruiterPlatform = preferences.getString("recruiter_platform", "");
        // When created_at is missing, the current time is used.
        long createdAt = preferences.getLong("created_at", System.currentTimeMillis());
        boolean redownload = preferences.getBoolean("redownload", false);
        String sdkConfigString = preferences.getString("sdk_config", "");
        // Unlike Store.getStoredSdkConfig, malformed sdk_config text here yields a null config
        // instead of an exception.
        try {
            boolean empty = sdkConfigString == null || sdkConfigString.length() == 0;
            if (!empty) {
                final JSONObject sdkConfigJson = new JSONObject(sdkConfigString);
                sdkConfig = new DTOAttributionOutputSdkConfig(sdkConfigJson);
            } else {
                sdkConfig = null;
            }
        } catch (JSONException jsonException) {
            sdkConfig = null;
        }
        // UUID.fromString throws IllegalArgumentException for text that is not in UUID form, and
        // nothing in this method catches it.
        UUID userUuid = UUID.fromString(userId);
        UUID installUuid = UUID.fromString(installId);
        // Required strings are replaced by empty strings when null, so the constructors below
        // receive non-null values.
        userType = userType != null ? userType : "";
        String campaignSafeName = campaignName != null ? campaignName : "";
        String campaignSafeType = campaignType != null ? campaignType : "";
        AttributionResponseImpl.CampaignImpl campaign = new AttributionResponseImpl.CampaignImpl(
                campaignId,
                campaignSafeName,
                campaignSafeType,
                campaignOrganic);
        attributionType = attributionType != null ? attributionType : "";
        channelName = channelName != null ? channelName : "";
        AttributionResponseImpl.ChannelImpl channel = new AttributionResponseImpl.ChannelImpl(
                channelId,
                channelName,
                channelIncent);
        networkName = networkName != null ? networkName : "";
        AttributionResponseImpl.NetworkImpl network = new AttributionResponseImpl.NetworkImpl(
                networkId,
                networkName);
        // Optional fields for which TextUtils.isNullOrEmpty holds are passed as null, so empty and
        // absent values end up the same.
        String sourceSafeId = TextUtils.isNullOrEmpty(sourceId) ? null : sourceId;
        String sourceSafeBundleId = TextUtils.isNullOrEmpty(sourceBundleId) ? null : sourceBundleId;
        String sourceSafePlacement = TextUtils.isNullOrEmpty(sourcePlacement) ? null : sourcePlacement;
        String safeAdsetId = TextUtils.isNullOrEmpty(adsetId) ? null : adsetId;
        // Only the advertiser id decides whether a recruiter exists. The other three recruiter
        // fields default to empty strings.
        if (TextUtils.isNullOrEmpty(recruiterAdvertiserId)) {
            recruiter = null;
        } else {
            recruiterAdvertiserId = recruiterAdvertiserId != null ? recruiterAdvertiserId : "";
            recruiterUserId = recruiterUserId != null ? recruiterUserId : "";
            recruiterPackageId = recruiterPackageId != null ? recruiterPackageId : "";
            recruiterPlatform = recruiterPlatform != null ? recruiterPlatform : "";
            recruiter = new AttributionResponseImpl.RecruiterImpl(
                    recruiterAdvertiserId,
                    recruiterUserId,
                    recruiterPackageId,
                    recruiterPlatform);
        }
        AttributionResponseImpl response = new AttributionResponseImpl(
                userUuid,
                installUuid,
                userType,
                campaign,
                attributionType,
                channel,
                network,
                sourceSafeId,
                sourceSafeBundleId,
                sourceSafePlacement,
                safeAdsetId,
                recruiter,
                new Date(createdAt),
                redownload);
        // -1 means no test group. A stored 3 yields 3, while a stored -1 or a missing key yields
        // null.
        int storedTestGroup = preferences.getInt("test_group", -1);
        Integer testGroup = storedTestGroup == -1 ? null : storedTestGroup;
        return new AttributionOutput(response, null, testGroup, sdkConfig, false);
    }

    @Override
    public Object invoke(Object o) {
        return invoke((SharedPreferences) o);
    }
}
