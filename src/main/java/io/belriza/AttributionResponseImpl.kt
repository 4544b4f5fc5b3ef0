/*
 * Immutable AttributionResponse in which every getter returns its constructor argument unchanged.
 * The nested classes do the same for the campaign, channel, network and recruiter parts. Only the
 * source id, bundle id, placement, adset id and recruiter may be null; the rest must be given.
 * Fields are private vals without setters, so a different value needs a new instance. These are
 * plain classes rather than data classes, so equals compares identity, and two rebuilds of the
 * same stored attribution are not equal.
 */
package io.belriza

import java.util.Date
import java.util.UUID

/**
 * Attribution as stored by Store.setAttributionFinished and rebuilt by StoredOutputReader.
 */
class AttributionResponseImpl(
    private val userId: UUID,
    private val installId: UUID,
    private val userType: String,
    private val campaign: CampaignImpl,
    private val type: String,
    private val channel: ChannelImpl,
    private val network: NetworkImpl,
    private val sourceId: String?,
    private val sourceBundleId: String?,
    private val sourcePlacement: String?,
    private val adsetId: String?,
    private val recruiter: RecruiterImpl?,
    private val createdAt: Date,
    private val redownload: Boolean
) : AttributionResponse {
    override fun getUserId(): UUID = userId
    override fun getInstallId(): UUID = installId
    override fun getUserType(): String = userType
    override fun getCampaign(): AttributionResponse.Campaign = campaign
    override fun getType(): String = type
    override fun getChannel(): AttributionResponse.Channel = channel
    override fun getNetwork(): AttributionResponse.Network = network
    /**
     * These four, together with the recruiter, may be null, so callers must handle a missing
     * source id, bundle id, placement or adset id.
     */
    override fun getSourceId(): String? = sourceId
    override fun getSourceBundleId(): String? = sourceBundleId
    override fun getSourcePlacement(): String? = sourcePlacement
    override fun getAdsetId(): String? = adsetId
    override fun getRecruiter(): AttributionResponse.Recruiter? = recruiter
    override fun getCreatedAt(): Date = createdAt
    override fun getRedownload(): Boolean = redownload

    /**
     * Campaign, channel and network each pair an int id with a name; the boolean flags mark
     * organic campaigns and incentivised channels.
     */
    class CampaignImpl(private val id: Int, private val name: String, private val type: String, private val organic: Boolean) :
        AttributionResponse.Campaign {
        override fun getId(): Int = id
        override fun getName(): String = name
        override fun getType(): String = type
        override fun isOrganic(): Boolean = organic
    }

    class ChannelImpl(private val id: Int, private val name: String, private val incent: Boolean) : AttributionResponse.Channel {
        override fun getId(): Int = id
        override fun getName(): String = name
        override fun isIncent(): Boolean = incent
    }

    class NetworkImpl(private val id: Int, private val name: String) : AttributionResponse.Network {
        override fun getId(): Int = id
        override fun getName(): String = name
    }

    /**
     * The stored recruiter keeps no client id, so getClientId is null.
     */
    class RecruiterImpl(
        private val advertiserId: String,
        private val userId: String,
        private val packageId: String,
        private val platform: String
    ) : AttributionResponse.Recruiter {
        override fun getAdvertiserId(): String = advertiserId
        override fun getUserId(): String = userId
        override fun getPackageId(): String = packageId
        override fun getPlatform(): String = platform
        /**
         * Returns null regardless of what was stored, so code needing a client id cannot get one
         * from this class.
         */
        override fun getClientId(): String? = null
    }
}
