/*
 * Reads the status code, body and message from an already connected HttpURLConnection on the IO
 * dispatcher. It builds an HttpResponse bound to the processed request, runs it through the
 * response side of the interceptor chain, and then passes the result to the callback.
 */
package io.belriza

import io.belriza.network.HttpCallback
import io.belriza.network.HttpRequest
import io.belriza.network.HttpResponse
import io.belriza.network.InterceptorChain

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.net.HttpURLConnection

internal suspend fun HttpClientExecutor.readConnectionResponse(
    connection: HttpURLConnection,
    callback: HttpCallback,
    processedRequest: HttpRequest,
    interceptorChain: InterceptorChain
) {
    withContext(Dispatchers.IO) {
        // A 404, for example, falls outside 200..299, so its body is read from errorStream rather
        // than inputStream.
        val code = connection.responseCode
        // successful responses are read from the input stream, all others from the error stream
        val responseInputStream = if (code in 200..299) {
            connection.inputStream
        } else {
            connection.errorStream
        }

        val body = readResponseBody(connection, responseInputStream)

        val response = HttpResponse.Builder(processedRequest).apply {
            setBody(body)
            setMessage(connection.responseMessage)
            setCode(connection.responseCode)
        }.build()

        callback.onResponse(interceptorChain.interceptResponse(response))
    }
}
