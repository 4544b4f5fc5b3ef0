/*
 * Performs one HTTP exchange on the IO dispatcher. The request passes through the interceptor
 * chain and its body is gzip-compressed. A connection is then opened, optionally pinned,
 * configured and connected, the body is written, and the work is handed to readConnectionResponse.
 * Failures reach callback.onFailure, and the connection is disconnected in finally on every path.
 */
package io.belriza

import android.net.TrafficStats

import io.belriza.network.HttpCallback
import io.belriza.network.HttpRequest
import io.belriza.network.Interceptor
import io.belriza.network.InterceptorChain

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.nio.charset.StandardCharsets
import java.util.concurrent.atomic.AtomicReference
import java.util.zip.GZIPOutputStream

import javax.net.ssl.HttpsURLConnection

internal suspend fun HttpClientExecutor.sendRequest(
    interceptors: List<Interceptor>,
    originalRequest: HttpRequest,
    requireCertificatePinning: Boolean,
    callback: HttpCallback,
    contentType: String
) {
    withContext(Dispatchers.IO) {
        // Interceptor handling
        val interceptorChain = InterceptorChain(interceptors)
        // This chain instance is later passed to readConnectionResponse, so responses pass through
        // the same interceptors that handled the request.
        val request = interceptorChain.interceptRequest(originalRequest)

        // the request body is sent gzip-compressed
        val transformedBody: ByteArray? = request.body?.let { body ->
            val byteArrayOutputStream = ByteArrayOutputStream()
            // Closing the GZIP stream through use flushes the gzip trailer into the buffer before
            // toByteArray copies it.
            GZIPOutputStream(byteArrayOutputStream).use {
                it.write(body.toByteArray(StandardCharsets.UTF_8))
            }
            byteArrayOutputStream.toByteArray()
        }

        val url = URL(request.url)
        // Filled by writeConnectionRequest so that a write timeout can carry the underlying
        // exception as its cause.
        val writeOperationFailedException = AtomicReference<Exception?>()

        var httpURLConnection: HttpURLConnection? = null
        try {
            httpURLConnection = url.openConnection() as HttpURLConnection
            httpURLConnection.also { connection ->
                val pinningManager = CertificatePinningManager()
                if (requireCertificatePinning) {
                    // For a non-HTTPS URL this cast throws ClassCastException, which the catch
                    // below passes to onFailure.
                    pinningManager.prepareConnection(connection as HttpsURLConnection)
                }

                connection.requestMethod = request.connectionMethod.name
                transformedBody?.let {
                    connection.setRequestProperty("Content-Type", contentType)
                    connection.doOutput = true
                    // The fixed length is the compressed array's size, so a body that compresses
                    // to 300 bytes streams exactly 300 bytes.
                    connection.setFixedLengthStreamingMode(it.size)
                }

                applyHeaders(connection, request.immutableHeaders)
                connection.connectTimeout = connectionTimeOut
                connection.readTimeout = readTimeOut

                // Set before connect so that the socket opened by connect is tagged with the
                // thread id narrowed to Int.
                TrafficStats.setThreadStatsTag(Thread.currentThread().id.toInt())
                connection.connect()
                if (requireCertificatePinning) {
                    // Verification runs after connect, because server certificates are only
                    // available once the handshake has completed, and before any body bytes are
                    // sent.
                    pinningManager.verifyConnection(connection as HttpsURLConnection)
                }

                transformedBody?.let {
                    val writeSuccessful = writeConnectionRequest(
                        connection.outputStream,
                        it,
                        writeOperationFailedException
                    )

                    // A false result means the write did not finish; the timeout is reported and
                    // return skips reading the response, while finally still disconnects.
                    if (!writeSuccessful) {
                        val message = "WriteTimeOut, exceed timeout limit of $writeTimeOut ms"
                        val exception = writeOperationFailedException
                            .get()
                            ?.let { e -> ConnectionTimeoutException(message, e) }
                            ?: ConnectionTimeoutException(message)
                        callback.onFailure(exception)
                        return@withContext
                    }
                }

                readConnectionResponse(
                    connection,
                    callback,
                    request,
                    interceptorChain
                )
            }
        } catch (e: Exception) {
            // Connect and read timeouts surface as SocketTimeoutException and are wrapped in
            // ConnectionTimeoutException; other exceptions pass through unchanged.
            val exception = when {
                e is SocketTimeoutException ->
                    ConnectionTimeoutException("Operation timed out", e)
                else -> e
            }
            callback.onFailure(exception)
        } finally {
            // This is still null if openConnection or the cast threw, so there is nothing to
            // disconnect.
            httpURLConnection?.disconnect()
        }
    }
}
