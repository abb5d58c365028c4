package unnamed

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import studios.slumber.common.Logger

/**
 * Checks what a reminder needs: permission to post notifications and, from Android 12, to set
 * exact alarms.
 */
class ReminderPermissions(private val context: Context) {
    /** Looks the permissions up and leaves a trace of the ones missing for [feature]. */
    fun checkForRequiredPermissions(activity: Activity?, feature: String) {
        val list = missing(activity ?: context)
        if (list.isNotEmpty()) Logger.leaveTrace("Missing permissions", mapOf("feature" to feature, "permissions" to list.joinToString()), "ReminderPermissions")
    }

    /** Whether a permission a reminder needs is missing now. */
    fun missingPermissions(): Boolean = missing(context).isNotEmpty()

    /** Whether the user should be asked for the missing permissions. */
    fun shouldRequestPermissions(): Boolean = missingPermissions()

    /** The permissions a reminder needs and doesn't have. */
    fun missing(ctx: Context = context): List<String> {
        val list = mutableListOf<String>()
        if (Build.VERSION.SDK_INT >= 33 &&
            ContextCompat.checkSelfPermission(ctx, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) list += Manifest.permission.POST_NOTIFICATIONS
        else if (!NotificationManagerCompat.from(ctx).areNotificationsEnabled()) list += "notifications"
        if (Build.VERSION.SDK_INT >= 31 &&
            !(ctx.getSystemService(Context.ALARM_SERVICE) as AlarmManager).canScheduleExactAlarms()
        ) list += Manifest.permission.SCHEDULE_EXACT_ALARM
        return list
    }
}
