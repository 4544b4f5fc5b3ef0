/*
 * Reads the previous report timestamp from preferences, returning 0 when none has been stored.
 */
package io.belriza

import android.content.SharedPreferences

internal object PreviousReportTimestampReader : (SharedPreferences) -> Long {
    override fun invoke(sharedPreferences: SharedPreferences): Long {
        return sharedPreferences.getLong("KEY_PREVIOUSLY_REPORT_TIMESTAMP", 0)
    }
}
