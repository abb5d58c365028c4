/*
 * Lists this app's running processes as ProcessInfo values and finds the entry for the calling
 * process. getAppProcesses keeps only the entries whose uid matches the app's uid, and marks as
 * default the one named after the app's main process. getCurrentProcess searches that list by pid.
 * When the pid is not there, it builds an entry from the platform's own process-name API.
 */
package unnamed

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process

object ProcessUtils {

    @JvmStatic
    fun getAppProcesses(context: Context): List<ProcessInfo>? {
        val appUid = context.applicationInfo.uid
        val currentProcessName = context.applicationInfo.processName
        // If no ActivityManager is available, the chain yields an empty list rather than null.
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        return activityManager?.runningAppProcesses.orEmpty()
            .filter { it.uid == appUid }
            .map { process ->
                val builder = ProcessInfoBuilder()
                val processName = process.processName
                // This return leaves getAppProcesses itself, because map is inline, so a single
                // process without a name makes the whole result null.
                if (processName == null) {
                    ArgumentErrors.log("Null processName")
                    return null
                }
                builder.processName = processName
                builder.pid = process.pid
                builder.importance = process.importance
                builder.defaultProcess = processName == currentProcessName
                // Marks pid, importance and defaultProcess as set
                builder.setFields = (builder.setFields.toInt() or 7).toByte()
                builder.build()
            }
    }

    fun getCurrentProcess(context: Context): ProcessInfo {
        val currentPid = Process.myPid()
        return getAppProcesses(context)!!.firstOrNull { it.pid == currentPid }
            ?: run {
                // Before API 28 no name can be read, so the fallback entry gets an empty name. It
                // always reports importance 0 and is never marked as the default process.
                val currentProcessName = when {
                    Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU -> { // API 34+
                        Process.myProcessName()
                    }
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> { // API 28+
                        Application.getProcessName() ?: ""
                    }
                    else -> {
                        ""
                    }
                }
                val builder = ProcessInfoBuilder()
                builder.processName = currentProcessName
                builder.pid = currentPid
                builder.importance = 0
                builder.defaultProcess = false
                // Marks pid, importance and defaultProcess as set
                builder.setFields = (builder.setFields.toInt() or 7).toByte()
                builder.build()
            }
    }
}
