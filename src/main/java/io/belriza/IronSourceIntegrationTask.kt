/*
 * Awaits a user id from an asynchronous future and hands it to the IronSource integration, logging
 * a failure before passing it on.
 */
package io.belriza

class IronSourceIntegrationTask(
    private val logger: Logger,
    private val userIdFuture: AsyncFuture<*>,
    private val integrationManager: IntegrationManager
) : Task {

    override suspend fun execute() {
        val fetchedUserId: String = try {
            userIdFuture.await() as String
        } catch (e: Throwable) {
            logger.error("Failed to get user id for IronSource integration", e);
            // Rethrowing skips the integration; a non-String result fails the cast and ends up
            // here too.
            throw e
        }
        integrationManager.performIronSourceIntegrationWith(fetchedUserId)
    }
}
