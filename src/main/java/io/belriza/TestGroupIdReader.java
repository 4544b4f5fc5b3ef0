package io.belriza;

import android.content.SharedPreferences;

import kotlin.jvm.o00QO0O.Oo000;
import kotlin.jvm.o00QO0O.oQOooQ;
import kotlin.jvm.oQoOQOo.o00QO0O_2;

/**
 * Separates never stored, which returns null, from stored as none: a stored -1 yields a
 * TestGroupId wrapping null.
 */
final class TestGroupIdReader extends oQOooQ implements o00QO0O_2 {
    public static final TestGroupIdReader INSTANCE = new TestGroupIdReader();

    TestGroupIdReader() {
        super(1);
    }

    public TestGroupIdReaderTask.TestGroupId invoke(SharedPreferences preferences) {
        Oo000.ooQQQoO(preferences, "");
        if (!preferences.contains("test_group")) {
            return null;
        }
        int k = preferences.getInt("test_group", -1);
        Integer testGroup;
        if (k != -1) {
            testGroup = k;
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
