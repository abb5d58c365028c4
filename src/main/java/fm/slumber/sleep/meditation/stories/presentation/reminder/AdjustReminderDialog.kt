/*
 * Seeds a 24-hour time picker from the view model's selected time and writes every change back
 * into it, so the three buttons act on the latest pick. Save, close and remove share one listener
 * class and are told apart by the indices 0, 1 and 2.
 */
package fm.slumber.sleep.meditation.stories.presentation.reminder

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import studios.slumber.common.dialog.AnimatedDialog
import unnamed.AdjustReminderViewModel
import unnamed.BedtimeReminderClickListener
import unnamed.DialogAdjustReminderBinding

/**
 * Lets the user pick the bedtime reminder time, save it, close, or remove the reminder.
 */
class AdjustReminderDialog :
    AnimatedDialog<DialogAdjustReminderBinding>(inflate = DialogAdjustReminderBinding::inflate) {

    val viewModel: Lazy<AdjustReminderViewModel> = viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = requireBinding
        // The pair unpacks as hour, then minute, the same order the change listener writes it back
        // in.
        val (hour, minute) = viewModel.value.selectedTime.value.value
        binding.timePicker.setIs24HourView(true)
        binding.timePicker.hour = hour
        binding.timePicker.minute = minute
        // Each change replaces the whole pair, for example 22 to 30 for 22:30.
        binding.timePicker.setOnTimeChangedListener { _, h, m -> viewModel.value.selectedTime.value.value = h to m }
        binding.saveButton.setOnClickListener(BedtimeReminderClickListener(this, 0))
        binding.closeButton.setOnClickListener(BedtimeReminderClickListener(this, 1))
        binding.removeButton.setOnClickListener(BedtimeReminderClickListener(this, 2))
    }
}
