/*
 * Builds an affiliate link of the form affiliateDomain/android/<package>/<userId>, optionally with
 * a URL-encoded channel query, and returns the shortened form when shortening succeeds within five
 * seconds.
 */
package io.belriza

import android.content.Context
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.concurrent.TimeUnit

internal class CreateAffiliateLinkTask(private val context: Context,
                                       private val environment: Environment,
                                       private val logger: Logger,
                                       private val urlShortener: UrlShortener,
                                       private val userIdFuture: AsyncFuture<String?>,
                                       private val channel: String?) : Task {
    override suspend fun execute(): String {
        // Every ".debug" occurrence is removed, so com.app.debug maps to com.app; a null user id
        // contributes an empty segment.
        val packageName = context.packageName.replace(".debug", "")
        val userId = userIdFuture.await()
        val baseURL = environment.affiliateDomain.plus("/android/")
            .plus(packageName)
            .plus("/")
            .plus(userId.orEmpty())
        val longLink = channel?.let {
            // A channel of "a b" is encoded as a+b; if encoding fails, the link drops the channel
            // parameter.
            try {
                "$baseURL?channel=${URLEncoder.encode(it, StandardCharsets.UTF_8.name())}"
            } catch (exception: UnsupportedEncodingException) {
                logger.error("Failed to encode channel with utf-8", exception)
                baseURL
            }
        } ?: baseURL
        try {
            // Results failing the isNullOrEmpty check, timeouts and any thrown error all fall back
            // to the unshortened long link.
            urlShortener.shorten(longLink).get(5, TimeUnit.SECONDS).let {
                if (!TextUtils.isNullOrEmpty(it)) {
                    return it
                }
            }
        } catch (exception: Throwable) {
            logger.error("Failed to shorten url", exception)
        }
        return longLink
    }
}
