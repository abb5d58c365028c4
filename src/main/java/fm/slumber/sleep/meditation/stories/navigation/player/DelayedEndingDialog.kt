/*
 * Lets the user pick a delayed-ending duration on a wheel picker and saves the choice when the
 * dialog is dismissed. The picker displays formatted labels, and its index maps back to minutes in
 * durationOptions. On dismissal the minutes are written to shared preferences, reported to logging
 * and passed to FadeController. A result with "dismiss" set to true is then sent under this class
 * name.
 */
package fm.slumber.sleep.meditation.stories.navigation.player

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import fm.slumber.sleep.meditation.stories.R
import studios.slumber.common.Logger
import studios.slumber.common.dialog.AnimatedDialog
import unnamed.ClickHandler
import unnamed.DelayedEndingBinding
import unnamed.DialogDelayedEndingInflater
import unnamed.FadeController
import unnamed.PrefsHolder

class DelayedEndingDialog : AnimatedDialog<DelayedEndingBinding>(
    inflate = DialogDelayedEndingInflater.instance as (LayoutInflater) -> DelayedEndingBinding?,
    isFullscreen = false,
    isTransparent = false,
) {

    private val preferences = PrefsHolder()

    // Durations in minutes; 0 turns the delayed ending off
    private val durationOptions: Array<Int> = arrayOf(0, 1, 5, 10, 30, 60, 120, 300, 480, 600)

    /**
     * Follows the same rule as in BackgroundEffectsDialog, so 300 shows as 5 hours and 480 as 8
     * hours.
     */
    fun formatDuration(minutes: Int): String =
        when {
            minutes <= 0 -> getString(R.string.delayed_ending_off)
            minutes < 60 -> resources.getQuantityString(R.plurals.n_minutes, minutes, minutes)
            else -> {
                val hours = minutes / 60
                resources.getQuantityString(R.plurals.n_hours, hours, hours)
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val durations = ArrayList<String>()

        durationOptions.forEach { value ->
            durations.add(formatDuration(value))
        }

        requireBinding.durationPicker.displayedValues = durations.toTypedArray()
        requireBinding.durationPicker.minValue = 0
        // Gives 9 for the ten options. The labels are set first, so every index from 0 to maxValue
        // has one.
        requireBinding.durationPicker.maxValue = requireBinding.durationPicker.displayedValues.size - 1

        // Without wrapping, scrolling past 10 hours does not loop back to Off.
        requireBinding.durationPicker.wrapSelectorWheel = false

        // Selects the first option equal to the stored minutes, so the default of 5 gives index 2.
        // A stored value that is not in the list leaves the picker where it was.
        for (index in durationOptions.indices) {
            if (durationOptions[index] == preferences.sharedPreferences.getInt("delayedEndingDurationMinutesKey", 5)) {
                requireBinding.durationPicker.value = index
                break
            }
        }

        val clickHandler = ClickHandler(1, this)
        requireBinding.closeButton.setOnClickListener(clickHandler)
        requireBinding.doneButton.setOnClickListener(clickHandler)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Guards the index into durationOptions. The dismiss result below is sent even when
        // nothing is saved.
        if (requireBinding.durationPicker.value < durationOptions.size) {
            val newValue: Int = durationOptions[requireBinding.durationPicker.value]
            val editor = preferences.sharedPreferences.edit()
            editor.putInt("delayedEndingDurationMinutesKey", newValue)
            Logger.updateUserProperties(
                preferences.context,
                mapOf("delayedEndingDurationMinutes" to newValue.toString())
            )
            editor.apply()
            FadeController.setDelayedEnding(newValue)
            // Zero means off, so after the value is passed on, the pending delayed ending is also
            // cleared.
            if (newValue <= 0) {
                FadeController.clearDelayedEnding()
            }
            Logger.leaveTrace(
                "Background Effects delayed ending changed",
                mapOf("durationInMinutes" to newValue.toString()),
                context
            )
        }
        setFragmentResult(
            DelayedEndingDialog::class.java.name,
            bundleOf(
                "dismiss" to true
            )
        )
    }
}
