/*
 * Reads the three attribution timestamps from the preferences store as one AttributionTimestamps
 * value, or returns null when no first attribution time is stored. Store.getAttributionTimestamps
 * passes the shared INSTANCE to SharedPreferencesKt.withIO together with the preferences.
 */
package io.belriza;

import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

final class AttributionTimestampsReader extends Lambda implements Function1 {
    public static final AttributionTimestampsReader INSTANCE = new AttributionTimestampsReader();

    AttributionTimestampsReader() {
        super(1);
    }

    public AttributionTimestamps invoke(SharedPreferences preferences) {
        Intrinsics.checkNotNullParameter(preferences, "");
        // -1 marks an absent first_attribution_at. In that case no partial object is built, and
        // the other two keys are not read.
        long firstAttributionAt = preferences.getLong("first_attribution_at", -1L);
        if (firstAttributionAt == -1L) {
            return null;
        }
        // Each later timestamp falls back to the one before it. For example, with only
        // first_attribution_at = 1000 stored, all three fields come out as 1000.
        long lastAttributionAt = preferences.getLong("last_attribution_at", firstAttributionAt);
        long lastOpenAt = preferences.getLong("last_open_at", lastAttributionAt);
        return new AttributionTimestamps(
                firstAttributionAt,
                lastAttributionAt,
                lastOpenAt);
    }

    @Override
    public Object invoke(Object o) {
        return invoke((SharedPreferences) o);
    }
}
