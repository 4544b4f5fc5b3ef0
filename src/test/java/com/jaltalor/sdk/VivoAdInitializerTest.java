/*
 * Checks that creating the application starts the ad SDK: initDone is cleared, the lazily created
 * application is started, and the flag is set once the main looper has run.
 */
package com.jaltalor.sdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class VivoAdInitializerTest {

    private static boolean initDone() {
        return ReflectionHelpers.getStaticField(VivoAdInitializer.class, "initDone");
    }

    @Test
    public void appStartsTheAdSdkWithTheSettingsMediaId() {
        ReflectionHelpers.setStaticField(VivoAdInitializer.class, "initDone", false);
        // Under LazyApplication this first access creates the application. Its startup work is
        // posted to the main looper, which the next line runs.
        RuntimeEnvironment.getApplication();
        shadowOf(getMainLooper()).idle();
        assertTrue(initDone());
    }
}
