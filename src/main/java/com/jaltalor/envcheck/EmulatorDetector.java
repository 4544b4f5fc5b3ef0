/*
 * Reports whether the device looks like an emulator: true as soon as any single build fingerprint,
 * model, hardware or product marker matches.
 */
package com.jaltalor.envcheck;

import android.os.Build;

/**
 * 模拟器检测（按系统构建信息）。
 */
public final class EmulatorDetector {
    public static boolean isEmulatedEnvironment() {
        // Each test is a case-sensitive prefix or substring match, so a real device whose PRODUCT
        // contains sdk also counts as emulated.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk");
    }
}
