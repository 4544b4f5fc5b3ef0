/*
 * Checks PermissionHelper's request throttle. The first call asks the system with the caller's
 * request code and returns false while permissions are missing. A second call from another
 * activity straight afterwards records no request at all.
 */
package com.jaltalor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {
    @Test
    public void asksForMissingPermissionsAtMostOnceAnHour() {
        AppContext.setApplication(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // the permission names are hidden strings, so none counts as granted
        assertFalse(PermissionHelper.requestPermissions(activity, 7));
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Granting INTERNET through the application shadow shows that collectPermission reads the
        // current grant state of one named permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        assertTrue(PermissionHelper.collectPermission(activity, android.Manifest.permission.INTERNET));

        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        // This runs right after the first request, inside the throttle window, so it returns false
        // and the new activity's shadow records no request.
        assertFalse(PermissionHelper.requestPermissions(next, 8));
        assertNull(shadowOf(next).getLastRequestedPermission());
    }
}
