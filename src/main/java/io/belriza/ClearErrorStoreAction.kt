/*
 * Removes the KEY_UNCAUGHT_EXCEPTION_LIST entry that UncaughtExceptionStorer appends crashes to.
 */
package io.belriza

import android.content.SharedPreferences

internal object ClearErrorStoreAction : (SharedPreferences) -> Unit {
    override fun invoke(sharedPreferences: SharedPreferences) {
        sharedPreferences.removeIO(
            "KEY_UNCAUGHT_EXCEPTION_LIST"
        )
    }
}
