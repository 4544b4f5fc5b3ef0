/*
 * Keeps the attribution SDK's persisted state in one SharedPreferences file, which is opened on
 * first use and cached in a static field. Reads and writes go through SharedPreferencesKt helpers,
 * either as single-key accessors or as Function1 objects handed to withIO with the preferences.
 * getAppVersionUpdateInfo compares the stored install and last app versions with the running one
 * and records the running one as last. setAttributionFinished clears the file and rewrites it from
 * a server response, carrying over the version keys and the first attribution time. Separate
 * reader classes rely on the key names and -1 sentinels written here.
 */
package io.belriza;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

public final class Store {
    public static final Store INSTANCE = new Store();

    /**
     * Result of getAppVersionUpdateInfo. All three fields are null-checked in the constructor and
     * never reassigned.
     */
    public static final class AppVersionUpdateInfo {
        public final ApplicationVersion getAppInstallVersion() {
            return this.appInstallVersion;
        }

        public final ApplicationVersion getAppLastVersion() {
            return this.appLastVersion;
        }

        public final AppVersionUpdateKind getKind() {
            return this.kind;
        }

        public AppVersionUpdateInfo(ApplicationVersion appInstallVersion, ApplicationVersion appLastVersion, AppVersionUpdateKind kind) {
            Intrinsics.checkNotNullParameter(appInstallVersion, "");
            Intrinsics.checkNotNullParameter(appLastVersion, "");
            Intrinsics.checkNotNullParameter(kind, "");
            this.appInstallVersion = appInstallVersion;
            this.appLastVersion = appLastVersion;
            this.kind = kind;
        }

        private final ApplicationVersion appInstallVersion;
        private final ApplicationVersion appLastVersion;
        private final AppVersionUpdateKind kind;
    }

    /**
     * INSTALLED_APP is used for a store with neither install name nor install code. NO_CHANGE is
     * used when the stored last version equals the running one. UPDATED_APP covers every other
     * case.
     */
    public static enum AppVersionUpdateKind {
        INSTALLED_APP,
        UPDATED_APP,
        NO_CHANGE;

        private AppVersionUpdateKind(){}
    }

    /**
     * Filled by getSharedPreferences on first use, then reused for every later call whatever
     * Context is passed.
     */
    private static SharedPreferences sharePref;

    private Store(){};

    /**
     * Runs the AppVersionUpdater below against the store and returns its result. Every call also
     * stores the running version as the last version, so a second call with the same version
     * normally reports NO_CHANGE.
     */
    public static final AppVersionUpdateInfo getAppVersionUpdateInfo(Context context, final ApplicationVersion version) {
        Intrinsics.checkNotNullParameter(context, "");
        Intrinsics.checkNotNullParameter(version, "");
        final class AppVersionUpdater extends Lambda implements Function1 {
            AppVersionUpdater(ApplicationVersion v) {
                super(1);
                this.currentVersion = v;
            }

            /**
             * Both install and last values must be read before anything is written, because the
             * update path replaces last_app_version with the running version.
             */
            public Store.AppVersionUpdateInfo invoke(SharedPreferences preferences) {
                String lastVersionCode;
                String installVersionName;
                String installVersionCode;
                ApplicationVersionImpl lastVersion;
                AppVersionUpdateKind kind;
                Intrinsics.checkNotNullParameter(preferences, "");
                installVersionName = Store.INSTANCE.getVersionAndMigrate(preferences, "install_app_version", null);
                installVersionCode = preferences.getString("install_app_version_code", null);
                // A fresh install is only assumed when both the install name and the install code
                // are missing. The running version is then stored as both install and last version
                // and returned for both.
                if ((installVersionCode == null) && installVersionName == null) {
                    preferences.edit().putString("install_app_version", this.currentVersion.getVersionName()).putString("install_app_version_code", this.currentVersion.getVersionCode()).putString("last_app_version", this.currentVersion.getVersionName()).putString("last_app_version_code", this.currentVersion.getVersionCode()).apply();
                    return new AppVersionUpdateInfo(this.currentVersion, this.currentVersion, AppVersionUpdateKind.INSTALLED_APP);
                }
                else {
                    String lastVersionName;

                    // The install version is the fallback, so a store without last_app_version still
                    // compares against the install version.
                    lastVersionName = Store.INSTANCE.getVersionAndMigrate(preferences, "last_app_version", installVersionName);
                    // The code falls back to the install code the same way the name falls back to
                    // the install name.
                    lastVersionCode = preferences.getString("last_app_version_code", installVersionCode);
                    // The store is overwritten before the comparison. The comparison uses the
                    // previous values already held in local variables, not what is now stored.
                    preferences.edit().putString("last_app_version", this.currentVersion.getVersionName()).putString("last_app_version_code", this.currentVersion.getVersionCode()).apply();
                    // When neither a last name nor a last code is available, the install values
                    // stand in as the previous version.
                    if (lastVersionCode == null && lastVersionName == null) lastVersion = new ApplicationVersionImpl(installVersionName, installVersionCode); else lastVersion = new ApplicationVersionImpl(lastVersionName, lastVersionCode);
                    ApplicationVersionImpl appInstallVersion = new ApplicationVersionImpl(installVersionName, installVersionCode);
                    // Intrinsics.areEqual is a null-safe equals. Whether the result is NO_CHANGE
                    // therefore depends on how ApplicationVersionImpl compares itself with the
                    // running version object.
                    kind = (Intrinsics.areEqual(lastVersion, this.currentVersion)) ? AppVersionUpdateKind.NO_CHANGE : AppVersionUpdateKind.UPDATED_APP;
                    return new AppVersionUpdateInfo(appInstallVersion, lastVersion, kind);
                }
            }

            @Override
            public Object invoke(Object o) {
                return invoke((SharedPreferences) o);
            }

            final ApplicationVersion currentVersion;
        }
        // The cast relies on AppVersionUpdater.invoke returning an AppVersionUpdateInfo.
        return (AppVersionUpdateInfo) SharedPreferencesKt.withIO(INSTANCE.getSharedPreferences(context), new AppVersionUpdater(version));
    }

    public static final AttributionTimestamps getAttributionTimestamps(Context context) {
        Intrinsics.checkNotNullParameter(context, "");
        // Returns null when no first attribution time is stored; the rules are in
        // AttributionTimestampsReader.
        return (AttributionTimestamps) SharedPreferencesKt.withIO(INSTANCE.getSharedPreferences(context), AttributionTimestampsReader.INSTANCE);
    }

    public static final String getInstallId(Context context) {
        Intrinsics.checkNotNullParameter(context, "");
        return SharedPreferencesKt.getStringIO(INSTANCE.getSharedPreferences(context), "install_id", null);
    }

    /**
     * The first call opens the file named belriza-attribution with mode 0 (MODE_PRIVATE). Later
     * calls return the cached handle and ignore their Context.
     */
    private SharedPreferences getSharedPreferences(Context context) {
        SharedPreferences result = Store.sharePref;
        if (result == null) {
            result = SharedPreferencesKt.getSharePrefIO(context, "belriza-attribution", 0);
            Store.sharePref = result;
        }
        return result;
    }

    public static final AttributionOutput getStoredOutput(Context context) {
        Intrinsics.checkNotNullParameter(context, "");
        return (AttributionOutput) SharedPreferencesKt.withIO(INSTANCE.getSharedPreferences(context), StoredOutputReader.INSTANCE);
    }

    /**
     * An absent or empty sdk_config yields null. Non-empty text that is not valid JSON makes the
     * JSONObject constructor throw JSONException to the caller, whereas StoredOutputReader turns
     * that case into a null config.
     */
    public static final DTOAttributionOutputSdkConfig getStoredSdkConfig(Context context) throws JSONException {
        Intrinsics.checkNotNullParameter(context, "");
        String sdkConfig = SharedPreferencesKt.getStringIO(INSTANCE.getSharedPreferences(context), "sdk_config", "");
        boolean empty = (sdkConfig == null || sdkConfig.length() == 0);
        return empty ? null : new DTOAttributionOutputSdkConfig(new JSONObject(sdkConfig));
    }

    public static final TestGroupIdReaderTask.TestGroupId getTestGroupId(Context context) {
        Intrinsics.checkNotNullParameter(context, "");
        // Returns null when test_group was never written. When test_group holds -1, it returns a
        // TestGroupId holding null.
        return (TestGroupIdReaderTask.TestGroupId) SharedPreferencesKt.withIO(INSTANCE.getSharedPreferences(context), TestGroupIdReader.INSTANCE);
    }

    public static final String getUserId(Context context) {
        Intrinsics.checkNotNullParameter(context, "");
        return SharedPreferencesKt.getStringIO(INSTANCE.getSharedPreferences(context), "user_id", null);
    }

    /**
     * Returns the value under key as a string. It returns backup when the key is absent or when
     * the stored string is null.
     */
    private String getVersionAndMigrate(SharedPreferences prefs, String key, String backup) {
        String result;
        Boolean isString;
        // getAll is used to check the stored type first, because SharedPreferences.getString
        // throws ClassCastException when the value was stored under another type.
        if (!prefs.getAll().containsKey(key)) {
            isString = null;
        } else {
            isString = prefs.getAll().get(key) instanceof String;
        }
        if (!(isString == null)) {
            if (isString) result = SharedPreferencesKt.getStringIO(prefs, key, null); else {
                // A value not stored as a string is read as a long and rewritten as a string
                long longValue = SharedPreferencesKt.getLongIO(prefs, key, -1L);
                String s = String.valueOf(longValue);
                // remove and putString run in one editor, so a stored 42L becomes the string "42"
                // and later reads take the string branch.
                prefs.edit().remove(key).putString(key, s).apply();
                result = s;
            }
            return result != null ? result : backup;
        }
        return backup;
    }

    /**
     * Replaces the whole store with the outcome of a finished attribution. Only the version keys
     * and the first attribution time survive from before.
     */
    public static final void setAttributionFinished(Context context, final AttributionResponse response, final Integer testGroup, final DTOAttributionOutputSdkConfig sdkConfig) {
        Intrinsics.checkNotNullParameter(context, "");
        Intrinsics.checkNotNullParameter(response, "");
        final class AttributionFinishedWriter extends Lambda implements Function1 {
            AttributionFinishedWriter(DTOAttributionOutputSdkConfig config, AttributionResponse attributionResponse, Integer group) {
                super(1);
                this.sdkConfig = config;
                this.response = attributionResponse;
                this.testGroup = group;
            }

            @Override
            public Object invoke(Object o) {
                invoke((SharedPreferences) o);
                return Unit.INSTANCE;
            }

            public void invoke(SharedPreferences preferences) {
                String installAppVersionCode;
                String lastAppVersionName;
                String sdkConfigString = "";
                Intrinsics.checkNotNullParameter(preferences, "");
                // These reads must come before clear() below, otherwise the version history would
                // be lost. getVersionAndMigrate may already rewrite a long-typed version as a
                // string at this point.
                String appInstallVersionName = Store.INSTANCE.getVersionAndMigrate(preferences, "install_app_version", null);
                installAppVersionCode = preferences.getString("install_app_version_code", null);
                lastAppVersionName = Store.INSTANCE.getVersionAndMigrate(preferences, "last_app_version", null);
                final String lastAppVersionCode = preferences.getString("last_app_version_code", null);
                long timestamp = System.currentTimeMillis();
                // Defaults to now, so the first finished attribution sets first, last and open
                // times to the same value. Later runs keep the original first time.
                long firstAttributionAt = preferences.getLong("first_attribution_at", timestamp);
                // If serialising the config fails, an empty string is stored, and the readers
                // treat that as no config.
                try {
                    if (this.sdkConfig != null) {
                        String json = this.sdkConfig.toJSON(new Formatter()).toString();
                        Intrinsics.checkNotNullExpressionValue(json, "");
                        sdkConfigString = json;
                    }
                } catch (JSONException jSONException) {
                }

                // Android applies clear() before the puts of the same editor regardless of call
                // order, so only the keys written here remain. Version 7 is the value
                // StoredOutputReader requires. A null test group is stored as -1, which the
                // readers map back to null.
                SharedPreferences.Editor editor = preferences.edit().clear().putInt("version", 7).putBoolean("is_create_finished", true).putString("user_id", this.response.getUserId().toString()).putString("install_id", this.response.getInstallId().toString()).putString("user_type", this.response.getUserType()).putInt("campaign_id", this.response.getCampaign().getId()).putString("campaign_name", this.response.getCampaign().getName()).putString("campaign_type", this.response.getCampaign().getType()).putBoolean("campaign_organic", this.response.getCampaign().isOrganic()).putString("type", this.response.getType()).putInt("channel_id", this.response.getChannel().getId()).putString("channel_name", this.response.getChannel().getName()).putBoolean("channel_incent", this.response.getChannel().isIncent()).putInt("network_id", this.response.getNetwork().getId()).putString("network_name", this.response.getNetwork().getName()).putLong("created_at", this.response.getCreatedAt().getTime()).putLong("first_attribution_at", firstAttributionAt).putLong("last_attribution_at", timestamp).putLong("last_open_at", timestamp).putInt("test_group", this.testGroup != null ? this.testGroup.intValue() : -1).putString("sdk_config", sdkConfigString).putBoolean("redownload", this.response.getRedownload());
                // Null optional fields are left out rather than written, and StoredOutputReader
                // then reads them back as null.
                if (this.response.getSourceId() != null) editor.putString("source_id", this.response.getSourceId());

                if (this.response.getSourceBundleId() != null) editor.putString("source_bundle_id", this.response.getSourceBundleId());

                if (this.response.getSourcePlacement() != null) editor.putString("source_placement", this.response.getSourcePlacement());

                if (this.response.getAdsetId() != null) editor.putString("adset_id", this.response.getAdsetId());

                final AttributionResponse.Recruiter recruiter = this.response.getRecruiter();
                // Recruiter keys are only written when a recruiter is present. StoredOutputReader
                // only rebuilds a recruiter when recruiter_advertiser_id is non-empty.
                if (recruiter != null) editor.putString("recruiter_advertiser_id", recruiter.getAdvertiserId()).putString("recruiter_user_id", recruiter.getUserId()).putString("recruiter_package_id", recruiter.getPackageId()).putString("recruiter_platform", recruiter.getPlatform());

                // Version keys are only put back if they existed. A store that never had them
                // stays without them, so getAppVersionUpdateInfo still reports a fresh install.
                if (appInstallVersionName != null) editor.putString("install_app_version", appInstallVersionName);

                if (installAppVersionCode != null) editor.putString("install_app_version_code", installAppVersionCode);

                if (lastAppVersionName != null) editor.putString("last_app_version", lastAppVersionName);

                if (lastAppVersionCode != null) editor.putString("last_app_version_code", lastAppVersionCode);

                // apply() updates the in-memory values at once but writes to disk asynchronously.
                editor.apply();
                return;
            }

            final DTOAttributionOutputSdkConfig sdkConfig;
            final AttributionResponse response;
            final Integer testGroup;
        }
        SharedPreferencesKt.withIO(INSTANCE.getSharedPreferences(context), new AttributionFinishedWriter(sdkConfig, response, testGroup));
    }

    public static final void setInstallId(Context context, String installId) {
        Intrinsics.checkNotNullParameter(context, "");
        SharedPreferencesKt.putStringIO(INSTANCE.getSharedPreferences(context), "install_id", installId);
    }

    public static final void setLastOpen(Context context) {
        Intrinsics.checkNotNullParameter(context, "");
        // Only last_open_at changes; AttributionTimestampsReader returns it as the third
        // timestamp.
        SharedPreferencesKt.putLongIO(INSTANCE.getSharedPreferences(context), "last_open_at", System.currentTimeMillis());
    }

    public static final void setTestGroupId(Context context, Integer testGroupId) {
        Intrinsics.checkNotNullParameter(context, "");
        // null is stored as -1, so a later getTestGroupId returns a TestGroupId holding null
        // rather than null itself.
        SharedPreferencesKt.putIntIO(INSTANCE.getSharedPreferences(context), "test_group", testGroupId != null ? testGroupId : -1);
    }

    public static final void setUserId(Context context, String userId) {
        Intrinsics.checkNotNullParameter(context, "");
        SharedPreferencesKt.putStringIO(INSTANCE.getSharedPreferences(context), "user_id", userId);
    }
}
