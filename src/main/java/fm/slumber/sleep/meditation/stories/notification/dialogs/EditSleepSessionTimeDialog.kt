package fm.slumber.sleep.meditation.stories.notification.dialogs

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import fm.slumber.sleep.meditation.stories.R
import studios.slumber.common.dialog.AnimatedDialog
import unnamed.AppServices
import unnamed.DialogPromptBinding
import unnamed.SleepSession

/**
 * Edits a sleep session's bed or wake-up time (fractional hours, 22.5 for 22:30), starting from
 * the default time it is given.
 */
class EditSleepSessionTimeDialog : AnimatedDialog<DialogPromptBinding>(inflate = DialogPromptBinding::inflate) {

    private val args by lazy { EditSleepSessionTimeDialogArgs.fromBundle(requireArguments())!! }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = requireBinding
        val title = if (args.sessionTimeType == SleepSessionTimeType.BED_TIME) R.string.edit_bed_time else R.string.edit_wake_time
        binding.show(title, R.string.edit_time_message, R.string.reminder_save, R.string.dialog_cancel)
        val minutes = Math.round(args.defaultTime * 60)
        binding.timePicker.isVisible = true
        binding.timePicker.setIs24HourView(true)
        binding.timePicker.hour = (minutes / 60) % 24
        binding.timePicker.minute = minutes % 60
        binding.firstButton.setOnClickListener { save(binding.timePicker.hour + binding.timePicker.minute / 60f) }
        binding.secondButton.setOnClickListener { findNavController().popBackStack() }
    }

    private fun save(time: Float) {
        val sessionId = args.sleepSessionId
        val type = args.sessionTimeType
        AppServices.get().sleepSessionStore().realm?.executeTransaction { realm ->
            realm.where(SleepSession::class.java).equalTo("id", sessionId).findFirst()?.let {
                if (type == SleepSessionTimeType.BED_TIME) it.userSetBedTime = time else it.userSetWakeTime = time
            }
        }
        // The sleep report shown beneath reads the session again.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(android.content.Intent("kTrackingSessionTimeUpdated"))
        findNavController().popBackStack()
    }
}
