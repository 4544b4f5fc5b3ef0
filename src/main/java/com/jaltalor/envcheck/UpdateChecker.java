/*
 * Watches for a network with internet capability and relays changes to an UpdateCallback. start
 * registers a NetworkCallback that calls onChecked when such a network becomes available and
 * onError when one is lost, and stop unregisters it. isReady is a one-off snapshot of the active
 * network instead. Set the callback before start, or events arriving earlier are dropped, and call
 * stop only after start, since unregistering an unknown callback throws.
 */
package com.jaltalor.envcheck;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

/**
 * 等待网络可用后再检查配置。
 */
public class UpdateChecker {

    public interface UpdateCallback {
        void onError();

        void onChecked();
    }

    private final ConnectivityManager connectivity;
    /**
     * The field is volatile because network callbacks arrive on a system thread while setCallback
     * runs on the caller's thread.
     */
    private volatile UpdateCallback callback;

    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            // The field is read once into a local, so a concurrent setCallback(null) cannot clear
            // it between the null check and the call.
            UpdateCallback cb = callback;
            if (cb != null) cb.onChecked();
        }

        @Override
        public void onLost(Network network) {
            UpdateCallback cb = callback;
            if (cb != null) cb.onError();
        }
    };

    public UpdateChecker(Context context) {
        connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public void start() {
        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();
        connectivity.registerNetworkCallback(request, networkCallback);
    }

    public void stop() {
        connectivity.unregisterNetworkCallback(networkCallback);
    }

    public boolean isReady() {
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void setCallback(UpdateCallback callback) {
        this.callback = callback;
    }
}
