/*
 * Tests each page-queue loader with an ad that is already loaded the way a pool loads it: pooled()
 * calls load and waits for LOADED. The recorder listener appends each callback to a list, so a
 * test can assert the exact order of finished, failed and completed events. A loader given null
 * instead of an ad must fail with NO_AD straight away.
 */
package com.jaltalor.ad.flow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaltalor.ad.AdTestHost;
import com.jaltalor.ad.adhandler.AdHandlerBase;
import com.jaltalor.ad.adhandler.AdHolder;
import com.jaltalor.ad.adhandler.RewardVideoAdBase;
import com.jaltalor.ad.floaticon.AdItem;
import com.jaltalor.ad.floaticon.InterstitialAd;
import com.jaltalor.ad.floaticon.NativeExpressAd;
import com.jaltalor.ad.floaticon.RewardVideoAdapter;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The page queue's loaders, built as AdRequestQueue2.createAd builds them, with ads loaded as the pools keep them. */
@RunWith(RobolectricTestRunner.class)
public class PooledAdLoadersTest {
    private AdTestHost host;
    /**
     * A copy-on-write list lets callbacks fired off the test thread append while the assertions
     * read it.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final AdLoader.AdLoadListener recorder = new AdLoader.AdLoadListener() {
        @Override
        public void onFinished(AdLoader ad) {
            events.add("finished");
        }

        @Override
        public void onFailed(AdLoader ad, AdLoader.FailReason reason) {
            events.add("failed " + reason);
        }

        @Override
        public void onCompleted(AdLoader ad) {
            events.add("completed");
        }
    };

    @Before
    public void setUp() {
        host = new AdTestHost();
    }

    @After
    public void tearDown() {
        host.finish();
    }

    private <T extends AdItem> T pooled(T ad) {
        ad.load();
        // The load is bounded by five seconds, so a load that never finishes fails the test here
        // rather than in the loader assertions.
        AdTestHost.await(() -> ad.state == AdItem.AdState.LOADED, 5000);
        return ad;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nativeLoaderShowsTheAdInItsHolderAndFinishesWhenItCloses() {
        NativeExpressAd ad = pooled(new NativeExpressAd("native-1"));
        int before = host.content.getChildCount();
        NativeLoader loader = new NativeLoader(ad, new AdHolder());
        loader.setListener(recorder);

        loader.load();
        idle();
        assertEquals(AdItem.AdState.SHOWN, ad.state);
        // After one idle the shown ad's view is the first child added after before, and the test
        // casts it to the ad SDK's native view type.
        VivoNativeExpressView view = (VivoNativeExpressView) host.content.getChildAt(before);

        // Child 1 of the native view is clicked as its close control. The loader is then expected
        // to report finished once, destroy the ad and remove the view from content.
        view.getChildAt(1).performClick();
        idle();
        assertEquals(List.of("finished"), events);
        assertEquals(AdItem.AdState.DESTROYED, ad.state);
        assertEquals(before, host.content.getChildCount());
    }

    @Test
    public void cachedRewardLoaderPlaysTheAdToItsRewardAndClose() {
        RewardVideoAdapter ad = pooled(new RewardVideoAdapter("reward-1"));
        CachedRewardLoader loader = new CachedRewardLoader(ad, new RewardVideoAdBase(), true);
        loader.setListener(recorder);

        loader.load();
        idle();
        // Within a single idle the loader is expected to play the ad through to its reward,
        // reporting completed before finished, and then destroy the ad.
        assertEquals(List.of("completed", "finished"), events);
        assertEquals(AdItem.AdState.DESTROYED, ad.state);
    }

    @Test
    public void interstitialLoaderShowsTheAdAndItsCloseEndsTheRequest() {
        InterstitialAd ad = pooled(new InterstitialAd("interstitial-1"));
        InterstitialLoader loader = new InterstitialLoader(ad, new AdHandlerBase());
        loader.setListener(recorder);

        loader.load();
        idle();
        assertEquals(AdItem.AdState.SHOWN, ad.state);
        // Finished is expected right after showing, within the same idle, while the ad itself
        // stays in SHOWN rather than being destroyed.
        assertEquals(List.of("finished"), events);
    }

    @Test
    public void anEmptyPoolEndsEachLoaderWithNoAd() {
        // Each loader gets null for its ad and the shared recorder. No idle runs before the
        // assertion, so every failure must be reported synchronously within load.
        for (AdLoader loader : new AdLoader[]{new NativeLoader(null, new AdHolder()),
                new CachedRewardLoader(null, new RewardVideoAdBase(), true), new InterstitialLoader(null, new AdHandlerBase())}) {
            loader.setListener(recorder);
            loader.load();
        }
        assertEquals(List.of("failed NO_AD", "failed NO_AD", "failed NO_AD"), events);
    }
}
