/*
 * Eagerly created singleton with no state, so all callers share one instance and pass their own
 * Context. getAndroidId reads the secure settings id, and getConnectionType maps the active
 * network's transports to a ConnectionType.
 */
package io.belriza;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;

/**
 * Reads device facts from the platform.
 */
public final class DeviceInfo {
    private static final DeviceInfo INSTANCE = new DeviceInfo();

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    public String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public ConnectionType getConnectionType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager, no active network, or no capabilities for it all yield
        // NONE.
        NetworkCapabilities capabilities = manager == null ? null : manager.getNetworkCapabilities(manager.getActiveNetwork());
        if (capabilities == null) {
            return ConnectionType.NONE;
        }
        // Wi-Fi is tested first, so a network with both Wi-Fi and cellular transports reports
        // WIFI; any other transport, such as Ethernet, gives OTHER.
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return ConnectionType.WIFI;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return ConnectionType.CELLULAR;
        }
        return ConnectionType.OTHER;
    }
}
