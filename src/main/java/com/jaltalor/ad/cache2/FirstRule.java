/*
 * Singleton pool of reward video adapters, one built per url. It accepts only LOADED ads and
 * treats every other state as expired.
 */
package com.jaltalor.ad.cache2;

import com.jaltalor.ad.floaticon.AdItem;
import com.jaltalor.ad.floaticon.RewardVideoAdapter;

/**
 * 激励视频广告池
 */
public class FirstRule extends CachedAdPool<RewardVideoAdapter> {

    private static final FirstRule instance = new FirstRule();

    private FirstRule() {
        // The four numbers go to CachedAdPool unchanged; ThirdRule passes the same values.
        super("FirstRule", 2, 4, 1, 2);
    }

    public static FirstRule getInstance() {
        return instance;
    }

    @Override
    protected RewardVideoAdapter createItem(String url) {
        return new RewardVideoAdapter(url);
    }

    @Override
    protected boolean accept(RewardVideoAdapter item) {
        return item.state == AdItem.AdState.LOADED;
    }

    @Override
    protected boolean isExpired(RewardVideoAdapter item) {
        // Exact opposite of accept, so an ad is always either usable or expired, never both.
        return item.state != AdItem.AdState.LOADED;
    }
}
