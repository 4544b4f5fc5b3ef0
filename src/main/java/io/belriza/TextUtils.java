/*
 * Static helper that treats a null string and a zero-length string alike.
 */
package io.belriza;

final class TextUtils {
    private TextUtils() {
    }

    static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
