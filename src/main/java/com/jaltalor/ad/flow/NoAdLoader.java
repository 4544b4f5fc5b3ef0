/*
 * Placeholder request with no ad type. load fails with NO_AD at once, on the caller's thread.
 */
package com.jaltalor.ad.flow;

/**
 * 没有可用广告的请求：立即以 NO_AD 结束
 */
public class NoAdLoader extends AdLoader {

    public NoAdLoader() {
        super(null, -1, false);
    }

    @Override
    public void load() {
        listener.onFailed(this, FailReason.NO_AD);
    }
}
