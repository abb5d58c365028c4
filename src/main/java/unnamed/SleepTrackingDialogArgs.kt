package unnamed

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The arguments of the sleep tracking dialog, as [SleepTrackingAction] sends them: the session a
 * wake-up report is for (-1 for none), and whether the dialog opens as that report.
 */
data class SleepTrackingDialogArgs(
    val wakeupReportSessionId: Long = -1L,
    val isWakeupReport: Boolean = false,
) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply {
        putLong("wakeupReportSessionId", wakeupReportSessionId)
        putBoolean("isWakeupReport", isWakeupReport)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SleepTrackingDialogArgs = SleepTrackingDialogArgs(
            bundle.getLong("wakeupReportSessionId", -1L),
            bundle.getBoolean("isWakeupReport", false)
        )
    }
}
