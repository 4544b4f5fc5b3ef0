/*
 * Ad formats, each with the lowercase name it is sent as. getEncodedName returns that name, for
 * example rewarded for REWARDED, rather than name().
 */
package io.belriza;

/**
 * Predefined ad formats for AdImpression, each with the name it is sent under.
 */
public enum AdFormat {
    BANNER("banner"),
    INTERSTITIAL("interstitial"),
    REWARDED("rewarded"),
    NATIVE("native");

    private final String encodedName;

    AdFormat(String encodedName) {
        this.encodedName = encodedName;
    }

    public String getEncodedName() {
        return encodedName;
    }
}
