/*
 * Shows a floating privacy button over the app and, when it is tapped, a non-cancelable dialog
 * whose text links the user agreement and the privacy policy to pages opened in WActivity. show()
 * builds the floating window lazily, once, through initFloating, then makes its float_privacy view
 * visible; hide() only hides that view. The button's click runs showPrivacyDialog, which takes
 * both link URLs from AdConfigManager's AppInfo. destroy() dismisses an open dialog and, if the
 * float was built, calls Oo0QOOQ on the handle looked up by floatTag.
 */
package com.jaltalor.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.res.R;
import com.StringDecoder;
import com.petterp.floatingx.assist.FxScopeType;
import com.jaltalor.adconfig.AdConfigManager;
import com.jaltalor.adconfig.AppInfo;
import com.jaltalor.adconfig.ResultStore;
import com.jaltalor.envcheck.ActivityTracker;
import com.jaltalor.envcheck.DeviceEnv;
import com.jaltalor.game.App;
import com.jaltalor.game.WActivity;

/**
 * 隐私政策弹窗
 */
public class PrivacyDialog {
    /**
     * Key under which the floating window is registered and later looked up; initFloating,
     * setFloatVisibility and destroy all pass this same value, so the window is only reachable
     * through it.
     */
    private static final String floatTag = StringDecoder.decode(new byte[]{}, "");

    /**
     * Kept between calls so a tap while the dialog is visible does not stack a second one, and so
     * destroy can dismiss it.
     */
    private Dialog privacyDialog;
    /**
     * Lets repeated show() calls build the floating window only once; destroy checks it before
     * looking up the handle.
     */
    private boolean floatInitialized = false;

    public void show() {
        // Building must come before the visibility change because setFloatVisibility returns early
        // when no window is registered under floatTag.
        initFloating();
        setFloatVisibility(View.VISIBLE);
    }

    public void hide() {
        setFloatVisibility(View.GONE);
    }

    private void initFloating() {
        if (floatInitialized) return;
        // Marked before the build, so even if the lookup below finds no window, later show() calls
        // do not build again.
        floatInitialized = true;
        com.petterp.floatingx.oQoOQOo_2.oQoOQOo(com.petterp.floatingx.assist.helper.oQoOQOo_2.Oo000()
                .oQoOQOo(false)
                .oQoOQOo(App.getContext())
                .oQoOQOo(floatTag)
                .o00QO0O(true)
                .oQoOQOo(ResultStore.Edge.start)
                .oQoOQOo(ResultStore.Edge.end)
                .oQoOQOo(ResultStore.Edge.x(), ResultStore.Edge.y())
                .oQoOQOo(R.layout.float_window)
                .oQoOQOo(FxScopeType.APP)
                .o00QO0O())
                .Q00O00Q();
        // The click listener is attached only when a window is registered under floatTag and its
        // view is non-null; otherwise the button has no handler.
        if (com.petterp.floatingx.oQoOQOo_2.O0oO00o(floatTag)) {
            View view = com.petterp.floatingx.oQoOQOo_2.oQoOQOo(floatTag).ooQQQoO();
            if (view != null) {
                view.findViewById(R.id.float_privacy)
                        .setOnClickListener(this::onFloatClicked);
            }
        }
    }

    private void onFloatClicked(View v) {
        showPrivacyDialog();
    }

    private void setFloatVisibility(int visibility) {
        // Only the two DeviceEnv variants change the button's visibility; in any other environment
        // show() and hide() leave it as it is.
        if (!(DeviceEnv.isVariantOne || DeviceEnv.isVariantTwo)) return;
        if (!com.petterp.floatingx.oQoOQOo_2.O0oO00o(floatTag)) return;

        View view = com.petterp.floatingx.oQoOQOo_2.oQoOQOo(floatTag).ooQQQoO();
        if (view != null) {
            view.findViewById(R.id.float_privacy)
                    .setVisibility(visibility);
        }
    }

    private void showPrivacyDialog() {
        // A repeat tap while the dialog is showing returns here; a dismissed dialog is replaced by
        // a newly built one.
        if (privacyDialog != null && privacyDialog.isShowing()) return;

        // requireNonNull throws when ActivityTracker has no current activity, so the dialog can
        // only be built while one is tracked.
        privacyDialog = new Dialog(
                java.util.Objects.requireNonNull(ActivityTracker.getCurrentActivity()),
                R.style.PrivacyDialogTheme
        );
        privacyDialog.setCancelable(false); // 防止点击外部关闭弹窗
        privacyDialog.setContentView(R.layout.dialog_privacy);

        TextView content = privacyDialog.findViewById(R.id.privacy_text);
        Button btn = privacyDialog.findViewById(R.id.btn_confirm);

        String fullText = App.getContext().getResources().getString(R.string.privacy_content);
        AppInfo appInfo = AdConfigManager.getAppInfo();

        SpannableString spannableString = new SpannableString(fullText);
        // 协议链接
        ForegroundColorSpan agreementColor = new ForegroundColorSpan(
                androidx.core.content.ContextCompat.getColor(
                        App.getContext(),
                        R.color.link_color
                )
        );
        String agreementText = App.getContext().getResources().getString(R.string.user_agreement);
        // indexOf gives -1 if the agreement label does not occur in privacy_content, which is out
        // of range for setSpan, so the string resources must contain each label verbatim.
        int agreementStart = fullText.indexOf(agreementText);
        // Color and click spans share one range, end exclusive; for example a match at index 10 of
        // a 6-character label covers indices 10 to 15.
        spannableString.setSpan(agreementColor, agreementStart, (agreementStart + agreementText.length()), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new PolicyLinkSpan(appInfo.getProtocolUrl()), agreementStart, (agreementStart + agreementText.length()), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // 隐私政策链接
        ForegroundColorSpan privacyColor = new ForegroundColorSpan(
                androidx.core.content.ContextCompat.getColor(
                        App.getContext(),
                        R.color.link_color
                )
        );
        String privacyText = App.getContext().getResources().getString(R.string.privacy_policy);
        // Only the first occurrence of the label becomes a link; later repeats in the text stay
        // plain.
        int privacyStart = fullText.indexOf(privacyText);
        spannableString.setSpan(privacyColor, privacyStart, (privacyStart + privacyText.length()), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new PolicyLinkSpan(appInfo.getPrivacyUrl()), privacyStart, (privacyStart + privacyText.length()), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        content.setText(spannableString);
        // LinkMovementMethod makes the ClickableSpans react to taps; without it the labels would
        // only be colored.
        content.setMovementMethod(LinkMovementMethod.getInstance());

        btn.setOnClickListener(this::dismissDialog);
        privacyDialog.show();
        btn.requestFocus();
    }

    private void dismissDialog(View v) {
        privacyDialog.dismiss();
    }

    public void destroy() {
        if (privacyDialog != null && privacyDialog.isShowing()) {
            privacyDialog.dismiss();
        }
        if (floatInitialized) {
            com.petterp.floatingx.oQoOQOo_2.oQoOQOo(floatTag).Oo0QOOQ();
        }
    }

    /**
     * Click target for one policy label: carries its URL and opens it in WActivity, leaving the
     * text paint untouched so no underline is drawn.
     */
    private static class PolicyLinkSpan extends ClickableSpan {
        String url;

        public PolicyLinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            // Uses the tracked current activity rather than the widget's context; with no activity
            // the tap does nothing.
            Activity activity = ActivityTracker.getCurrentActivity();
            if (activity != null) {
                Intent intent = new Intent(activity, WActivity.class);
                intent.putExtra(StringDecoder.decode(new byte[]{}, ""), url);
                activity.startActivity(intent);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // 空实现：不显示下划线
        }
    }
}
