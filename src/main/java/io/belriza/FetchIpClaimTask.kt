/*
 * Fetches a signed IP claim token over the given IP protocol and returns it from a suspending
 * call. It first waits for the advertiser ID, then bridges the callback-based HTTP client into a
 * coroutine. Before resuming with the token, it publishes the request duration tagged with the
 * connection type.
 */
package io.belriza

import android.content.Context
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import org.json.JSONObject

class FetchIpClaimTask(
    private val context: Context,
    private val advertiserId: AsyncFuture<AdvertiserIdInfo>,
    private val httpClient: HttpClient,
    private val logger: Logger,
    private val protocol: IPProtocol
) : Task {


    override suspend fun execute(): Any {

        val type = DeviceInfo.getInstance().getConnectionType(context)
        // The start time is taken before awaiting the advertiser ID, so the published duration
        // also includes that wait.
        val start = System.currentTimeMillis()
        val adId = advertiserId.await().advertiserId
        return suspendCoroutine { continuation ->

            // ensures the continuation is resumed only once
            val continued = AtomicBoolean()

            httpClient.getSignedIpClaim(context, logger, protocol, adId, object : Promise<JSONObject> {
                override fun resolve(response: JSONObject) {
                    // An exception from parsing the response or from logging lands in onFailure,
                    // so a malformed response resumes the coroutine with that exception.
                    runCatching {
                        val claim = DTOSignIPResponse(response)
                        logger.publishMetric(
                            protocol.claimDurationMetric,
                            System.currentTimeMillis() - start,
                            LoggerFieldsImpl().with("Network", type.toString())
                        )
                        logger.debug(
                            "Got IP claim",
                            LoggerFieldsImpl().with("ip", claim.ip).with("type", claim.type)
                        )
                        if (continued.getAndSet(true).not()) continuation.resume(claim.token)
                    }.onFailure {
                        if (continued.getAndSet(true).not()) continuation.resumeWithException(it)
                    }
                }

                // The empty else makes the if an expression of type Unit, which matches reject's
                // return type, and a second resume attempt is simply ignored.
                override fun reject(e: Throwable) = if (continued.getAndSet(true).not()) {
                    continuation.resumeWithException(e)
                } else {
                }

            })
        }
    }

}
