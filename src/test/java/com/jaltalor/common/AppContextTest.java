/*
 * Exercises AppContext's static helpers against the Robolectric application: shared-preference
 * counters, strings and flags, JSON parsing with and without snake-case naming, and file writes
 * and reads. setUp hands the application to AppContext before every test because each helper
 * reaches its storage through it.
 */
package com.jaltalor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jaltalor.analysis.TokenCredentials;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppContextTest {
    @Before
    public void setUp() {
        AppContext.setApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void keepsCountersStringsAndFlagsInPrefs() {
        // Unset keys read as defaults: 0 for counts, the empty string for strings and false for
        // flags.
        assertEquals(0, AppContext.getPrefCount("launches"));
        AppContext.incrementPrefCount("launches");
        AppContext.incrementPrefCount("launches");
        assertEquals(2, AppContext.getPrefCount("launches"));

        assertEquals("", AppContext.getPrefString("device"));
        AppContext.putPrefString("device", "abc");
        assertEquals("abc", AppContext.getPrefString("device"));

        assertFalse(AppContext.getPrefBoolean("activated"));
        AppContext.putPrefBoolean("activated", true);
        assertTrue(AppContext.getPrefBoolean("activated"));
    }

    @Test
    public void parsesJsonWithAndWithoutSnakeCase() {
        TokenCredentials plain = AppContext.fromJson2("{\"accessKeyId\":\"a\",\"expiration\":5}", TokenCredentials.class);
        assertEquals("a", plain.accessKeyId);
        assertEquals(5, plain.expiration);

        TokenCredentials snake = AppContext.fromJsonWithNamingPolicy("{\"access_key_id\":\"b\"}", TokenCredentials.class, true);
        assertEquals("b", snake.accessKeyId);
        // With snake-case naming on, a camel-case key no longer matches the field, so accessKeyId
        // keeps its initial value. As asserted, that value is the empty string, not null.
        assertEquals("", AppContext.fromJsonWithNamingPolicy("{\"accessKeyId\":\"b\"}", TokenCredentials.class, true).accessKeyId);

        // Both empty and null input give null rather than throwing.
        assertNull(AppContext.fromJson2("", TokenCredentials.class));
        assertNull(AppContext.fromJson2(null, TokenCredentials.class));
    }

    @Test
    public void writesAndReadsFiles() {
        AppContext.writeFile("line1\nline2", "notes.txt");
        // The text read back ends with a newline the input lacked, so readFile appends one after
        // every line, including the last one.
        assertEquals("line1\nline2\n", AppContext.readFile("notes.txt"));
        assertNull(AppContext.readFile("absent.txt"));

        // the cache's file name is a hidden string: it names the files directory itself
        AppContext.saveCache("{}");
        assertNull(AppContext.loadCache());
    }
}
