package com.jaltalor.ad.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.StringDecoder;
import com.jaltalor.ad.AdTestHost;
import com.jaltalor.ad.cache.PageEntry;
import com.jaltalor.ad.flow.NoAdLoader;
import com.jaltalor.adconfig.AdResponse;
import com.jaltalor.adconfig.ResultStore;
import com.jaltalor.envcheck.ActivityTracker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdRequestQueue2Test {
    private AdTestHost host;

    @Before
    public void setUp() {
        host = new AdTestHost();
    }

    @After
    public void tearDown() {
        host.finish();
        ResultStore.update(new AdResponse());
    }

    @Test
    public void entriesRunInOrderAfterTheirDelaysAndANoAdPageMovesOn() {
        AdRequestQueue2 queue = new AdRequestQueue2();
        assertTrue(queue.createAd(PageEntry.create(StringDecoder.decode(new byte[]{}, ""))) instanceof NoAdLoader);
        PageEntry first = PageEntry.create("page-a", 300);
        PageEntry second = PageEntry.create("page-b", 100);

        queue.enqueueLast(first);
        queue.enqueueLast(second);
        AdTestHost.await(() -> second.stats.endTime > 0, 5000);
        assertTrue(first.stats.endTime - first.stats.startTime >= 300);
        assertTrue(second.stats.endTime - first.stats.endTime >= 100);
    }

    @Test
    public void returningToTheForegroundAfterMoreThanFiveSecondsQueuesTheNativePage() throws Exception {
        AdResponse config = new AdResponse();
        config.preloadSwitch = 1;
        ResultStore.update(config);
        // activities that earlier tests left started still count: only this test's activity is started here
        ReflectionHelpers.setStaticField(ActivityTracker.class, "startedCount", 1);
        host.controller.pause().stop();
        assertFalse(ActivityTracker.hasStartedActivities());
        Thread.sleep(5100);

        host.controller.start();
        AdTestHost.await(() -> AdTestHost.logCount("nullNO_AD") == 1, 5000);
    }
}
