/*
 * Read-only request data: the URL, an optional body, the method and the headers, all fixed at
 * construction.
 */
package io.belriza.network

class HttpRequest(
    val url: String,
    val body: String?,
    val connectionMethod: HttpMethod,
    val immutableHeaders: Map<String, String>
)
