package studios.slumber.common.permission

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

/**
 * Finds which notification permissions the app lacks: the runtime permission (API 33+), the app's
 * notifications and the given channel, each of which the user can switch off.
 */
class NotificationsPermissionValidator(private val context: Context) {

    /** What the last check found missing; empty before any check. */
    var missingPermissions: Set<PermissionRequestType> = emptySet()
        private set

    /** Checks the permissions that notifications on [channelId] need, as [activity] sees them. */
    fun checkForRequiredPermissions(activity: Activity, channelId: String) {
        val manager = NotificationManagerCompat.from(context)
        val missing = mutableSetOf<PermissionRequestType>()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            missing.add(PermissionRequestType.IN_APP_NOTIFICATIONS)
        }
        val channel = manager.getNotificationChannel(channelId)
        if (!manager.areNotificationsEnabled() || channel?.importance == NotificationManager.IMPORTANCE_NONE) {
            missing.add(PermissionRequestType.EXTERNAL_NOTIFICATIONS_CONFIG)
        }
        missingPermissions = missing
    }

    /** True if the last check found the runtime permission missing, which the app itself can ask for. */
    fun needInAppNotificationPermission(): Boolean = PermissionRequestType.IN_APP_NOTIFICATIONS in missingPermissions

    /** True if the last check found any permission missing. */
    fun needAnyNotificationPermission(): Boolean = missingPermissions.isNotEmpty()
}
