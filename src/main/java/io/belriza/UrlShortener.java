/*
 * Pluggable service that shortens a URL and answers through an AsyncFuture.
 */
package io.belriza;

public interface UrlShortener {
    AsyncFuture<String> shorten(String url);
}
