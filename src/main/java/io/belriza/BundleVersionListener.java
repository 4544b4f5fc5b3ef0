/*
 * Broadcast receiver that caches bundle experiment and version data read from the bundle-loader
 * shared preferences file. The constructor performs an initial load and each received broadcast
 * triggers a reload, whatever the intent carries, so getVersion reflects the stored value as of
 * the last load. Callers register the receiver with a Context themselves and record that through
 * setRegistered.
 */
package io.belriza;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class BundleVersionListener extends BroadcastReceiver {

    private final Logger logger;
    private String experiment;
    private String currentPath;
    private String currentHash;
    private int version;
    private int appVersion;
    private int testGroup;
    private boolean isRegistered;

    public BundleVersionListener(Context context, Logger logger) {
        this.logger = logger;
        // -1 marks "no version loaded"; it stays -1 until the preferences callback runs, and also
        // when the stored file has no version key.
        this.version = -1;

        loadDataFromSharedPreferences(context);
    }

    private void loadDataFromSharedPreferences(Context context) {
        // All fields are assigned inside this callback, so their values are only as fresh as the
        // last time getSharePrefWithIO invoked it.
        SharedPreferencesKt.getSharePrefWithIO(context, "applike-bundleloader", Context.MODE_PRIVATE, (sharedPref) -> {
            experiment = sharedPref.getString("experiment", null);
            currentPath = sharedPref.getString("current_path", null);
            currentHash = sharedPref.getString("current_hash", null);
            // Missing keys fall back to -1 for version and to 0 for app_version and test_group.
            version = sharedPref.getInt("version", -1);
            appVersion = sharedPref.getInt("app_version", 0);
            testGroup = sharedPref.getInt("test_group", 0);

            logger.debug("Loaded bundle version", new LoggerFieldsImpl().with("bundleVersion", version));

            // The callback must return a value for its Kotlin function type; null satisfies that
            // Unit return.
            return null;
        });
    }

    public int getVersion() {
        return version;
    }

    public boolean isRegistered() {
        return isRegistered;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is ignored: any broadcast this receiver gets causes a full reload of all six
        // values.
        loadDataFromSharedPreferences(context);
    }

    /**
     * Only stores the flag; it does not register or unregister the receiver.
     */
    public void setRegistered(boolean registered) {
        this.isRegistered = registered;
    }
}
