package studios.slumber.common.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

/**
 * Tells what keeps the app from posting notifications, as last checked: the app's notifications
 * switched off or, from Android 13, the runtime permission not granted (both asked for in the app),
 * or the given channel blocked (only the system settings can change that).
 */
class NotificationsPermissionValidator(private val context: Context) {
    private var permissionMissing = false
    private var channelBlocked = false

    fun checkForRequiredPermissions(activity: Activity, channelId: String) {
        val manager = NotificationManagerCompat.from(activity)
        permissionMissing = !manager.areNotificationsEnabled() ||
            (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(
                activity, Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED)
        channelBlocked = manager.getNotificationChannelCompat(channelId)?.importance ==
            NotificationManagerCompat.IMPORTANCE_NONE
    }

    /** True when the permission can be asked for from the app itself (Android 13 and later). */
    fun needInAppNotificationPermission(): Boolean = permissionMissing && Build.VERSION.SDK_INT >= 33

    fun needAnyNotificationPermission(): Boolean = permissionMissing || channelBlocked
}
