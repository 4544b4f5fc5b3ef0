/*
 * Narrows a shared DatabaseInterface to the integrity secret and the token-sent flag, passing each
 * suspend call straight through without change.
 */
package io.belriza

internal class AttributionDatabaseWrapper(
    private val databaseInterface: DatabaseInterface,
    private val closer: AutoCloseable
) : DatabaseAttributionInterface {
    override suspend fun getIntegritySecret(): String? {
        return databaseInterface.getIntegritySecret()
    }

    override suspend fun isIntegrityTokenSent(): Boolean {
        return databaseInterface.isIntegrityTokenSent()
    }

    override suspend fun setIntegritySecret(secret: String) {
        databaseInterface.setIntegritySecret(secret)
    }

    override suspend fun setIntegrityTokenSent(isSent: Boolean) {
        databaseInterface.setIntegrityTokenSent(isSent)
    }

    /**
     * Close acts only on the closer given at construction, not on databaseInterface directly, so
     * whoever builds this wrapper decides what gets released.
     */
    override fun close() {
        closer.close()
    }
}
