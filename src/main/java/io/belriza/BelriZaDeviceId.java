/*
 * Provides one device identifier per process and keeps it in private shared preferences so later
 * launches reuse it. getInstance builds the singleton lazily under a class lock, and create either
 * returns the stored value or makes a new one and saves it. A new id is an "ah_" prefix plus the
 * hex SHA-256 of the salted Android ID, or an "ar_" prefix plus a random UUID, so the prefix shows
 * which path produced it.
 */
package io.belriza;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

class BelriZaDeviceId {
    /**
     * Maps each 4-bit value from 0 to 15 to its lowercase hex character.
     */
    private static final char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private static BelriZaDeviceId INSTANCE;
    private final String deviceId;

    private BelriZaDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    // Reuses a stored id; otherwise derives one from the Android ID, or falls back to a random one.
    private static BelriZaDeviceId create(Context context, DeviceInfo deviceInfo) {
        // The lambda's return value is the result; it receives the "belriza-device-id"
        // preferences and reuses a stored id before deriving a new one.
        return SharedPreferencesKt.getSharePrefWithIO(context, "belriza-device-id", Context.MODE_PRIVATE, (sharedPreferences) -> {
            String deviceId = sharedPreferences.getString("deviceId", null);
            if (deviceId != null) {
                return new BelriZaDeviceId(deviceId);
            }

            DeviceInfo info = deviceInfo == null ? DeviceInfo.getInstance() : deviceInfo;
            String androidId = info.getAndroidId(context);
            // A null ID, or one of 8 characters or fewer, takes the random path.
            if (androidId != null && androidId.length() > 8) {
                deviceId = hashedString(androidId);
            } else {
                deviceId = randomString();
            }
            sharedPreferences.edit().putString("deviceId", deviceId).apply();
            return new BelriZaDeviceId(deviceId);
        });
    }

    static BelriZaDeviceId getInstance(Context context) {
        // The lock ensures concurrent first calls create the id once; the first caller's context
        // is used and later contexts are ignored.
        synchronized (BelriZaDeviceId.class) {
            if (INSTANCE == null)
                INSTANCE = create(context, null);
            return INSTANCE;
        }
    }

    private static String hashedString(String toHash) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.reset();
            messageDigest.update("belriZaDeviceId:SALT_PLACEHOLDER:".getBytes(StandardCharsets.UTF_8));
            byte[] hashBytes = messageDigest.digest(toHash.getBytes(StandardCharsets.UTF_8));
            // 32 digest bytes give 64 hex characters, plus the 3-character prefix, for a capacity
            // of 67.
            StringBuilder sb = new StringBuilder(hashBytes.length * 2 + 3);
            sb.append("ah_");
            for (byte b : hashBytes) {
                // The shift sign-extends negative bytes, so the mask keeps only the high nibble;
                // byte 0xA7 appends 'a' then '7'.
                sb.append(hexDigits[(b >> 4) & 0x0F]);
                sb.append(hexDigits[b & 0x0F]);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return randomString();
        }
    }

    private static String randomString() {
        // The 36-character UUID text loses its 4 hyphens, leaving 32 hex characters after the
        // prefix.
        return "ar_" + UUID.randomUUID().toString().replaceAll("-", "");
    }

    String getDeviceId() {
        return deviceId;
    }
}
