package studios.slumber.common

import android.content.Context
import android.util.Log
import com.bugsnag.android.BreadcrumbType
import com.bugsnag.android.Bugsnag
import com.bugsnag.android.Severity
import com.google.firebase.analytics.FirebaseAnalytics
import studios.slumber.common.logger.ConnectionErrorMessageLogFilter
import studios.slumber.common.logger.ErrorLogFilter

/**
 * The app's one entry for error reports, traces (breadcrumbs) and user properties.
 *
 * Errors always go to Logcat; they reach the crash client only when every registered [ErrorLogFilter]
 * finds them trackable. The crash client is started with the first context a call hands in.
 */
object Logger {
    private const val TAG = "Logger"

    /** Filters an error must pass to be reported; connection errors are dropped. */
    private val errorLogFilters: List<ErrorLogFilter> = listOf(ConnectionErrorMessageLogFilter())

    fun logError(error: Throwable, context: Context? = null, severity: Severity = Severity.ERROR) {
        report(error, context, severity, TAG)
    }

    /** Logs [error] under a caller's own Logcat [tag]. */
    fun logError(error: Throwable, tag: String) {
        report(error, null, Severity.ERROR, tag)
    }

    fun leaveTrace(name: String, parameters: Map<String, Any?>? = null, context: Context? = null) {
        trace(name, parameters, context, TAG)
    }

    /** Leaves a trace under a caller's own Logcat [tag]. */
    fun leaveTrace(name: String, parameters: Map<String, Any?>? = null, tag: String) {
        trace(name, parameters, null, tag)
    }

    /** Sets the user properties on analytics and on the crash reports. */
    fun updateUserProperties(context: Context, properties: Map<String, String>) {
        val analytics = FirebaseAnalytics.getInstance(context)
        properties.forEach { (key, value) -> analytics.setUserProperty(key, value) }
        if (startCrashClient(context)) Bugsnag.addMetadata("User Properties", properties)
    }

    private fun report(error: Throwable, context: Context?, severity: Severity, tag: String) {
        Log.e(tag, error.message, error)
        if (errorLogFilters.all { it.isTrackable(error) } && startCrashClient(context)) {
            Bugsnag.notify(error) { event ->
                event.severity = severity
                true
            }
        }
    }

    private fun trace(name: String, parameters: Map<String, Any?>?, context: Context?, tag: String) {
        Log.i(tag, if (parameters.isNullOrEmpty()) name else "$name $parameters")
        if (startCrashClient(context)) {
            Bugsnag.leaveBreadcrumb(name, parameters.orEmpty(), BreadcrumbType.MANUAL)
        }
    }

    private fun startCrashClient(context: Context?): Boolean {
        if (!Bugsnag.isStarted() && context != null) Bugsnag.start(context)
        return Bugsnag.isStarted()
    }
}
