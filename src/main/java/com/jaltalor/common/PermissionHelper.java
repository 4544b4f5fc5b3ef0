/*
 * Checks a fixed set of runtime permissions and asks the user for the ones not yet granted, at
 * most once per hour. requestPermissions clears the static pendingPermissions list, fills it
 * through collectPermission, and then either reports everything granted or issues one system
 * request for the missing ones. The time of that request is stored under lastRequestKey in the
 * package-named SharedPreferences. AppContext.setApplication must have run first, and the list is
 * static state reused by every call.
 */
package com.jaltalor.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import com.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {
    static final String lastRequestKey = StringDecoder.decode(new byte[]{}, "");
    static List<String> pendingPermissions = new ArrayList<>();
    /**
     * Get permission
     * @param activity on any activity
     * @param requestCode define you self.
     * @return All permission has already be granted
     */
    public static boolean requestPermissions(Activity activity, int requestCode) {
        // The last request time is read before the version check; a missing value reads as 0, so
        // the first request is never throttled.
        SharedPreferences sp = AppContext.getApplication().getSharedPreferences(AppContext.getApplication().getPackageName(), Context.MODE_PRIVATE);
        long lastTimeMillis = sp.getLong(lastRequestKey, 0);
        // Below API 23 permissions are granted at install time, so everything counts as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;

        pendingPermissions.clear();

        collectPermission(activity, StringDecoder.decode(new byte[]{}, ""));
        // This permission is collected only below API 29.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            collectPermission(activity, StringDecoder.decode(new byte[]{}, ""));
        }
        collectPermission(activity, StringDecoder.decode(new byte[]{}, ""));
        collectPermission(activity, StringDecoder.decode(new byte[]{}, ""));
        collectPermission(activity, StringDecoder.decode(new byte[]{}, ""));
        collectPermission(activity, StringDecoder.decode(new byte[]{}, ""));
        collectPermission(activity, StringDecoder.decode(new byte[]{}, ""));

        boolean granted = pendingPermissions.isEmpty();

        if (!granted) {
            long currentTime = System.currentTimeMillis();
            // Within 3,600,000 ms of the last request, it returns false without asking again; for
            // example, 30 minutes later the difference is 1,800,000, so no dialog appears.
            if (currentTime - lastTimeMillis < 3600000) return granted; // 1 hour
            // The timestamp is stored before the request, so even a dismissed dialog starts the
            // one-hour wait.
            sp.edit().putLong(lastRequestKey, System.currentTimeMillis()).apply();
            String[] permissions = new String[pendingPermissions.size()];
            pendingPermissions.toArray(permissions);
            activity.requestPermissions(permissions, requestCode);
        }

        return granted;
    }

    /**
     * Collect a permission which need to be granted. Before M (M == 23) it always returns true.
     *
     * @return Whether the permission has already been granted.
     */
    public static boolean collectPermission(Activity activity, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;

        if (activity.checkSelfPermission(permission)
                != PackageManager.PERMISSION_GRANTED) {
            // Permissions are appended without a duplicate check, so a permission collected twice
            // appears twice in the request.
            pendingPermissions.add(permission);
            return false;
        } else {
            return true;
        }
    }
}
