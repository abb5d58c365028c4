package unnamed

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.content.ContextCompat
import android.content.pm.PackageManager

/** Whether the user turns sleep tracking on or off in the system settings. */
enum class TrackingAction { ENABLE, DISABLE }

/** What came back from the settings: whether the permission now matches [action]. */
class TrackingToggleResult(val confirmed: Boolean, val action: TrackingAction)

/**
 * Opens the app's system settings, where the activity recognition permission that sleep tracking
 * needs is granted or taken back; on return it tells whether the permission now matches the
 * [action] asked for.
 */
class TrackingSettingsContract : ActivityResultContract<TrackingAction, TrackingToggleResult>() {
    var action = TrackingAction.ENABLE
    private var context: Context? = null

    override fun createIntent(context: Context, input: TrackingAction): Intent {
        action = input
        this.context = context.applicationContext
        return Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
    }

    override fun parseResult(resultCode: Int, intent: Intent?): TrackingToggleResult {
        val granted = context?.let {
            ContextCompat.checkSelfPermission(it, Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_GRANTED
        } ?: false
        return TrackingToggleResult(granted == (action == TrackingAction.ENABLE), action)
    }
}
