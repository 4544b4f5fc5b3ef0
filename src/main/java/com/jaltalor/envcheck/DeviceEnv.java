/*
 * Decides whether the device environment looks risky by combining two global-setting flags, VPN
 * transport on the active network and an emulator check. It also exposes variant flags and screen
 * size, all fixed once when the class loads.
 */
package com.jaltalor.envcheck;

import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.provider.Settings;

import com.StringDecoder;
import com.jaltalor.game.App;

/**
 * 设备环境的统一抽象层
 */
public final class DeviceEnv {

    /**
     * 综合检测当前运行环境是否异常。
     *
     * @return true 表示当前环境不可靠
     */
    public static boolean isEnvironmentRisky() {
        // The checks run left to right and stop at the first true result, so the VPN and emulator
        // checks run only when both settings read as off.
        return isGlobalSettingOn()
                || isGlobalSettingOnAlt()
                || isVpnActive()
                || isTampered();
    }



    /**
     * 读取全局设置键 A 的状态。
     * 用于判断系统级配置是否被启用。
     *
     * @return true 表示该设置为开启状态
     */
    public static boolean isGlobalSettingOn() {
        try {
            String key = StringDecoder.decode(new byte[]{}, "");

            Context ctx = App.getInstance();
            ContentResolver cr = ctx.getContentResolver();

            // Only a stored value of exactly 1 counts as on; 0 or any other number gives false.
            return Settings.Global.getInt(cr, key) == 1;
        } catch (Settings.SettingNotFoundException e) {
            // A key absent from global settings is treated as off rather than as an error.
            return false;
        }
    }

    /**
     * 读取全局设置键 B 的状态。
     * 用于补充判断系统级运行模式。
     *
     * @return true 表示该设置为开启状态
     */
    public static boolean isGlobalSettingOnAlt() {
        try {
            String key = StringDecoder.decode(new byte[]{}, "");

            Context ctx = App.getInstance();
            ContentResolver cr = ctx.getContentResolver();

            return Settings.Global.getInt(cr, key) == 1;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }


    /**
     * 检测当前是否存在 VPN 通道。
     * 用于判断网络流量是否经过额外隧道。
     *
     * @return true 表示当前处于 VPN 状态
     */
    public static boolean isVpnActive() {
        String serviceName = StringDecoder.decode(new byte[]{}, "");

        Context ctx = App.getInstance();
        ConnectivityManager cm =
                (ConnectivityManager) ctx.getSystemService(serviceName);

        // Each missing piece (the manager, the active network or its capabilities) makes the
        // method report no VPN.
        if (cm == null) {
            return false;
        }

        Network network = cm.getActiveNetwork();
        if (network == null) {
            return false;
        }

        NetworkCapabilities caps = cm.getNetworkCapabilities(network);
        if (caps == null) {
            return false;
        }

        // True when the active network carries VPN transport, even if it also has other
        // transports.
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }



    /**
     * 判断当前运行环境是否异常。
     *
     * @return true 表示当前为异常或不可信环境
     */
    public static boolean isTampered() {
        return EmulatorDetector.isEmulatedEnvironment();
    }





    /**
     * Computed once at class load from App.variant; at most one of the three flags can be true.
     */
    public static final boolean isVariantZero = App.variant == 0;

    public static final boolean isVariantOne = App.variant == 1;

    public static final boolean isVariantTwo = App.variant == 2;

    /**
     * Read once at class load, so later rotation or resizing is not reflected, and App.getInstance
     * must already be available then.
     */
    public static final int screenWidth =
            App.getInstance().getResources().getDisplayMetrics().widthPixels;

    public static final int screenHeight =
            App.getInstance().getResources().getDisplayMetrics().heightPixels;
}
