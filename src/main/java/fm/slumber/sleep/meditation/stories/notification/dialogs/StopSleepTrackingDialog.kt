/*
 * Shows a two-button prompt over sleep tracking: the first button stops tracking and moves on to
 * that session's report, the second only closes the prompt. The session id is read from the start
 * time before the manager is told to stop, and that id is what the report screen receives.
 */
package fm.slumber.sleep.meditation.stories.notification.dialogs

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.application.SlumberApplication
import studios.slumber.common.dialog.AnimatedDialog
import studios.slumber.common.extensions.setOnSingleClickListener
import unnamed.DialogPromptBinding
import unnamed.SleepTrackingManager

/**
 * Confirms stopping sleep tracking; stopping ends the session and opens its wake-up report in
 * place of this dialog.
 */
class StopSleepTrackingDialog : AnimatedDialog<DialogPromptBinding>(inflate = DialogPromptBinding::inflate) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Labels go in the order given, confirm on the first button and cancel on the second,
        // which is the pairing the two listeners below rely on.
        requireBinding.show(R.string.stop_tracking_title, R.string.stop_tracking_message, R.string.stop_tracking_confirm, R.string.dialog_cancel)
        requireBinding.firstButton.setOnSingleClickListener(listener = { stopTracking() })
        requireBinding.secondButton.setOnSingleClickListener(listener = { findNavController().popBackStack() })
    }

    private fun stopTracking() {
        // The start time is the id the report is looked up by; it is read before the stop call
        // below.
        val sessionId = SleepTrackingManager.sessionStartMillis
        // With no manager, nothing is stopped, but the navigation below still runs.
        SlumberApplication.instance.sleepTrackingManager()?.stopTracking()
        val report = StopSleepTrackingDialogDirections.navigateToSleepTrackingAndPopStopSleepTrackingDialog(sessionId, true)
        val controller = findNavController()
        // The report opens where the graph has the sleep tracking screen; else the dialog closes.
        if (sessionId > 0 && controller.currentDestination?.getAction(report.actionId) != null) {
            controller.navigate(report)
        } else {
            controller.popBackStack()
        }
    }
}
