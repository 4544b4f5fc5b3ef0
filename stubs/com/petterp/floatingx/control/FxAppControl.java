// Stand-in for FloatingX (com.petterp.floatingx, an AAR, called under obfuscated names): one installed float. Its view is inflated from the
// given layout at install and, once shown, sits on the content of each activity as it resumes.
package com.petterp.floatingx.control;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.petterp.floatingx.assist.helper.oQoOQOo_2;

import java.util.Map;

public class FxAppControl implements Application.ActivityLifecycleCallbacks {
    private final oQoOQOo_2 helper;
    private final Map<String, FxAppControl> installed;
    private final Application application;
    private View view;
    private Activity current;
    private boolean shown;

    public FxAppControl(oQoOQOo_2 helper, Map<String, FxAppControl> installed) {
        this.helper = helper;
        this.installed = installed;
        Context context = helper.context;
        Context app = context == null ? null : context.getApplicationContext();
        application = app instanceof Application ? (Application) app : null;
        if (context != null) {
            // The view gets no touch handling in this stub, so the float cannot be dragged or
            // snapped to an edge, unlike FloatingX, whose floats can be dragged.
            view = LayoutInflater.from(context).inflate(helper.layoutId, new FrameLayout(context), false);
            view.setTranslationX(helper.offsetX);
            view.setTranslationY(helper.offsetY);
        }
        if (application != null) {
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    /** show */
    public void Q00O00Q() {
        shown = true;
        attach();
    }

    /** getView */
    public View ooQQQoO() {
        return view;
    }

    /** cancel */
    public void Oo0QOOQ() {
        shown = false;
        detach();
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
        }
        installed.remove(helper.tag, this);
        view = null;
        current = null;
    }

    private void attach() {
        if (!shown || view == null || current == null) return;
        ViewGroup content = current.findViewById(android.R.id.content);
        if (content == null || view.getParent() == content) return;
        detach();
        content.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, helper.gravity.gravity));
    }

    private void detach() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public void onActivityPostResumed(Activity activity) {
        current = activity;
        attach();
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == current) {
            detach();
            current = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
