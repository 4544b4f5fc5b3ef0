/*
 * Follows the privacy flow on a new MainActivity. The floating privacy button opens a dialog whose
 * text has two coloured, clickable links. Clicking the link over the privacy-policy string starts
 * WActivity. Building WActivity from that intent loads AdConfigManager's privacy URL into its
 * WebView.
 */
package com.jaltalor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import app.res.R;
import com.jaltalor.adconfig.AdConfigManager;
import com.jaltalor.game.MainActivity;
import com.jaltalor.game.WActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogTest {

    @Test
    public void floatButtonOpensTheDialogWhoseLinksOpenThePages() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View button = activity.findViewById(R.id.float_privacy);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Spanned text = (Spanned) ((TextView) dialog.findViewById(R.id.privacy_text)).getText();
        ForegroundColorSpan[] colours = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        // There are two spans of each type, one colour span and one click span per link, and every
        // colour must equal the link_color resource.
        assertEquals(2, colours.length);
        for (ForegroundColorSpan colour : colours) {
            assertEquals(activity.getColor(R.color.link_color), colour.getForegroundColor());
        }
        assertEquals(2, text.getSpans(0, text.length(), ClickableSpan.class).length);

        // The click span is found at the first position of the privacy-policy string, so that
        // string must appear in the dialog text and its first occurrence must carry the link.
        int privacyAt = text.toString().indexOf(activity.getString(R.string.privacy_policy));
        // Passing null as the view shows that the link's handler does not use the clicked view.
        text.getSpans(privacyAt, privacyAt + 1, ClickableSpan.class)[0].onClick(null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WActivity.class.getName(), page.getComponent().getClassName());

        // Building WActivity from the recorded intent gives it the same extras the link sent.
        WActivity web = Robolectric.buildActivity(WActivity.class, page).setup().get();
        // The WebView is taken as the first child of the content view, so WActivity must set it
        // directly as its content.
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(AdConfigManager.getAppInfo().getPrivacyUrl(), shadowOf(view).getLastLoadedUrl());
    }
}
