/*
 * Reports whether the device has a connected active network by asking the system connectivity
 * service.
 */
package com.jaltalor.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.StringDecoder;

public class NetworkUtils {
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        return cm.getActiveNetworkInfo();
    }
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo activeNetwork = getActiveNetworkInfo(context);
        // When there is no active network the info is null, which counts as disconnected.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
