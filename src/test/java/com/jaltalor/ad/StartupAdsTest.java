/*
 * Robolectric tests of the start-up ad flow driven through AdManager. Each test stores an
 * AdResponse in ResultStore, applies a config, calls loadIfReady, and then checks the outcome
 * through log lines and the content view's children. tearDown stores an empty AdResponse so one
 * test's switches and ids do not carry into the next. AdTestHost provides the activity the ads
 * attach to.
 */
package com.jaltalor.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.jaltalor.ad.floaticon.AdItem;
import com.jaltalor.ad.floaticon.BannerAd;
import com.jaltalor.adconfig.AdConfig;
import com.jaltalor.adconfig.AdResponse;
import com.jaltalor.adconfig.ResultStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartupAdsTest {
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
    public void loadIfReadyShowsTheSplashFromTheNextIdAndTheRewardAndInterstitialAds() {
        AdResponse config = new AdResponse();
        config.splashSwitch = 1;
        // The empty first splash id is expected to fail once, logged as BANNER failed, and the
        // second id is expected to supply the splash that adds one child to content.
        config.splashIds = new String[]{"", "splash-1"};
        config.rewardSwitch = 1;
        config.rewardIds = new String[]{"reward-1"};
        config.interstitialSwitch = 1;
        config.interstitialIds = new String[]{"interstitial-1"};
        ResultStore.update(config);
        AdManager.getInstance().applyConfig(new AdConfig());
        int before = host.content.getChildCount();

        AdManager.getInstance().loadIfReady();
        // One idle runs the load work that is due now. The splash timer has not expired yet,
        // because the paused looper only runs tasks whose time has come.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, AdTestHost.logCount("BANNER failed: LOAD_FAILED"));
        assertEquals(before + 1, host.content.getChildCount());
        assertEquals(1, AdTestHost.logCount("INTERSTITIAL_VIDEO finished"));
        assertEquals(1, AdTestHost.logCount("INTERSTITIAL finished"));

        // the splash closes itself when its time is over
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // idleFor advances the looper clock by five seconds, which the test expects to be enough
        // for the splash's timer. The child count returning to before shows the splash removed
        // itself.
        assertEquals(before, host.content.getChildCount());
        assertEquals(1, AdTestHost.logCount("BANNER finished"));
    }

    @Test
    public void withTheSplashOffTheFallbackPagesAreQueued() {
        AdResponse config = new AdResponse();
        // Only the preload switch and page ids are set, so loadIfReady is expected to take the
        // page path instead of showing a splash.
        config.preloadSwitch = 1;
        config.primaryIds = new String[]{"page-1"};
        config.tertiaryIds = new String[]{"page-2"};
        ResultStore.update(config);
        AdManager.getInstance().applyConfig(new AdConfig());

        AdManager.getInstance().loadIfReady();
        // the preload page and the two pages each end in NO_AD: page names are hidden strings
        AdTestHost.await(() -> AdTestHost.logCount("nullNO_AD") == 3, 12000);
    }

    @Test
    public void aBannerReportedShownIsPutOnThePageByItsHolder() {
        // The banner is built and loaded on its own, outside AdManager, so the callback set here
        // is the only listener the test observes.
        BannerAd banner = new BannerAd("banner-1");
        List<String> shown = new ArrayList<>();
        banner.setCallback(new AdItem.AdItemCallback() {
            @Override
            public void onAdShow(String adId) {
                shown.add(adId);
            }
        });
        banner.load();
        shadowOf(Looper.getMainLooper()).idle();
        // bannerView is private, so it is read by reflection, and renaming that field breaks this
        // test at runtime.
        View view = ReflectionHelpers.getField(banner, "bannerView");
        FrameLayout slot = new FrameLayout(host.activity);
        host.content.addView(slot);

        // the SDK reports the show once the banner's view is on screen
        slot.addView(view);
        // This assertion runs without idling the looper, so the show callback must fire during
        // addView itself.
        assertEquals(List.of("banner-1"), shown);
        // Although the view was added to slot, it is expected to end up directly under content, so
        // reporting the show also moves the view there.
        assertEquals(host.content, view.getParent());
    }
}
