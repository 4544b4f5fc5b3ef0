/*
 * Reads the install and user IDs from Store and parses them into UUIDs, creating and saving a
 * random install ID the first time one is requested.
 */
package io.belriza;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.UUID;

/**
 * Singleton class that keeps track of all static IDs
 * - Install ID
 */
public final class AttributionIdManager {
    public final static AttributionIdManager INSTANCE = new AttributionIdManager();

    private AttributionIdManager() { }

    public static UUID getOrCreateInstallId(@NonNull Context context) {
        String foundId = Store.getInstallId(context);

        // A null or empty stored value counts as absent, and the new ID is saved before it is
        // returned so later calls get the same one.
        if (foundId == null || foundId.isEmpty()) {
            UUID newInstallId = UUID.randomUUID();

            Store.setInstallId(context, newInstallId.toString());

            return newInstallId;
        } else {
            // UUID.fromString throws IllegalArgumentException if the stored text is not a valid
            // UUID.
            return UUID.fromString(foundId);
        }
    }

    public static String getUserIdString(@NonNull Context context) {
        return Store.getUserId(context);
    }

    public static UUID getUserId(@NonNull Context context) {
        String userIdString = getUserIdString(context);
        // A null or empty stored user ID gives null rather than a UUID.
        return userIdString == null || userIdString.isEmpty() ? null : UUID.fromString(userIdString);
    }
}
