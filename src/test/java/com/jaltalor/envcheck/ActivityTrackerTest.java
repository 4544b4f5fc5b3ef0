/*
 * Checks ActivityTracker's two ways of starting activities. A scheduled launch starts MainActivity
 * repeatedly from the application. The secondary launch starts XActivity from whichever
 * MainActivity is current.
 */
package com.jaltalor.envcheck;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.jaltalor.game.App;
import com.jaltalor.game.MainActivity;
import com.jaltalor.game.XActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ActivityTrackerTest {

    @Test
    public void mainActivityIsBroughtBackAfterAnAdAsOneTask() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // After two seconds of main-looper time, the tracker has started MainActivity exactly four
        // times. Each start carries FLAG_ACTIVITY_NEW_TASK, which Android requires for starts made
        // from the application rather than an activity.
        ActivityTracker.scheduleMainActivityLaunch(true);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (int i = 0; i < 4; i++) {
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        assertNull(shadowOf(app).getNextStartedActivity());
        // The manifest's singleTask launch mode makes those repeated starts land on one task with
        // one MainActivity instead of four stacked copies.
        ActivityInfo main = app.getPackageManager().getActivityInfo(new ComponentName(app, MainActivity.class), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, main.launchMode);
    }

    @Test
    public void secondaryActivityOpensFromTheCurrentOne() {
        // openSecondaryActivity takes no context, so it has to find the live MainActivity itself.
        // The start is therefore recorded on that activity's shadow, not the application's.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityTracker.openSecondaryActivity();
        assertEquals(XActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
