/*
 * Appends one crash record (type, printed stack trace, timestamp and the reporter's breadcrumbs as
 * JSON) to the JSON array stored under KEY_UNCAUGHT_EXCEPTION_LIST and commits it synchronously.
 */
package io.belriza

import android.content.SharedPreferences
import java.io.PrintWriter
import java.io.StringWriter
import org.json.JSONArray
import org.json.JSONObject

internal class UncaughtExceptionStorer(
    private val exception: Throwable,
    private val crashType: CrashReporter.CrashType,
    private val millis: Long,
    private val reporter: CrashReporter
) : (SharedPreferences) -> SharedPreferences.Editor {
    override fun invoke(sharedPreferences: SharedPreferences): SharedPreferences.Editor {
        // A missing key starts from an empty array; stored text that is not valid JSON makes
        // JSONArray throw.
        val exceptionArray =
            JSONArray(sharedPreferences.getString("KEY_UNCAUGHT_EXCEPTION_LIST", "[]"))
        val stackTrace = StringWriter().also {
            exception.printStackTrace(PrintWriter(it))
        }.toString()
        val exceptionObject = JSONObject().apply {
            put("CRASH_TYPE", crashType.name)
            put("STACK_TRACE", stackTrace)
            put("TIME_STAMP_MS", millis)

            val breadCrumbJSON =
                reporter
                    .getBreadCrumbs()
                    .map { it.toJSON(reporter.formatter) }
            put("BREAD_CRUMB", JSONArray(breadCrumbJSON))
        }
        exceptionArray.put(exceptionObject)

        // commit writes before returning, and the editor is returned after it has already been
        // committed.
        return sharedPreferences.edit().putString(
            "KEY_UNCAUGHT_EXCEPTION_LIST",
            exceptionArray.toString()
        ).also { edit ->
            edit.commit()
        }
    }
}
