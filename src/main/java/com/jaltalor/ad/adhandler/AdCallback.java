/*
 * Receives the SDK ad object when it loads and when it shows, and is told when the ad is
 * destroyed.
 */
package com.jaltalor.ad.adhandler;

/**
 * 接收已加载的 SDK 广告对象并负责展示它
 * @param <T> SDK 广告对象的类型
 */
public interface AdCallback<T> {
    void onLoaded(T ad);

    void onShow(T ad);

    void onDestroy();
}
