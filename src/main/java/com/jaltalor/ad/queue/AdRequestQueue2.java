/*
 * Runs ad requests for named pages one at a time from a double-ended queue; each entry is taken
 * from the head, run after its own delay, and turned into a loader chosen by its page name. The
 * loader's listener callbacks call processNext, so the next entry starts only after the current
 * load finishes or fails. Load timings per page name go into a static map that every instance
 * shares, and reward loads consult it to skip requests that come too soon. The constructor only
 * fills the queue, so nothing runs until an enqueue method or startQueue is called.
 */
package com.jaltalor.ad.queue;

import com.StringDecoder;
import com.jaltalor.ad.AdType;
import com.jaltalor.ad.cache.PageEntry;
import com.jaltalor.ad.cache.PageSpec;
import com.jaltalor.ad.cache.PageStats;
import com.jaltalor.ad.adhandler.AdHandlerBase;
import com.jaltalor.ad.adhandler.AdHolder;
import com.jaltalor.ad.adhandler.RewardVideoAdBase;
import com.jaltalor.ad.cache2.FirstRule;
import com.jaltalor.ad.cache2.SecondRule;
import com.jaltalor.ad.cache2.ThirdRule;
import com.jaltalor.ad.floaticon.InterstitialAd;
import com.jaltalor.ad.floaticon.NativeExpressAd;
import com.jaltalor.ad.floaticon.RewardVideoAdapter;
import com.jaltalor.ad.flow.AdLoader;
import com.jaltalor.ad.flow.CachedRewardLoader;
import com.jaltalor.ad.flow.InterstitialLoader;
import com.jaltalor.ad.flow.NoAdLoader;
import com.jaltalor.ad.flow.NativeLoader;
import com.jaltalor.adconfig.ResultStore.AdConfig;
import com.jaltalor.common.LogUtils;
import com.jaltalor.envcheck.ActivityTracker;
import com.jaltalor.envcheck.TaskExecutor;

import java.util.Deque;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.atomic.AtomicInteger;

public final class AdRequestQueue2 {


    /**
     * Head entries run first; enqueueFirst lets urgent requests jump ahead of the page lists added
     * at construction.
     */
    private final Deque<PageEntry> pending = new ConcurrentLinkedDeque<>();

    /**
     * True from startQueue until processNext finds the queue empty, so that a second startQueue
     * does not start a parallel chain.
     */
    private volatile boolean busy = false;

    /**
     * Counts non-cached native loads and is never reset, so the modulo test in countImpression
     * fires once every impressionInterval loads.
     */
    private final AtomicInteger requestCount = new AtomicInteger();
    /**
     * The entry most recently passed to loadAd; onFinished stamps its finish time, which works
     * because only one request is in flight at a time.
     */
    private PageEntry lastRequest;

    /**
     * Static, so timings recorded by one queue affect shouldLoad in every other queue; the value
     * is the entry's own stats object, so later writes to finishTime show up here.
     */
    private static final Map<String, PageStats> entryMap = new ConcurrentHashMap<>();

    /**
     * 按顺序把各组页面加入队列（不启动）
     *
     * @param pageLists 页面名列表
     */
    public AdRequestQueue2(String[]... pageLists) {
        // Pages are added to the tail in argument order, then in array order, and nothing starts
        // here.
        for (String[] pages : pageLists) {
            for (String page : pages) {
                pending.offerLast(PageEntry.create(page));
            }
        }
    }

    /**
     * Returns false when the previous stats for the same page name are close in time; for example,
     * start times of 10000 and 11500 differ by 1500, which is at most 2000, so the load is
     * skipped. With no earlier stats it returns true.
     */
    private boolean shouldLoad(PageEntry item) {
        boolean toLoad = true;
        PageStats stats = entryMap.get(item.pageName);
        LogUtils.d(StringDecoder.decode(new byte[]{}, "") + stats + StringDecoder.decode(new byte[]{}, "") + item.stats);
        if (stats != null) {
            long now = System.currentTimeMillis();
            // 开始时间相差不超过2000毫秒
            if (Math.abs(stats.startTime - item.stats.startTime) <= 2000
            // 上次发出请求后的2000毫秒内
                    || now - stats.requestTime <= 2000
            // 上次请求完成后的200毫秒内
                    || now - stats.finishTime <= 200
            ) {
                toLoad = false;
            }
        }
        return toLoad;
    }

    private void countImpression(AdLoader ad) {
        if (ad.adType == AdType.NATIVE && !ad.cached && AdConfig.isImpressionCountEnabled()) {
            // Cached native loads and other ad types do not count; with an interval of 5, the 5th,
            // 10th, 15th and later counted loads each push an extra request to the head.
            requestCount.incrementAndGet();
            LogUtils.d(StringDecoder.decode(new byte[]{}, "") + requestCount.get() + StringDecoder.decode(new byte[]{}, "") + AdConfig.impressionInterval);
            // 每达到配置的次数，向队首插入一个请求
            if (requestCount.get() % AdConfig.impressionInterval == 0) {
                enqueueFirst(PageEntry.create(StringDecoder.decode(new byte[]{}, "")));
            }
        }
    }

    /**
     * 添加广告请求到队列的末尾
     *
     * @param item 广告请求
     */
    public void enqueueLast(PageEntry item) {
        // If a chain is already running, startQueue does nothing and the item simply waits its
        // turn.
        pending.offerLast(item);
        startQueue();
    }

    /**
     * 添加广告请求到队列的起始位置
     *
     * @param item 广告请求
     */
    public void enqueueFirst(PageEntry item) {
        pending.offerFirst(item);
        startQueue();
    }

    /**
     * 添加广告页面到队列的末尾
     *
     * @param spec 页面集合
     */
    public void enqueueAll(PageSpec spec) {
        // Pages are appended in the iteration order of getPages.
        pending.addAll(spec.getPages());
        startQueue();
    }

    /**
     * The only way to start processing; afterwards the listener callbacks drive the chain.
     */
    public void startQueue() {
        if (!busy) {
            busy = true;
            processNext();
        }
    }

    /**
     * 取出队首的请求并延迟执行
     * <p>
     * 队列为空时结束处理
     */
    private void processNext() {
        // 取出第一个
        PageEntry item = pending.pollFirst();
        if (item != null) {
            // The request does not run here: it runs after item.delayMillis, so a head-inserted
            // entry with a delay still holds the queue for that time.
            LogUtils.d(StringDecoder.decode(new byte[]{}, "") + item.pageName);
            // 延迟后发起请求
            TaskExecutor.executeAfterMillis(() -> runRequest(item), item.delayMillis);
        } else {
            LogUtils.d(StringDecoder.decode(new byte[]{}, ""));
            // Clearing the flag lets the next enqueue start a fresh chain.
            busy = false;
        }
    }


    private void runRequest(PageEntry item) {
        loadAd(item);
    }

    /**
     * Used when something must happen before the queue advances; it removes itself before
     * advancing, so one registration moves the queue by one step.
     */
    private final ActivityTracker.ActivityListener timerCallback = new ActivityTracker.ActivityListener() {
        @Override
        public void onShow() {
            ActivityTracker.removeListener(AdRequestQueue2.this.timerCallback);
            processNext();
        }
    };

    private void loadAd(PageEntry item) {
        // createAd runs before this entry's stats are stored, so shouldLoad compares against the
        // earlier request for the same page name, not this one.
        AdLoader ad = createAd(item);
        countImpression(ad);
        ad.setListener(adListener);
        item.stats.requestTime = System.currentTimeMillis();
        lastRequest = item;
        // Replaces any earlier stats for this page name.
        entryMap.put(item.pageName, item.stats);
        ad.load();
    }

    public AdLoader createAd(PageEntry item) {
        // 根据页面名创建广告加载器
        String pageName = item.pageName;
        int kind;
        // 先按哈希值匹配，再比较页面名
        switch (pageName.hashCode()) {
            // Each case matches the hash and then confirms with equals; an unmatched name or a
            // hash collision gives kind -1 and ends in NoAdLoader.
            case -1509663536:
                kind = pageName.equals(StringDecoder.decode(new byte[]{}, "")) ? 4 : -1;
                break;
            case -1509663505:
                kind = pageName.equals(StringDecoder.decode(new byte[]{}, "")) ? 0 : -1;
                break;
            case -1509663292:
                kind = pageName.equals(StringDecoder.decode(new byte[]{}, "")) ? 3 : -1;
                break;
            case 445071650:
                kind = pageName.equals(StringDecoder.decode(new byte[]{}, "")) ? 1 : -1;
                break;
            case 912320521:
                kind = pageName.equals(StringDecoder.decode(new byte[]{}, "")) ? 2 : -1;
                break;
            default:
                kind = -1;
                break;
        }
        // Kinds 0 and 2 need ads enabled, kind 1 also needs the secondary switch, kind 3 depends
        // on shouldLoad, and kind 4 has no check.
        switch (kind) {
            case 0:
                if (AdConfig.isAdEnabled()) {
                    // poll may return null, and the null is passed straight to the loader.
                    NativeExpressAd nativeExpressAd = (NativeExpressAd) SecondRule.getInstance().poll();
                    ActivityTracker.logMessage(StringDecoder.decode(new byte[]{}, "") + (nativeExpressAd == null ? StringDecoder.decode(new byte[]{}, "") : nativeExpressAd.getAdType()));
                    return new NativeLoader(nativeExpressAd, new AdHolder());
                }
                break;
            case 1:
                if (AdConfig.isAdEnabled() && AdConfig.isSecondaryEnabled()) {
                    NativeExpressAd nativeExpressAd = (NativeExpressAd) SecondRule.getInstance().poll();
                    ActivityTracker.logMessage(StringDecoder.decode(new byte[]{}, "") + (nativeExpressAd == null ? StringDecoder.decode(new byte[]{}, "") : nativeExpressAd.getAdType()));
                    return new NativeLoader(nativeExpressAd, new AdHolder());
                }
                break;
            case 2:
                if (AdConfig.isAdEnabled()) {
                    NativeExpressAd nativeExpressAd = (NativeExpressAd) SecondRule.getInstance().poll();
                    ActivityTracker.logMessage(StringDecoder.decode(new byte[]{}, "") + (nativeExpressAd == null ? StringDecoder.decode(new byte[]{}, "") : nativeExpressAd.getAdType()));
                    // The same as kind 0 except for the extra true flag to the loader.
                    return new NativeLoader(nativeExpressAd, new AdHolder(), true);
                }
                break;
            case 3:
                if (shouldLoad(item)) {
                    RewardVideoAdapter rewardVideoAdapter = (RewardVideoAdapter) FirstRule.getInstance().poll();
                    ActivityTracker.logMessage(StringDecoder.decode(new byte[]{}, "") + (rewardVideoAdapter == null ? StringDecoder.decode(new byte[]{}, "") : rewardVideoAdapter.getAdType()));
                    return new CachedRewardLoader(rewardVideoAdapter, new RewardVideoAdBase(), true);
                }
                // A skipped reward request still gets a loader, so the listener and the queue
                // chain keep working.
                return new NoAdLoader();
            case 4:
                InterstitialAd interstitialAd = (InterstitialAd) ThirdRule.getInstance().poll();
                ActivityTracker.logMessage(StringDecoder.decode(new byte[]{}, "") + (interstitialAd == null ? StringDecoder.decode(new byte[]{}, "") : interstitialAd.getAdType()));
                return new InterstitialLoader(interstitialAd, new AdHandlerBase());
            default:
                break;
        }
        // A fallback for disabled configs or unknown names, so callers always get a non-null
        // loader.
        return new NoAdLoader();
    }

    private final AdLoader.AdLoadListener adListener = new AdLoader.AdLoadListener() {
        @Override
        public void onFinished(AdLoader ad) {
            LogUtils.i(StringDecoder.decode(new byte[]{}, "") + ad.adType + StringDecoder.decode(new byte[]{}, ""));
            // 广告加载成功
            // 记录请求完成的时间
            if (lastRequest != null) {
                // This is what feeds the 200 ms finish-time check in shouldLoad.
                lastRequest.stats.finishTime = System.currentTimeMillis();
            }
            processNext();
        }

        @Override
        public void onFailed(AdLoader ad, AdLoader.FailReason error) {
            // 广告加载失败
            LogUtils.e(StringDecoder.decode(new byte[]{}, "") + ad.adType + StringDecoder.decode(new byte[]{}, "") + error);
            // The retry entry goes to the head; because busy is still true, enqueueFirst does not
            // start another chain, and the processNext below picks it up next.
            if (ad.adType == AdType.NATIVE) {
                enqueueFirst(PageEntry.create(StringDecoder.decode(new byte[]{}, "")));
            }
            processNext();
        }
    };
}
