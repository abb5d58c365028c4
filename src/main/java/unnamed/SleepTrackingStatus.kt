package unnamed

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import fm.slumber.sleep.meditation.stories.application.SlumberApplication

/**
 * Whether a sleep tracking session runs, and whether the app may track sleep at all.
 */
object SleepTrackingStatus {
    /** True while a session started by [SleepTrackingManager.startTracking] is running. */
    @JvmStatic
    fun isTracking(): Boolean = SleepTrackingManager.sessionStartMillis > 0L

    /** True when the activity recognition permission that the sleep API needs is granted. */
    @JvmStatic
    fun hasRecognition(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
        ContextCompat.checkSelfPermission(
            SlumberApplication.appContext(),
            Manifest.permission.ACTIVITY_RECOGNITION
        ) == PackageManager.PERMISSION_GRANTED
}
