/*
 * Checks ArrayUtils' copy, join and integer-parsing helpers, including what each returns for null
 * or unparsable input.
 */
package com.jaltalor.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArrayUtilsTest {
    @Test
    public void copiesJoinsAndParses() {
        String[] ids = {"a", "b"};
        String[] copy = ArrayUtils.copyArray(ids);
        // Changing the source after copying shows that the copy is a separate array and keeps the
        // old values.
        ids[0] = "z";
        assertArrayEquals(new String[]{"a", "b"}, copy);
        assertEquals(0, ArrayUtils.copyArray(null).length);

        // the separator and brackets are hidden strings
        assertEquals("ab", ArrayUtils.joinStrings(copy));
        assertEquals("", ArrayUtils.joinStrings(null));

        assertEquals(12, ArrayUtils.parseInt("12"));
        // A non-numeric string parses to 0, while parseIntOrDefault returns the given default for
        // null.
        assertEquals(0, ArrayUtils.parseInt("x"));
        assertEquals(7, ArrayUtils.parseIntOrDefault(null, 7));
    }
}
