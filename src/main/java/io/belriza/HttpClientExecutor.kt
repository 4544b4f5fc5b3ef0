/*
 * Holds the steps of one HttpURLConnection exchange: it copies headers onto the connection, writes
 * the request body under a coroutine timeout, and reads the response body as UTF-8 text. The
 * caller owns the connection. Both stream helpers close the stream they are handed.
 */
package io.belriza

import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.nio.charset.StandardCharsets
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Sends requests over HttpURLConnection (see sendRequest), with the timeouts in milliseconds.
 */
internal class HttpClientExecutor(
    val connectionTimeOut: Int,
    val readTimeOut: Int,
    val writeTimeOut: Long
) {
    fun applyHeaders(connection: HttpURLConnection, headers: Map<String, String>) {
        // setRequestProperty replaces any value already set on this connection under the same
        // name, so these headers override earlier ones.
        headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
    }

    /**
     * Writes and closes the body. False when it fails, with the error kept in failure, or when it
     * takes longer than writeTimeOut.
     */
    suspend fun writeConnectionRequest(
        outputStream: OutputStream,
        body: ByteArray,
        failure: AtomicReference<Exception?>
    ): Boolean = withTimeoutOrNull(writeTimeOut) {
        // runInterruptible runs the blocking write on the IO dispatcher and interrupts it when
        // withTimeoutOrNull cancels. A timeout yields null, which becomes false while failure
        // stays null; that is how a caller tells a timeout from a write error.
        runInterruptible(Dispatchers.IO) {
            try {
                outputStream.use { it.write(body) }
                true
            } catch (e: Exception) {
                failure.set(e)
                false
            }
        }
    } ?: false

    /**
     * The body as UTF-8 text; null when there is no stream (e.g. an error without a body).
     */
    fun readResponseBody(connection: HttpURLConnection, inputStream: InputStream?): String? =
        inputStream?.use { String(it.readBytes(), StandardCharsets.UTF_8) }
}
