/*
 * Checks Rc4Cipher's raw encryption against a fixed vector and its Base64 round trip of UTF-8
 * text; null input to encryptToBase64 gives null.
 */
package com.jaltalor.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Rc4CipherTest {
    @Test
    public void encryptsAndDecryptsWithARealKey() throws Exception {
        // the classic RC4 test vector: key "Key", plain text "Plaintext"
        byte[] expected = {(byte) 0xBB, (byte) 0xF3, 0x16, (byte) 0xE8, (byte) 0xD9, 0x40, (byte) 0xAF, 0x0A, (byte) 0xD3};
        assertArrayEquals(expected, Rc4Cipher.encrypt("Plaintext", "Key", "UTF-8"));

        // The text mixes a CJK character with an accented letter, so the round trip also covers
        // multi-byte characters under the given charset.
        String sealed = Rc4Cipher.encryptToBase64("{\"code\":200,\"\u540d\":\"\u00fc\"}", "secret", "UTF-8");
        assertEquals("{\"code\":200,\"\u540d\":\"\u00fc\"}", Rc4Cipher.decryptFromBase64(sealed, "secret", "UTF-8"));
        assertNull(Rc4Cipher.encryptToBase64(null, "secret", "UTF-8"));
    }
}
