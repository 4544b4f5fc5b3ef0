package io.belriza;

import android.content.Context;

import kotlin.jvm.o00QO0O.Oo000;

/**
 * Keeps one shared future: the first call starts the read task, and later calls reuse it until
 * setTestGroupId replaces it.
 */
public final class TestGroupIdProvider {

    private AsyncFuture testGroupId;

    public final synchronized AsyncFuture provideTestGroupIdFuture(Context context,
                                                             HttpLogger logger,
                                                             BaseBelriZaSdk scope,
                                                             AsyncFuture stateAndLock) {
        Oo000.ooQQQoO(context, "");
        Oo000.ooQQQoO(logger, "");
        Oo000.ooQQQoO(scope, "");
        Oo000.ooQQQoO(stateAndLock, "");
        if (testGroupId == null) {
            final Object o = scope.executeAsFuture(new TestGroupIdReaderTask(context, logger, stateAndLock));
            Oo000.o00QO0O(o, "");
            this.testGroupId = (AsyncFuture) o;
        }

        return testGroupId;
    }

    /**
     * Replaces any pending read, so later callers get a ValueFuture holding this value, even when
     * it is null.
     */
    public final synchronized void setTestGroupId(Integer value) {
        testGroupId = new ValueFuture(value);
    }
}
