/*
 * fold applies the interceptors first to last on requests, and foldRight applies them last to
 * first on responses. With [A, B], a request goes through A then B, and its response through B
 * then A. An empty list returns both unchanged.
 */
package io.belriza.network

/**
 * Passes a request through the interceptors in order, and a response through them in reverse.
 */
class InterceptorChain(private val interceptors: List<Interceptor>) {
    fun interceptRequest(request: HttpRequest): HttpRequest =
        interceptors.fold(request) { current, interceptor -> interceptor.interceptRequest(current) }

    fun interceptResponse(response: HttpResponse): HttpResponse =
        interceptors.foldRight(response) { interceptor, current -> interceptor.interceptResponse(current) }
}
