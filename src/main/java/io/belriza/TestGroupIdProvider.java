/*
 * Caches one future for the test group id. The first call starts a TestGroupIdReaderTask through
 * scope.executeAsFuture, and later calls return that same future. setTestGroupId replaces the
 * future with a ValueFuture holding the given value. Both methods synchronise on the provider, so
 * concurrent first calls start only one task.
 */
package io.belriza;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class TestGroupIdProvider {

    private AsyncFuture testGroupId;

    public final synchronized AsyncFuture provideTestGroupIdFuture(Context context,
                                                             Logger logger,
                                                             BaseBelriZaSdk scope,
                                                             AsyncFuture stateAndLock) {
        Intrinsics.checkNotNullParameter(context, "");
        Intrinsics.checkNotNullParameter(logger, "");
        Intrinsics.checkNotNullParameter(scope, "");
        Intrinsics.checkNotNullParameter(stateAndLock, "");
        // Once a future exists, the arguments of later calls are ignored.
        if (testGroupId == null) {
            final AsyncFuture future = scope.executeAsFuture(new TestGroupIdReaderTask(context, logger, stateAndLock));
            Intrinsics.checkNotNullExpressionValue(future, "");
            this.testGroupId = future;
        }

        return testGroupId;
    }

    public final synchronized void setTestGroupId(Integer value) {
        testGroupId = new ValueFuture(value);
    }
}
