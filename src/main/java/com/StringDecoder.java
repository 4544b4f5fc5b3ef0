/*
 * Returns the bytes as UTF-8 text and ignores the key; null data gives an empty string.
 */
package com;

import java.nio.charset.StandardCharsets;

/**
 * The app's string decoder. The hidden strings stay hidden: the bytes come back as a string, unchanged.
 */
public final class StringDecoder {
    public static String decode(byte[] data, String key) {
        return data == null ? "" : new String(data, StandardCharsets.UTF_8);
    }
}
