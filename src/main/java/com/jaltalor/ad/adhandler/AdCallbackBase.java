/*
 * Base for ad controllers that hold one close callback. Subclasses invoke it, and setCallback
 * replaces it, including with null.
 */
package com.jaltalor.ad.adhandler;

/**
 * 广告控制器基类，持有关闭回调
 */
public abstract class AdCallbackBase {

    public interface Callback {
        void onClose();
    }

    protected Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
