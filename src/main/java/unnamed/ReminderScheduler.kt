package unnamed

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import fm.slumber.sleep.meditation.stories.notification.ReminderReceiver
import java.util.Calendar

/**
 * Sets and clears the daily bedtime reminder alarm; the alarm's broadcast reaches
 * [ReminderReceiver], which posts the reminder and sets the next day's alarm.
 */
class ReminderScheduler(context: Context) {
    val logTag = "ReminderScheduler"
    val preferences = Preferences(context.applicationContext)
    val permissions = ReminderPermissions(context.applicationContext)
    val alarmManager = lazy { context.applicationContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager }
    private val appContext = context.applicationContext

    /** The app's preferences file, where the reminder time is kept. */
    class Preferences(val context: Context) {
        val sharedPreferences: SharedPreferences =
            context.getSharedPreferences("com.midetec.slumber.preference_file_key", Context.MODE_PRIVATE)

        /** The reminder time as (hour, minute), or null when no reminder is set. */
        fun reminderTime(): Pair<Int, Int>? {
            if (!sharedPreferences.contains("bedtimeReminderTimeKey")) return null
            val hours = sharedPreferences.getFloat("bedtimeReminderTimeKey", 0f)
            val totalMinutes = Math.round(hours * 60)
            return (totalMinutes / 60) to (totalMinutes % 60)
        }
    }

    /** The broadcast the alarm sends when the reminder is due. */
    fun alarmIntent(): PendingIntent = PendingIntent.getBroadcast(
        appContext, 0, Intent(appContext, ReminderReceiver::class.java),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    /**
     * Sets the alarm for the stored time again (after it fired, or after a reboot): today while it
     * is still ahead, else tomorrow.
     */
    fun rescheduleStored() {
        val (hour, minute) = preferences.reminderTime() ?: return
        if (permissions.missingPermissions()) return
        alarmManager.value.setAlarmClock(
            AlarmManager.AlarmClockInfo(nextTriggerTime(hour, minute, false), null), alarmIntent()
        )
    }

    companion object {
        /**
         * The next time of day at [hour]:[minute], today if it is still ahead, else tomorrow;
         * [skipToday] always takes tomorrow's.
         */
        @JvmStatic
        fun nextTriggerTime(hour: Int, minute: Int, skipToday: Boolean): Long {
            val now = Calendar.getInstance()
            val trigger = (now.clone() as Calendar).apply {
                set(Calendar.HOUR_OF_DAY, hour)
                set(Calendar.MINUTE, minute)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
            if (skipToday || !trigger.after(now)) trigger.add(Calendar.DAY_OF_YEAR, 1)
            return trigger.timeInMillis
        }
    }
}
