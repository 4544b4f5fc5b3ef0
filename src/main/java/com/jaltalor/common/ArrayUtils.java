/*
 * Small static helpers for copying, joining and parsing that return a value instead of throwing
 * when given null input.
 */
package com.jaltalor.common;

import com.StringDecoder;

import java.util.Arrays;

public final class ArrayUtils {

    public static String[] copyArray(String[] src) {
        if (src == null) return new String[0];
        // Shallow copy: the new array holds the same String references.
        return Arrays.copyOf(src, src.length);
    }

    public static String joinStrings(String[] src) {
        if (src == null) return StringDecoder.decode(new byte[]{}, "");
        // The joined elements are wrapped between a prefix and a suffix from StringDecoder; an
        // empty array yields just prefix plus suffix.
        return StringDecoder.decode(new byte[]{}, "") + String.join(StringDecoder.decode(new byte[]{}, ""), src) + StringDecoder.decode(new byte[]{}, "");
    }

    public static int parseInt(String s) {
        return parseIntOrDefault(s, 0);
    }

    public static int parseIntOrDefault(String s, int defaultValue) {
        try {
            // Null, text such as "12a", and values beyond int range all fall back to the default.
            return Integer.parseInt(s);
        } catch (Exception ignored) {
        }

        return defaultValue;
    }
}
