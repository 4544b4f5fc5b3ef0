// Stand-in for the vivo ad SDK (com.vivo.mobilead, not on Maven Central): what the stand-in's ads share: callbacks on the main looper, the load
// check, and a placeholder view (a solid colour block) that reports its first attach and its clicks.
package com.vivo.mobilead.unified.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

public final class AdStandIn {
    public static final int HEIGHT_PX = 200;

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMillis);
    }

    /**
     * Loads on the main looper: unless cancelled by then, an empty position id or no activity fails the load, else it is
     * ready.
     */
    public static void load(Activity activity, AdParams params, BooleanSupplier cancelled, Consumer<VivoAdError> failed,
                            Runnable ready) {
        post(() -> {
            if (cancelled.getAsBoolean()) return;
            VivoAdError error = checkLoad(activity, params);
            if (error != null) {
                failed.accept(error);
            } else {
                ready.run();
            }
        });
    }

    /** The reason a load fails, or null when it can go ahead. */
    private static VivoAdError checkLoad(Activity activity, AdParams params) {
        if (params == null || params.getPositionId() == null || params.getPositionId().isEmpty()) {
            return new VivoAdError(1, "empty position id");
        }
        if (activity == null) {
            return new VivoAdError(2, "no activity");
        }
        return null;
    }

    public static View placeholder(Context context, Runnable onShow, Runnable onClick) {
        View view = new View(context);
        view.setBackgroundColor(Color.DKGRAY);
        view.setMinimumHeight(HEIGHT_PX);
        reportShowAndClick(view, onShow, onClick);
        return view;
    }

    private static void reportShowAndClick(View view, Runnable onShow, Runnable onClick) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            private boolean shown;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (!shown) {
                    shown = true;
                    onShow.run();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        view.setOnClickListener(v -> onClick.run());
    }
}
