package com.jaltalor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppContextTest {
    static class Token {
        String accessKeyId;
        long expiration;
    }

    @Before
    public void setUp() {
        AppContext.setApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void keepsCountersStringsAndFlagsInPrefs() {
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
        Token plain = AppContext.fromJson2("{\"accessKeyId\":\"a\",\"expiration\":5}", Token.class);
        assertEquals("a", plain.accessKeyId);
        assertEquals(5, plain.expiration);
        assertEquals("a", AppContext.fromJson("{\"accessKeyId\":\"a\"}", Token.class).accessKeyId);

        Token snake = AppContext.fromJsonWithNamingPolicy("{\"access_key_id\":\"b\"}", Token.class, true);
        assertEquals("b", snake.accessKeyId);
        assertNull(AppContext.fromJsonWithNamingPolicy("{\"accessKeyId\":\"b\"}", Token.class, true).accessKeyId);

        assertNull(AppContext.fromJson2("", Token.class));
        assertNull(AppContext.fromJson2(null, Token.class));
    }

    @Test
    public void writesAndReadsFiles() {
        AppContext.writeFile("line1\nline2", "notes.txt");
        assertEquals("line1\nline2\n", AppContext.readFile("notes.txt"));
        assertNull(AppContext.readFile("absent.txt"));

        // the cache's file name is a hidden string: it names the files directory itself
        AppContext.saveCache("{}");
        assertNull(AppContext.loadCache());
    }
}
