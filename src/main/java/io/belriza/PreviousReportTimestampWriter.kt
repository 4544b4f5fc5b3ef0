/*
 * Records the current epoch milliseconds under the key that PreviousReportTimestampReader reads.
 */
package io.belriza

import android.content.SharedPreferences
import java.util.Date

internal object PreviousReportTimestampWriter : (SharedPreferences) -> Unit {
    override fun invoke(sharedPreferences: SharedPreferences) {
        sharedPreferences.putLongIO("KEY_PREVIOUSLY_REPORT_TIMESTAMP", Date().time)
    }
}
