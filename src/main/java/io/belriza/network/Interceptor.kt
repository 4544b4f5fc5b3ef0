/*
 * Each hook returns the object to use from then on, either the one it was given or a replacement.
 */
package io.belriza.network

/**
 * Rewrites a request before it is sent and its response before the callback sees it.
 */
interface Interceptor {
    fun interceptRequest(request: HttpRequest): HttpRequest

    fun interceptResponse(response: HttpResponse): HttpResponse
}
