/*
 * Checks that the back end's config switches both reporters on, that an SLS report reaches the log
 * producer client, and that an ad-state report is built and logged. It also checks that setting
 * slsSwitch to 0 and running init again stops further SLS logs. Each step starts or drives the app
 * through StartApp and polls with idleUntil, and tearDown stops the config server so none outlives
 * the test.
 */
package com.jaltalor.analysis;

import static org.junit.Assert.assertEquals;

import com.aliyun.sls.android.producer.LogProducerClient;
import com.jaltalor.adconfig.ResultStore;
import com.jaltalor.common.AppContext;
import com.jaltalor.game.App;
import com.jaltalor.game.StartApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ReportersTest {

    @After
    public void tearDown() {
        StartApp.stop();
    }

    private static boolean enabled(Class<?> reporter) {
        return ReflectionHelpers.getStaticField(reporter, "enabled");
    }

    @Test
    public void configSwitchesTheReportersUpToTheHiddenKey() throws Exception {
        // Both flags are forced off first, so the wait below can pass only once startup has read
        // the config and switched them on again.
        ReflectionHelpers.setStaticField(AdStateReporter.class, "enabled", false);
        ReflectionHelpers.setStaticField(SlsLogReporter.class, "enabled", false);
        App app = StartApp.start("{\"adStateSwitch\":1,\"slsSwitch\":1}");
        StartApp.idleUntil(() -> app.getData(100) == 1 && enabled(AdStateReporter.class) && enabled(SlsLogReporter.class));

        LogProducerClient client = ReflectionHelpers.getStaticField(SlsLogReporter.class, "client");
        // Log counts are compared with the size taken just before each report, since startup may
        // already have queued logs of its own.
        int kept = client.getLogs().size();
        SlsLogReporter.report(LogEvent.NATIVE, LogContext.SHOW);
        StartApp.idleUntil(() -> client.getLogs().size() > kept);

        // the report is built (its hidden field names leave the last value, the version) and stops at the hidden key
        String built = "{\"\":\"" + AppContext.getVersionName() + "\"}";
        AdStateReporter.report("ad-1", AdEvent.SHOW);
        // The result is checked in Robolectric's captured log, and it is polled rather than
        // asserted at once, so the logging may finish later.
        StartApp.idleUntil(() -> ShadowLog.getLogs().stream().anyMatch(l -> built.equals(l.msg)));

        // Changing the shared ResultStore value and calling init again is how the switch is
        // re-read. With nothing to wait for, a fixed 300 ms sleep gives a stray log time to appear
        // before the count is compared.
        ResultStore.endpoints.slsSwitch = 0;
        SlsLogReporter.init();
        int before = client.getLogs().size();
        SlsLogReporter.report(LogEvent.NATIVE, LogContext.SHOW);
        Thread.sleep(300);
        assertEquals(before, client.getLogs().size());
    }
}
