// Stand-in for the vivo account SDK (com.vivo.unionsdk.open, not on Maven Central): sign-in always succeeds as one local account,
// there is no channel info, and exit is confirmed at once. Callbacks come on the main looper.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class VivoUnionSDK {
    private static volatile VivoAccountCallback accountCallback;
    private static volatile boolean privacyAgreed;

    public static void onPrivacyAgreed(Context context) {
        privacyAgreed = true;
    }

    public static void getChannelInfo(ChannelInfoCallback callback) {
        post(() -> callback.onReadResult(""));
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    /**
     * No sign-in page opens here; the vivo SDK shows its account sign-in.
     */
    public static void login(Activity activity) {
        VivoAccountCallback callback = accountCallback;
        if (callback == null) return;
        post(() -> {
            if (privacyAgreed) {
                callback.onVivoAccountLogin("stand-in-openid", "stand-in-token", "");
            } else {
                callback.onVivoAccountLoginCancel();
            }
        });
    }

    /**
     * No dialog appears here; the vivo SDK asks the player first.
     */
    public static void exit(Activity activity, VivoExitCallback callback) {
        post(callback::onExitConfirm);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
