/*
 * Starts the app set ID read only on the first request and caches the future under a lock, so each
 * later caller on this provider reuses that one task.
 */
package io.belriza;

import android.content.Context;

import androidx.annotation.NonNull;

class AppSetIdProvider {
    private AsyncFuture appSetIdInfoFuture = null;

    AsyncFuture provideAppSetIdFuture(
        @NonNull Context context, @NonNull Logger logger, BaseBelriZaSdk belriZaSdk
    ) {
        synchronized (this) {
            if (appSetIdInfoFuture == null) {
                appSetIdInfoFuture = belriZaSdk
                    .executeAsFuture(new AppSetIdReaderTask(context, logger));
            }

            return appSetIdInfoFuture;
        }
    }
}
