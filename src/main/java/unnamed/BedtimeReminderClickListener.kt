/*
 * Handles the bedtime reminder dialog's buttons, with action choosing the behavior: 0 saves the
 * selected time, 1 only closes the dialog, and any other value clears the reminder. Saving and
 * clearing both go through the view model's reminder scheduler, which holds the preferences, alarm
 * manager and alarm intent, and both end by rescheduling daily notifications, flagging the
 * previous back stack entry and popping the dialog.
 */
package unnamed

import android.app.AlarmManager
import android.view.View
import android.os.Bundle
import androidx.navigation.fragment.findNavController
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.notification.UserNotifications
import fm.slumber.sleep.meditation.stories.presentation.reminder.AdjustReminderDialog
import java.util.Objects
import studios.slumber.common.Logger

class BedtimeReminderClickListener(val dialog: AdjustReminderDialog,
                                   val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val viewModelLazy = dialog.viewModel
                                val activity = dialog.activity
                // checkForRequiredPermissions runs for bedtimeReminder first, then
                // missingPermissions decides between saving and opening the permission dialog.
                val permissionHelper = viewModelLazy.value.permissionHelper
                permissionHelper.value.checkForRequiredPermissions(
                    activity,
                    "bedtimeReminder"
                )
                if (!permissionHelper.value.missingPermissions()) {
                    val viewModel = viewModelLazy.value
                    val selectedTime = viewModel.selectedTime
                    Objects.toString(selectedTime.value.value)
                    val scheduler = viewModel.reminderScheduler.value
                    // When the selected time is null nothing is saved or scheduled, but the dialog
                    // still flags a reload and closes.
                    val time = selectedTime.value.value as Pair<*, *>?
                    if (time != null) {
                        val hour = (time.first as Number).toInt()
                        val time1 = selectedTime.value.value as Pair<*, *>?
                        if (time1 != null) {
                            val minute = (time1.second as Number).toInt()
                            // The scheduler checks its own permissions again; when they are
                            // missing it only logs an error and leaves preferences and alarms
                            // alone, though notifications are still rescheduled below.
                            if (scheduler.permissions.missingPermissions()) {
                                Logger.logError(
                                    Throwable("Tried to set a reminder without the proper permissions!"),
                                    scheduler.logTag
                                )
                            } else {
                                val preferences = scheduler.preferences
                                // For 22:30 the stored float is 22.5, and %02d padding turns 7:05
                                // into the property value "07:05".
                                val editor = preferences.sharedPreferences.edit()
                                // Stored as fractional hours
                                editor.putFloat("bedtimeReminderTimeKey", (minute / 60.0 + hour).toFloat())
                                val formattedTime = String.format("%02d:%02d", hour, minute)
                                Logger.updateUserProperties(
                                    preferences.context,
                                    mapOf("bedtimeReminderTime" to formattedTime)
                                )
                                // commit writes synchronously, so the stored time is in place
                                // before the alarm is set.
                                editor.commit()
                                // The alarm uses the next trigger time for hour and minute with
                                // the scheduler's alarm intent; the clearing branch cancels
                                // through that same intent.
                                scheduler.alarmManager.value.setAlarmClock(
                                    AlarmManager.AlarmClockInfo(ReminderScheduler.nextTriggerTime(hour, minute, false), null),
                                    scheduler.alarmIntent()
                                )
                                Logger.leaveTrace("Timer set", mapOf("time" to "$hour:$minute"), scheduler.logTag)
                            }
                            UserNotifications.scheduleDailyNotifications(viewModel.appContext)
                        }
                    }
                    // Setting shouldReloadReminder in the previous entry's saved state before
                    // popping hands the flag to that screen; with no previous entry only the pop
                    // happens.
                    val previousEntry = dialog.findNavController().previousBackStackEntry
                    if (previousEntry != null) {
                        val savedState = previousEntry.savedStateHandle
                        if (savedState != null) {
                            savedState["shouldReloadReminder"] = true
                        }
                    }
                    dialog.findNavController().popBackStack()
                    return
                }
                // With permissions missing, the permission dialog opens with an empty bundle and
                // this dialog stays on the back stack.
                val navController = dialog.findNavController()
                val bundle = Bundle()
                navController.navigate(R.id.permissionFragmentDialog, bundle, null)
                return
            }

            1 -> {
                dialog.findNavController().popBackStack()
                return
            }

            else -> {
                // Clearing removes the stored time, reports the property as the string "null",
                // commits, then cancels the alarm through the same intent used when saving.
                val reminderViewModel = dialog.viewModel.value
                val scheduler = reminderViewModel.reminderScheduler.value
                val preferences = scheduler.preferences
                val editor = preferences.sharedPreferences.edit()
                editor.remove("bedtimeReminderTimeKey")
                Logger.updateUserProperties(preferences.context, mapOf("bedtimeReminderTime" to "null"))
                editor.commit()
                scheduler.alarmManager.value.cancel(scheduler.alarmIntent())
                Logger.leaveTrace("Timer removed", tag = scheduler.logTag)
                UserNotifications.scheduleDailyNotifications(reminderViewModel.appContext)
                val previousEntry = dialog.findNavController().previousBackStackEntry
                if (previousEntry != null) {
                    val savedState = previousEntry.savedStateHandle
                    if (savedState != null) {
                        savedState["shouldReloadReminder"] = true
                    }
                }
                dialog.findNavController().popBackStack()
                return
            }
        }
    }
}
