// Stand-in for the Bugsnag crash client (bugsnag-android is not served here): keeps the user, metadata and
// breadcrumbs in memory and delivers each error report to Logcat (tag "Bugsnag") instead of Bugsnag's server.
package com.bugsnag.android

import android.content.Context
import android.util.Log

/** A breadcrumb's kind. */
enum class BreadcrumbType { MANUAL }

/** An error report about to be delivered; an [OnErrorCallback] may change it. */
class Event internal constructor(val originalError: Throwable, var severity: Severity)

/** Called before a report is delivered; returning false drops it. */
fun interface OnErrorCallback {
    fun onError(event: Event): Boolean
}

/** The crash client: it must be started with a context before it reports anything. */
object Bugsnag {
    private const val TAG = "Bugsnag"
    private const val MAX_BREADCRUMBS = 100

    private var appContext: Context? = null
    private var user: Triple<String?, String?, String?> = Triple(null, null, null)
    private val metadata = mutableMapOf<String, MutableMap<String, Any?>>()
    private val breadcrumbs = ArrayDeque<String>()

    @JvmStatic
    @Synchronized
    fun start(context: Context) {
        if (appContext == null) appContext = context.applicationContext
    }

    @JvmStatic
    fun isStarted(): Boolean = appContext != null

    @JvmStatic
    @Synchronized
    fun setUser(id: String?, email: String?, name: String?) {
        user = Triple(id, email, name)
    }

    @JvmStatic
    @Synchronized
    fun addMetadata(section: String, value: Map<String, Any?>) {
        metadata.getOrPut(section) { mutableMapOf() }.putAll(value)
    }

    @JvmStatic
    @Synchronized
    fun leaveBreadcrumb(message: String, metadata: Map<String, Any?>, type: BreadcrumbType) {
        if (breadcrumbs.size == MAX_BREADCRUMBS) breadcrumbs.removeFirst()
        breadcrumbs.addLast("$type: $message $metadata")
    }

    @JvmStatic
    @Synchronized
    fun notify(exception: Throwable, onError: OnErrorCallback) {
        val event = Event(exception, Severity.WARNING)
        if (!onError.onError(event)) return
        Log.println(
            Log.ERROR, TAG,
            "Delivered ${event.severity} report: $exception\nuser=${user.first} metadata=$metadata\n" +
                "breadcrumbs=${breadcrumbs.joinToString(" | ")}\n${Log.getStackTraceString(exception)}"
        )
    }
}
