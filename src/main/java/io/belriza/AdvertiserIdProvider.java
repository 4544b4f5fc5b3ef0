/*
 * Starts the advertiser ID read only on the first request and caches the future under a lock, so
 * every later or concurrent caller on this provider shares that one task.
 */
package io.belriza;

import android.content.Context;

import androidx.annotation.NonNull;

class AdvertiserIdProvider {
    private AsyncFuture advertiserIdInfoFuture = null;

    AsyncFuture provideAdvertiserIdFuture(
        @NonNull Context context, @NonNull Logger logger, BaseBelriZaSdk belriZaSdk
    ) {
        synchronized (this) {
            if (advertiserIdInfoFuture == null) {
                advertiserIdInfoFuture = belriZaSdk
                    .executeAsFuture(new AdvertiserIdReaderTask(context, logger));
            }

            return advertiserIdInfoFuture;
        }
    }
}
