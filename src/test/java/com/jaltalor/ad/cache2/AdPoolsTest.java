/*
 * Tests the three ad pools that AdManager.applyConfig feeds. Each pool should fill from its config
 * ids to a target size with its loads spaced in time, polling one ad should trigger a refill, and
 * an empty id should fail without leaving an entry. Each test runs inside an AdTestHost, so the
 * app's own start-up config is applied before the test begins.
 */
package com.jaltalor.ad.cache2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jaltalor.ad.AdManager;
import com.jaltalor.ad.AdTestHost;
import com.jaltalor.ad.floaticon.AdItem;
import com.jaltalor.ad.floaticon.NativeExpressAd;
import com.jaltalor.adconfig.AdConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AdPoolsTest {
    private AdTestHost host;

    @Before
    public void setUp() {
        host = new AdTestHost();
    }

    @After
    public void tearDown() {
        host.finish();
    }

    @Test
    public void configIdsFillThePoolsAtTheirIntervalAndPollRefills() {
        AdConfig config = new AdConfig();
        config.ysIds = new String[]{"native-1"};
        config.jlIds = new String[]{"reward-1"};
        config.cpIds = new String[]{"interstitial-1"};
        AdManager.getInstance().applyConfig(config);

        AdTestHost.await(() -> FirstRule.getInstance().adCount() == 1, 10000);
        long first = System.currentTimeMillis();
        AdTestHost.await(() -> FirstRule.getInstance().adCount() == 2, 10000);
        // At least a second must pass between FirstRule's first and second ads, showing that the
        // pool loads one ad per interval rather than all at once.
        assertTrue(System.currentTimeMillis() - first >= 1000);
        AdTestHost.await(() -> SecondRule.getInstance().adCount() == 3 && ThirdRule.getInstance().adCount() == 2, 10000);
        assertTrue(AdManager.getInstance().hasCachedAds());

        // poll removes one ad, which must be fully loaded with its content. The count drops from
        // three to two, and the pool is then expected to load a replacement back up to three.
        NativeExpressAd ad = SecondRule.getInstance().poll();
        assertEquals(AdItem.AdState.LOADED, ad.state);
        assertFalse(ad.contentMissing);
        assertEquals(2, SecondRule.getInstance().adCount());
        AdTestHost.await(() -> SecondRule.getInstance().adCount() == 3, 10000);
    }

    @Test
    public void anEmptyIdFailsAndLeavesThePoolShort() {
        // a pool of its own: loads that an earlier test scheduled on the app's pool take ids from whatever list it has then
        ThirdRule pool = ReflectionHelpers.callConstructor(ThirdRule.class);
        // The live AtomicInteger is kept rather than its value, so the wait below sees each update
        // as loads finish.
        AtomicInteger pending = ReflectionHelpers.getField(pool, "pendingCount");
        pool.setUrls(new String[]{"", "interstitial-2"});
        // both ids have been tried once none is pending; the failed one is not kept
        AdTestHost.await(() -> pool.adCount() == 1 && pending.get() == 0, 10000);
    }
}
