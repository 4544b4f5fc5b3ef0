/*
 * The kinds of ad a request can carry; each AdLoader stores one, and NoAdLoader stores none.
 */
package com.jaltalor.ad;

/**
 * 广告加载器的种类
 */
public enum AdType {
    SPLASH, BANNER, INTERSTITIAL, INTERSTITIAL_VIDEO, NATIVE, REWARD
}
