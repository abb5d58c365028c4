package unnamed

import android.content.Context

/**
 * Keeps the running session's start time in the preferences, so that sleep events delivered
 * after the process was restarted still reach their session.
 */
class SleepWorkerHelper(private val context: Context) {
    private val preferences
        get() = context.getSharedPreferences("com.midetec.slumber.preference_file_key", 0)

    /** Stores the start of the session that [SleepTrackingManager] has just started. */
    fun start() {
        preferences.edit().putLong(SESSION_START_KEY, SleepTrackingManager.sessionStartMillis).apply()
    }

    /** Forgets the stored session, then calls [onDeleted]. */
    fun delete(onDeleted: () -> Unit) {
        preferences.edit().remove(SESSION_START_KEY).apply()
        onDeleted()
    }

    /** The start of the running session, or -1 when none is stored. */
    fun sessionStart(): Long = preferences.getLong(SESSION_START_KEY, -1L)

    companion object {
        private const val SESSION_START_KEY = "sleepTrackingSessionStartKey"
    }
}
