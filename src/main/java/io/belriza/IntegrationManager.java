/*
 * Declares one call that runs an integration step for a given user id.
 */
package io.belriza;

public interface IntegrationManager {
    void performIronSourceIntegrationWith(String userId);
}
