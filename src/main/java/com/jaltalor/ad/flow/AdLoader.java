/*
 * Subclasses call the listener methods as the request progresses. The listener starts as a no-op
 * and setListener ignores null, so listener is never null. onClosed defaults to onFinished, so a
 * close ends the request unless a listener overrides it.
 */
package com.jaltalor.ad.flow;

import com.jaltalor.ad.AdType;

/**
 * 一次广告请求：加载并展示一个广告，结束时通知 {@link AdLoadListener}
 */
public abstract class AdLoader {

    public interface AdLoadListener {
        // 请求结束，可以进行下一个
        void onFinished(AdLoader ad);

        void onFailed(AdLoader ad, FailReason reason);

        default void onClicked(AdLoader ad) {}

        default void onCompleted(AdLoader ad) {}

        // 广告关闭也结束请求
        default void onClosed(AdLoader ad) {
            onFinished(ad);
        }
    }

    /**
     * As used here: NO_AD means there was nothing to load, LOAD_FAILED means loading failed, and
     * AD_ERROR means showing failed.
     */
    public enum FailReason {NO_AD, LOAD_FAILED, AD_ERROR}

    public final AdType adType;
    // 广告来自缓存
    public final boolean cached;
    // 展示后销毁前的秒数，不大于 0 时不限时
    protected final int timeout;
    /**
     * Subclass's simple name, e.g. CachedRewardLoader.
     */
    protected final String logTag = getClass().getSimpleName();
    protected AdLoadListener listener = new AdLoadListener() {
        @Override
        public void onFinished(AdLoader ad) {
        }

        @Override
        public void onFailed(AdLoader ad, FailReason reason) {
        }
    };

    protected AdLoader(AdType adType, int timeout, boolean cached) {
        this.adType = adType;
        this.timeout = timeout;
        this.cached = cached;
    }

    public void setListener(AdLoadListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    public abstract void load();

    /**
     * No-op by default; loaders that hold an ad override it to release that ad.
     */
    public void destroy() {
    }
}
