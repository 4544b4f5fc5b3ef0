/*
 * Builds a pool of preloaded ads on top of the URL rotation. Replacing the URLs destroys the
 * current ads and, after refreshDelay seconds, starts filling. Each poll or pollExpired takes out
 * at most one ad and queues topUp on TaskExecutor. topUp compares pooled plus pending ads with
 * minSize and schedules the shortfall as loads spaced intervalSeconds apart through
 * lastLoadSecond. Each load builds an item from the next URL; its listener keeps or destroys it
 * and releases the pending slot. refillLock serializes topUp, and poolLock serializes removals.
 */
package com.jaltalor.ad.cache2;

import com.StringDecoder;
import com.jaltalor.ad.floaticon.AdItem;
import com.jaltalor.common.LogUtils;
import com.jaltalor.envcheck.TaskExecutor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 广告池基类：轮询 URL 加载广告并缓存，按间隔控制加载时机，保持池内广告数量
 * @param <T> 具体的广告类型
 */
public abstract class CachedAdPool<T extends AdItem> extends AdSourceBase<T> {

    /**
     * Listener callbacks add here without holding poolLock, so each add, get and remove must be
     * atomic on its own.
     */
    private final List<T> ads = new CopyOnWriteArrayList<>();
    /**
     * Loads that are scheduled but not finished; counting them with the pool stops topUp from
     * scheduling the same shortfall twice.
     */
    private final AtomicInteger pendingCount = new AtomicInteger();
    /**
     * Epoch second of the latest reserved load slot, which can lie in the future; starting at 0
     * lets the first load run at once.
     */
    private final AtomicLong lastLoadSecond = new AtomicLong();
    private final Lock refillLock = new ReentrantLock();
    private final Lock poolLock = new ReentrantLock();
    // 目标广告数量
    private final int minSize;
    // 最大广告数量
    private final int maxSize;
    // 设置URL后延迟开始填充广告池
    private final int refreshDelay;
    // 发起请求的间隔时间
    private final int intervalSeconds;

    protected CachedAdPool(String name, int minSize, int maxSize, int refreshDelay, int intervalSeconds) {
        super(name);
        this.minSize = minSize;
        this.maxSize = maxSize;
        this.refreshDelay = refreshDelay;
        this.intervalSeconds = intervalSeconds;
    }

    /**
     * 设置URL列表，清空现有广告，并延迟后开始预填充
     */
    @Override
    public void setUrls(String[] urls) {
        super.setUrls(urls);
        ads.forEach(AdItem::destroy);
        ads.clear();
        // Restarts the pending count so the new URL list starts from zero.
        pendingCount.set(0);
        TaskExecutor.executeAfterSeconds(this::prefetch, refreshDelay);
    }

    /**
     * 返回池中广告数量
     */
    public int adCount() {
        return ads.size();
    }

    /**
     * 预加载广告直到达到目标数量
     */
    public void prefetch() {
        scheduleRefill();
    }

    /**
     * 从广告池获取可用的非过期广告
     * 遍历池中广告，返回第一个未过期的广告
     * 如果没有，且池中数量超过 maxSize，则取出最早的一个
     * @return 取出的广告，否则返回null
     */
    public T poll() {
        LogUtils.debug(tag + StringDecoder.decode(new byte[]{}, "") + ads.size());
        try {
            poolLock.lock();
            // Return the first non-expired ad
            for (int i = 0; i < ads.size(); i++) {
                T ad = ads.get(i);
                if (!isExpired(ad)) {
                    return ads.remove(i);
                }
            }
            // When every ad is expired and the pool holds more than maxSize, the oldest is handed
            // out anyway; with maxSize 2 and 3 expired ads, index 0 is returned.
            if (ads.size() > maxSize) {
                return ads.remove(0);
            }
            return null;
        } finally {
            // In finally, so a refill is queued whether an ad or null is returned; it only submits
            // a task, so the lock is released quickly.
            scheduleRefill();
            poolLock.unlock();
        }
    }

    /**
     * Takes the first expired ad, or null if none, then queues a refill that can replace it.
     */
    public T pollExpired() {
        LogUtils.debug(tag + StringDecoder.decode(new byte[]{}, "") + ads.size());
        try {
            poolLock.lock();
            T ret = null;
            // Return the expired ad, before refill
            for (int i = 0; i < ads.size(); i++) {
                T ad = ads.get(i);
                if (isExpired(ad)) {
                    ret = ads.remove(i);
                    break;
                }
            }
            scheduleRefill();
            return ret;
        } finally {
            poolLock.unlock();
        }
    }

    /**
     * URL 列表不为空时，异步补充广告池
     */
    private void scheduleRefill() {
        LogUtils.debug(tag + StringDecoder.decode(new byte[]{}, "") + isEmpty());
        // With no URLs there is nothing to load, so no task is queued.
        if (isEmpty()) {
            return;
        }
        TaskExecutor.execute(this::topUp);
    }

    /**
     * 补充广告池直到达到目标广告数量
     * 计算需要加载的广告数，按一定间隔启动加载任务
     */
    private void topUp() {
        refillLock.lock();
        try {
            // Check if we need more ads
            int total = ads.size() + pendingCount.get();
            LogUtils.debug(tag + StringDecoder.decode(new byte[]{},
                    "") + total);
            if (total >= minSize) {
                LogUtils.debug(tag + StringDecoder.decode(new byte[]{}, "") + ads.size()
                        + StringDecoder.decode(new byte[]{}, "") + pendingCount.get());
                return;
            }
            int need = minSize - total;

            scheduleLoads(need);
        } finally {
            refillLock.unlock();
        }
    }

    /**
     * 调度多个广告加载任务，确保每个加载之间满足间隔
     * count: 要加载的广告数量
     */
    private void scheduleLoads(int count) {
        // Worked example with intervalSeconds 10, lastLoadSecond 95, now 100 and count 3: the
        // loads wait 5, 15 and 25 seconds, at 105, 115 and 125. If lastLoadSecond were 80, the
        // first would run at once and the second would wait 10.
        long now = System.currentTimeMillis() / 1000L;
        for (int i = 0; i < count; i++) {
            long allowAt;
            int waitSeconds;
            if (i == 0) {
                // first: based on the last load time
                allowAt = lastLoadSecond.get() + intervalSeconds;
                if (now >= allowAt) {
                    lastLoadSecond.set(now);
                    allowAt = now;
                    waitSeconds = 0;
                } else {
                    // Reserves the future slot so the following loads queue behind it.
                    lastLoadSecond.set(allowAt);
                    waitSeconds = (int) (allowAt - now);
                }
            } else {
                // subsequent: accumulate from predecessor's allowed time
                allowAt = lastLoadSecond.updateAndGet(x -> nextAllowedTime(now, x));
                waitSeconds = (int) (allowAt - now);
            }
            LogUtils.debug(tag + StringDecoder.decode(new byte[]{}, "") + allowAt + StringDecoder.decode(new byte[]{}, "") + waitSeconds);
            if (waitSeconds == 0) {
                TaskExecutor.execute(this::tryLoad);
            } else {
                TaskExecutor.executeAfterSeconds(this::tryLoad, waitSeconds);
            }
            // Each scheduled task holds one pending slot until it skips, loads or fails.
            pendingCount.incrementAndGet();
        }
    }

    /**
     * The next slot is one interval after the later of the predecessor slot and now, so a stale
     * predecessor never schedules into the past.
     */
    private long nextAllowedTime(long now, long predecessor) {
        return Math.max(predecessor, now) + intervalSeconds;
    }

    /**
     * 尝试加载广告(双重检查池大小)
     */
    private void tryLoad() {
        // The URL list can change between scheduling and running, so it is checked again here.
        if (isEmpty()) {
            LogUtils.warn(tag + StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        // Strictly greater because this task still counts itself as pending; with minSize 3, 2 ads
        // plus this task gives 3 and it loads, while 3 ads plus this task gives 4 and it releases
        // its slot.
        if (pendingCount.get() + ads.size() > minSize) {
            pendingCount.decrementAndGet();
            return;
        }
        LogUtils.debug(tag + StringDecoder.decode(new byte[]{}, "") + pendingCount.get());
        loadAd();
    }

    /**
     * 加载下一个广告
     */
    private void loadAd() {
        String url = nextUrl();
        LogUtils.debug(tag + StringDecoder.decode(new byte[]{}, "") + url);
        T item = createItem(url);
        item.setListener(new AdItem.AdItemListener() {
            @Override
            public void onLoaded(String key) {
                LogUtils.info(tag + StringDecoder.decode(new byte[]{}, "") + ads.size()
                        + StringDecoder.decode(new byte[]{}, "")
                        + String.valueOf(item));
                // accept decides whether a loaded ad enters the pool; rejected ads are destroyed
                // so they do not linger.
                if (accept(item)) {
                    ads.add(item);
                } else {
                    item.destroy();
                }
                // Adding before releasing the slot keeps pooled plus pending from briefly
                // undercounting, which could schedule an extra load.
                pendingCount.decrementAndGet();
            }

            @Override
            public void onLoadFailed(String reason) {
                LogUtils.warn(tag + StringDecoder.decode(new byte[]{}, "")
                        + reason + StringDecoder.decode(new byte[]{}, "") + ads.size());
                // A failed load is not retried here; a replacement is only scheduled by a later
                // poll or pollExpired.
                pendingCount.decrementAndGet();
                item.destroy();
            }
        });
        item.load();
    }

    /**
     * 检查广告是否可接受
     */
    protected abstract boolean accept(T item);

    /**
     * 检查广告是否过期
     */
    protected abstract boolean isExpired(T item);

}
