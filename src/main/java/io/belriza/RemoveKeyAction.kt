/*
 * Deletes one fixed key from the preferences passed in, writing asynchronously through apply.
 */
package io.belriza

import android.content.SharedPreferences

internal class RemoveKeyAction(private val key: String) : (SharedPreferences) -> Unit {
    override fun invoke(preferences: SharedPreferences) {
        preferences.edit().remove(key).apply()
    }
}
