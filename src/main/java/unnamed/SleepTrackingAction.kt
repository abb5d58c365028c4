package unnamed

import android.os.Bundle
import androidx.navigation.NavDirections
import fm.slumber.sleep.meditation.stories.R

/**
 * Opens the sleep tracking dialog, optionally as the wake-up report of a session.
 */
data class SleepTrackingAction(
    val wakeupReportSessionId: Long = -1L,
    val isWakeupReport: Boolean = false,
) : NavDirections {
    override val actionId: Int get() = R.id.id_0284

    override val arguments: Bundle
        get() = SleepTrackingDialogArgs(wakeupReportSessionId, isWakeupReport).toBundle()
}

/**
 * Opens the sleep tracking dialog in place of the stop-tracking dialog.
 */
data class SleepTrackingAndPopDirection(
    val wakeupReportSessionId: Long = -1L,
    val isWakeupReport: Boolean = false,
) : NavDirections {
    override val actionId: Int get() = R.id.navigate_to_sleepTracking_and_pop_stopSleepTrackingDialog

    override val arguments: Bundle
        get() = SleepTrackingDialogArgs(wakeupReportSessionId, isWakeupReport).toBundle()
}
