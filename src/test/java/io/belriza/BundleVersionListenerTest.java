/*
 * Verifies that BundleVersionListener reads the int "version" from the "applike-bundleloader"
 * preferences when it is built and reads it again on every broadcast. Each load is logged through
 * the given Logger. Only debug messages are recorded, each joined with its fields map, so the log
 * list shows every value that was loaded.
 */
package io.belriza;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BundleVersionListenerTest {

    @Test
    public void loadsTheStoredVersionAndReloadsItOnEveryBroadcast() {
        Context context = RuntimeEnvironment.getApplication();
        // commit() clears synchronously, so no value left by another test reaches the
        // constructor's first read, which then sees no key and yields -1.
        context.getSharedPreferences("applike-bundleloader", Context.MODE_PRIVATE).edit().clear().commit();
        List<String> logged = new ArrayList<>();
        Logger logger = new Logger() {
            @Override
            public void debug(String message, LoggerFields fields) {
                logged.add(message + " " + fields.getFields());
            }

            @Override
            public void error(String message) {
            }

            @Override
            public void error(String message, Throwable throwable) {
            }

            @Override
            public void publishMetric(Metric metric, long value, LoggerFields fields) {
            }
        };

        BundleVersionListener listener = new BundleVersionListener(context, logger);
        assertEquals(-1, listener.getVersion());

        context.getSharedPreferences("applike-bundleloader", Context.MODE_PRIVATE).edit().putInt("version", 7).commit();
        // The intent action plays no part; any broadcast triggers a reload, so the 7 written after
        // construction becomes visible.
        listener.onReceive(context, new Intent("any"));
        assertEquals(7, listener.getVersion());
        assertEquals(List.of("Loaded bundle version {bundleVersion=-1}", "Loaded bundle version {bundleVersion=7}"),
                logged);
    }
}
