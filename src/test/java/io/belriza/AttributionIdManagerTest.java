/*
 * Checks the ids that AttributionIdManager and Store keep in preferences, and how BelriZaDeviceId
 * derives a device id and keeps it. setUp clears the store through StoreTest.resetStore.
 * resetDeviceId drops the cached singleton, so the next getInstance builds a fresh one that must
 * read or derive its id again.
 */
package io.belriza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AttributionIdManagerTest {
    private Context context;

    @Before
    public void setUp() throws ReflectiveOperationException {
        StoreTest.resetStore();
        context = RuntimeEnvironment.getApplication();
    }

    private static void resetDeviceId() throws ReflectiveOperationException {
        java.lang.reflect.Field instance = BelriZaDeviceId.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        // Setting a static field with a null target clears the cached INSTANCE.
        instance.set(null, null);
    }

    @Test
    public void installUserAndTestGroupIdsAreKept() {
        assertNull(AttributionIdManager.getUserId(context));
        UUID installId = AttributionIdManager.getOrCreateInstallId(context);
        // A second call returns the same UUID, and that UUID is the one saved as the store's
        // install-id string.
        assertEquals(installId, AttributionIdManager.getOrCreateInstallId(context));
        assertEquals(installId.toString(), Store.getInstallId(context));

        UUID userId = UUID.randomUUID();
        Store.setUserId(context, userId.toString());
        assertEquals(userId, AttributionIdManager.getUserId(context));

        assertNull(Store.getTestGroupId(context));
        // Setting null is still stored: the group record then exists with a null id, unlike the
        // unset case, where the record itself is null.
        Store.setTestGroupId(context, null);
        assertNull(Store.getTestGroupId(context).getTestGroupId());
        Store.setTestGroupId(context, 3);
        assertEquals(Integer.valueOf(3), Store.getTestGroupId(context).getTestGroupId());
    }

    @Test
    public void deviceIdIsHashedAndroidIdOrRandomAndKept() throws Exception {
        ContentResolver resolver = context.getContentResolver();
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "0123456789abcdef");
        resetDeviceId();
        String deviceId = BelriZaDeviceId.getInstance(context).getDeviceId();
        // The expected id is ah_ followed by the SHA-256 of the fixed string joined with the
        // Android ID, as 64 lowercase hex digits. %064x restores the leading zeros that BigInteger
        // drops.
        byte[] hash = MessageDigest.getInstance("SHA-256")
                .digest("belriZaDeviceId:SALT_PLACEHOLDER:0123456789abcdef".getBytes(StandardCharsets.UTF_8));
        assertEquals("ah_" + String.format("%064x", new BigInteger(1, hash)), deviceId);

        // a stored id wins over a changed Android ID
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "short");
        resetDeviceId();
        assertEquals(deviceId, BelriZaDeviceId.getInstance(context).getDeviceId());

        // an Android ID of 8 characters or fewer gives a random id
        context.getSharedPreferences("belriza-device-id", Context.MODE_PRIVATE).edit().clear().commit();
        resetDeviceId();
        assertTrue(BelriZaDeviceId.getInstance(context).getDeviceId().matches("ar_[0-9a-f]{32}"));
        // The singleton is reset again, so the random id does not carry into later tests.
        resetDeviceId();
    }
}
