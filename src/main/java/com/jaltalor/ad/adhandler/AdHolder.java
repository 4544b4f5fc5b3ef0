/*
 * Keeps one ad view attached to the current activity's content area. show detaches the view from
 * any old parent, records it and adds it at full width and wrapped height. clear removes the
 * recorded view and forgets it. The state field is only stored here, and nothing in this class
 * reads it.
 */
package com.jaltalor.ad.adhandler;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.jaltalor.envcheck.ActivityTracker;

/**
 * 把广告视图放到当前页面的内容区域上（在主线程调用）
 */
public class AdHolder {

    public enum State {READY, NOT_READY}

    private State state = State.NOT_READY;
    private View adView;

    public void setState(State state) {
        this.state = state;
    }

    public boolean hasAd() {
        return adView != null;
    }

    public void show(View view) {
        Activity activity = ActivityTracker.getCurrentActivity();
        if (view == null || activity == null) {
            return;
        }
        // The view is detached first because ViewGroup.addView rejects a child that already has a
        // parent.
        detach(view);
        adView = view;
        // android.R.id.content is the activity's content root, so the ad sits over the page's own
        // layout.
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Records a view attached by other code so that clear can remove it; null keeps the earlier
     * view.
     */
    public void onAdShown(View view) {
        if (view != null) {
            adView = view;
        }
    }

    public void clear() {
        detach(adView);
        adView = null;
    }

    private static void detach(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
