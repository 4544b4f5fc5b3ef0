/*
 * Wraps SharedPreferences reads, writes and removals so they run on the IO dispatcher while the
 * calling thread waits. Each operation is a small function object holding its key and value, which
 * the matching extension hands to withIO to run and return its result. The two Context helpers do
 * the same for opening a preferences file: one returns the instance, and the other applies an
 * action to it in the same IO hop.
 */
package io.belriza

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

private class GetLongAction(
    private val key: String,
    private val defaultValue: Long
) : (SharedPreferences) -> Long {
    /**
     * getLong returns defaultValue when the key is absent, and throws ClassCastException if the
     * key holds a value of another type.
     */
    override fun invoke(preferences: SharedPreferences): Long =
        preferences.getLong(key, defaultValue)
}

/**
 * Runs the action through withIO, which blocks the current thread until the action finishes on
 * the IO dispatcher.
 */
internal fun SharedPreferences.getLongIO(
    key: String,
    defaultValue: Long
): Long = withIO(GetLongAction(key, defaultValue))

private class GetStringAction(
    private val key: String,
    private val defaultValue: String?
) : (SharedPreferences) -> String? {
    // With a null defaultValue, a missing key comes back as null.
    override fun invoke(preferences: SharedPreferences): String? =
        preferences.getString(key, defaultValue)
}

internal fun SharedPreferences.getStringIO(
    key: String,
    defaultValue: String?
): String? = withIO(GetStringAction(key, defaultValue))

private class PutIntAction(
    private val key: String,
    private val value: Int
) : (SharedPreferences) -> Unit {
    // apply() updates the in-memory values at once and writes to disk in the background, so
    // putIntIO can return before the disk write finishes.
    override fun invoke(preferences: SharedPreferences) =
        preferences
            .edit()
            .putInt(key, value)
            .apply()
}

internal fun SharedPreferences.putIntIO(
    key: String,
    value: Int
) = withIO(PutIntAction(key, value))

private class PutLongAction(
    private val key: String,
    private val value: Long
) : (SharedPreferences) -> Unit {
    override fun invoke(preferences: SharedPreferences) =
        preferences
            .edit()
            .putLong(key, value)
            .apply()
}

internal fun SharedPreferences.putLongIO(
    key: String,
    value: Long
) = withIO(PutLongAction(key, value))

private class PutStringAction(
    private val key: String,
    private val value: String
) : (SharedPreferences) -> Unit {
    override fun invoke(preferences: SharedPreferences) =
        preferences
            .edit()
            .putString(key, value)
            .apply()
}

internal fun SharedPreferences.putStringIO(
    key: String,
    value: String
) = withIO(PutStringAction(key, value))

private class RemoveAction(
    private val key: String
) : (SharedPreferences) -> Unit {
    override fun invoke(preferences: SharedPreferences) =
        preferences
            .edit()
            .remove(key)
            .apply()
}

internal fun SharedPreferences.removeIO(
    key: String
) = withIO(RemoveAction(key))

// Opens the preferences file on the IO dispatcher, blocking the caller until it is loaded.
internal fun Context.getSharePrefIO(
    name: String,
    mode: Int
): SharedPreferences = runBlocking {
    withContext(Dispatchers.IO) { getSharedPreferences(name, mode) }
}

/**
 * Loading the file and running the action share one switch to Dispatchers.IO, and the action's
 * result is returned to the blocked caller.
 */
internal fun <T> Context.getSharePrefWithIO(
    name: String,
    mode: Int,
    action: (SharedPreferences) -> T
): T = runBlocking {
    withContext(Dispatchers.IO) { action(getSharedPreferences(name, mode)) }
}

// Runs the action on the IO dispatcher, blocking the caller until it completes.
internal fun <T> SharedPreferences.withIO(
    action: (SharedPreferences) -> T
): T = runBlocking {
    // Inside runBlocking, this is the coroutine scope, so the qualified this@withIO is needed to
    // pass the SharedPreferences receiver.
    withContext(Dispatchers.IO) { action(this@withIO) }
}
