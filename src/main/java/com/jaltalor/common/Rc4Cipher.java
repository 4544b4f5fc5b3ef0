/*
 * Implements the RC4 stream cipher on byte arrays, with Base64 wrappers for strings.
 * createKeyState runs the key schedule to build a 256-byte permutation, and transform builds a
 * fresh schedule on each call and XORs each data byte with one keystream byte. Since XOR undoes
 * itself, text encrypted with encryptToBase64 comes back from decryptFromBase64 when both use the
 * same key and charset.
 */
package com.jaltalor.common;

import android.util.Base64;

import com.StringDecoder;

import java.io.UnsupportedEncodingException;

public class Rc4Cipher {
    public static String defaultKey = StringDecoder.decode(new byte[]{}, "");

    public static String encryptToBase64(String text, String key, String charset) throws UnsupportedEncodingException {
        if (text != null && key != null) {
            return Base64.encodeToString(encrypt(text, key, charset), Base64.DEFAULT);

        } else {
            return null;
        }
    }

    public static byte[] encrypt(String text, String key, String charset) throws UnsupportedEncodingException {
        if (text != null && key != null) {
            // A null or empty charset falls back to the platform default, and decryption must then
            // use the same default.
            if (charset != null && !charset.isEmpty()) return transform(text.getBytes(charset), key);
            else return transform(text.getBytes(), key);
        } else {
            return null;
        }
    }

    public static String decryptFromBase64(String data, String key, String charset) throws UnsupportedEncodingException {
        if (data != null && key != null) {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            if (charset != null && !charset.isEmpty()) return new String(transform(bytes, key), charset);
            else return new String(transform(bytes, key));
        } else {
            return null;
        }
    }

    private static byte[] createKeyState(String key) {
        // Key bytes always use the platform default charset, even when the text uses a named one.
        byte[] input = key.getBytes();
        byte[] result = new byte[256];

        // Initialize array with values from 0 to 255
        for (int i = 0; i < 256; i++) {
            // The permutation starts as the identity 0..255 before the key mixes it.
            result[i] = (byte) i;
        }

        if (input.length == 0) return null;

        for (int i = 0, j = 0, keyIndex = 0; i < 256; i++) {
            // Masking with 0xff reads each byte as 0..255; a stored (byte) 0xF0 counts as 240, not
            // -16.
            j += (result[i] & 0xff) + (input[keyIndex] & 0xff);
            j &= 0xff;

            // Swap values at indices i and j
            byte temp = result[i];
            result[i] = result[j];
            result[j] = temp;

            // The key repeats cyclically: a 3-byte key uses bytes 0, 1, 2, 0, 1, 2 and so on
            // across all 256 steps.
            keyIndex = (keyIndex + 1) % input.length;
        }
        return result;
    }

    private static byte[] transform(byte[] data, String key) {
        byte[] state = createKeyState(key);
        byte[] buffer = new byte[data.length];

        // i and j carry over from byte to byte; i is incremented before use, so the first byte
        // draws on state[1].
        for (int n = 0, i = 0, j = 0; n < data.length; n++) {
            i++;
            i &= 0xff;

            j += (state[i] & 0xff);
            j &= 0xff;

            byte swap = state[i];
            state[i] = state[j];
            state[j] = swap;

            int k = ((state[i] & 0xff) + (state[j] & 0xff));
            k &= 0xff;

            // The same key always produces the same keystream, so running transform twice returns
            // the original bytes.
            buffer[n] = (byte) (state[k] ^ data[n]);
        }
        return buffer;
    }
}
