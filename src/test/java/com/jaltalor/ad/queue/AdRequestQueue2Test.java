/*
 * Tests the page request queue. Entries run one at a time after their own delays, and returning to
 * the foreground after a pause queues a native page. The queue's private rules are driven through
 * reflection: repeats are held back by page stats, native impressions are counted against an
 * interval, and a native failure puts a native page at the front. tearDown resets ResultStore so
 * switches set here do not leak into later tests.
 */
package com.jaltalor.ad.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.StringDecoder;
import com.jaltalor.ad.AdTestHost;
import com.jaltalor.ad.cache.PageEntry;
import com.jaltalor.ad.adhandler.AdHolder;
import com.jaltalor.ad.flow.AdLoader;
import com.jaltalor.ad.flow.NativeLoader;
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
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Deque;
import java.util.Map;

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
        // With delays of 300 and 100, the first entry requests no sooner than 300 ms after its
        // start, and the second no sooner than 100 ms after the first's request, so the delays add
        // up in queue order.
        PageEntry second = PageEntry.create("page-b", 100);

        queue.enqueueLast(first);
        queue.enqueueLast(second);
        // Waiting on the second entry alone is enough, because the assertions below expect the
        // first to have run before it.
        AdTestHost.await(() -> second.stats.requestTime > 0, 5000);
        assertTrue(first.stats.requestTime - first.stats.startTime >= 300);
        assertTrue(second.stats.requestTime - first.stats.requestTime >= 100);
    }

    @Test
    public void returningToTheForegroundAfterMoreThanFiveSecondsQueuesTheNativePage() throws Exception {
        AdResponse config = new AdResponse();
        config.preloadSwitch = 1;
        ResultStore.update(config);
        // activities that earlier tests left started still count: only this test's activity is started here
        ReflectionHelpers.setStaticField(ActivityTracker.class, "startedCount", 1);
        // Pausing and stopping the only counted activity leaves none started, and the assertion
        // confirms this before the wait.
        host.controller.pause().stop();
        assertFalse(ActivityTracker.hasStartedActivities());
        // 5100 ms is just past the five-second threshold named in the test, so the restart below
        // counts as a return after a long absence.
        Thread.sleep(5100);

        host.controller.start();
        // Restarting the activity is expected to queue exactly one native page, seen as one
        // nullNO_AD line because no native ads are configured.
        AdTestHost.await(() -> AdTestHost.logCount("nullNO_AD") == 1, 5000);
    }

    // the page names that reach these rules are hidden strings, so the rules are driven directly
    @Test
    public void pageStatsHoldBackRepeatsAndNativeImpressionsAndFailuresQueueAnotherNativePage() {
        AdRequestQueue2 queue = new AdRequestQueue2();
        // busy is forced true so that entries queued below stay in pending and their number can be
        // checked.
        ReflectionHelpers.setField(queue, "busy", true);
        Deque<PageEntry> pending = ReflectionHelpers.getField(queue, "pending");
        // entryMap is static, so the stats put here are shared by every queue instance and persist
        // into later tests in the same process.
        Map<String, Object> stats = ReflectionHelpers.getStaticField(AdRequestQueue2.class, "entryMap");
        PageEntry earlier = PageEntry.create("dedup-page");
        stats.put(earlier.pageName, earlier.stats);
        // A page whose earlier stats are fresh is refused. Moving the start, request and finish
        // times back ten seconds makes the same page loadable again.
        assertFalse(shouldLoad(queue, PageEntry.create("dedup-page")));
        earlier.stats.startTime -= 10_000;
        earlier.stats.requestTime = earlier.stats.startTime;
        earlier.stats.finishTime = earlier.stats.startTime;
        assertTrue(shouldLoad(queue, PageEntry.create("dedup-page")));

        AdResponse config = new AdResponse();
        config.impressionSwitch = 1;
        // With an interval of 2, the first native impression leaves pending empty and the second
        // queues one page. An impression from a NoAdLoader is not counted at all.
        config.impressionInterval = 2;
        ResultStore.update(config);
        AdLoader nativeAd = new NativeLoader(null, new AdHolder());
        ReflectionHelpers.callInstanceMethod(queue, "countImpression", ClassParameter.from(AdLoader.class, nativeAd));
        assertEquals(0, pending.size());
        ReflectionHelpers.callInstanceMethod(queue, "countImpression", ClassParameter.from(AdLoader.class, nativeAd));
        assertEquals(1, pending.size());
        ReflectionHelpers.callInstanceMethod(queue, "countImpression", ClassParameter.from(AdLoader.class, new NoAdLoader()));
        assertEquals(1, pending.size());

        // a failed native ad puts a native page before the rest, and the queue goes on with it
        AdLoader.AdLoadListener listener = ReflectionHelpers.getField(queue, "adListener");
        PageEntry next = PageEntry.create("next-page", 0);
        pending.clear();
        pending.add(next);
        listener.onFailed(nativeAd, AdLoader.FailReason.LOAD_FAILED);
        // next being back at the head means the native page placed before it has already been
        // taken to run. busy clearing afterwards shows that this run ends.
        assertSame(next, pending.peekFirst());
        AdTestHost.await(() -> !(boolean) ReflectionHelpers.getField(queue, "busy"), 5000);
    }

    private static boolean shouldLoad(AdRequestQueue2 queue, PageEntry entry) {
        // The private shouldLoad is called by reflection with its exact parameter type, so a
        // change to its signature fails here at runtime rather than at compile time.
        return ReflectionHelpers.callInstanceMethod(queue, "shouldLoad", ClassParameter.from(PageEntry.class, entry));
    }
}
