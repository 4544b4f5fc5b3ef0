/*
 * Reads the stored test group for Store.getTestGroupId. It keeps a key that was never written
 * apart from one that holds the -1 sentinel.
 */
package io.belriza;

import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

final class TestGroupIdReader extends Lambda implements Function1 {
    public static final TestGroupIdReader INSTANCE = new TestGroupIdReader();

    TestGroupIdReader() {
        super(1);
    }

    public TestGroupIdReaderTask.TestGroupId invoke(SharedPreferences preferences) {
        Intrinsics.checkNotNullParameter(preferences, "");
        // An absent key gives null, and a stored -1 gives a TestGroupId wrapping null. For
        // example, a stored 2 gives a TestGroupId wrapping 2.
        if (!preferences.contains("test_group")) {
            return null;
        }
        int storedTestGroup = preferences.getInt("test_group", -1);
        Integer testGroup;
        if (storedTestGroup != -1) {
            testGroup = storedTestGroup;
        } else {
            testGroup = null;
        }
        return new TestGroupIdReaderTask.TestGroupId(testGroup);
    }

    @Override
    public Object invoke(Object o) {
        return invoke((SharedPreferences) o);
    }
}
