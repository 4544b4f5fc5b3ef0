/*
 * Receives a finished HTTP response or the exception that stopped the request.
 */
package io.belriza.network

interface HttpCallback {
    fun onResponse(response: HttpResponse)

    fun onFailure(exception: Exception)
}
