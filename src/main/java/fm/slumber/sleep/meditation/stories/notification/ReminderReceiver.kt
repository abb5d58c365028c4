package fm.slumber.sleep.meditation.stories.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import unnamed.ReminderScheduler

/**
 * Receives the bedtime reminder alarm: posts the reminder and sets the next day's alarm.
 */
class ReminderReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        UserNotifications.postBedtimeReminder(context)
        ReminderScheduler(context).rescheduleStored()
    }
}
