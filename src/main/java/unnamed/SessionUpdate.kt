package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import fm.slumber.sleep.meditation.stories.notification.dialogs.SleepSessionTimeType
import io.realm.Realm
import java.util.Calendar

/**
 * A transaction on the stored session [sessionId]: kind 0 hands the session to [callback], kind 1
 * deletes it with its readings.
 */
class SessionUpdate(
    private val store: SleepSessionStore,
    private val sessionId: Long,
    private val callback: SessionUpdateCallback?,
    private val kind: Int,
) : Realm.Transaction {
    override fun execute(realm: Realm) {
        val session = realm.where(SleepSession::class.java).equalTo("id", sessionId).findFirst() ?: return
        when (kind) {
            0 -> callback?.onSession(session)
            else -> {
                session.sleepPoints.toList().forEach { it.deleteFromRealm() }
                session.deleteFromRealm()
            }
        }
    }
}

/**
 * Opens the time editor for the session it is handed, on the main thread: kind 0 for the bed time,
 * kind 1 for the wake time, starting from the time the user set or else from the first or last
 * reading.
 */
class SessionUpdateCallback(private val fragment: SleepSessionFragment, private val kind: Int) {
    fun onSession(session: SleepSession) {
        val type = if (kind == 0) SleepSessionTimeType.BED_TIME else SleepSessionTimeType.WAKE_TIME
        val points = session.sleepPoints.map { it.timestamp }.sorted()
        val set = if (kind == 0) session.userSetBedTime else session.userSetWakeTime
        val time = if (set > 0f) set else Calendar.getInstance().run {
            timeInMillis = (if (kind == 0) points.firstOrNull() else points.lastOrNull()) ?: session.id
            get(Calendar.HOUR_OF_DAY) + get(Calendar.MINUTE) / 60f
        }
        val direction = EditSleepSessionTimeDialogArgs(session.id, time, type)
        Handler(Looper.getMainLooper()).post {
            if (fragment.isAdded) NavHostFragment.findNavController(fragment).navigate(direction)
        }
    }
}

/** Reloads the report when a session's rating (kind 0) or times (kind 1) change. */
class SessionUpdateReceiver(private val fragment: FragmentItem<*>, private val kind: Int) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        fragment.reload()
    }
}

/** Kind 2 shows the note's editing panel while the note field has the focus. */
class FocusChangeHandler(private val kind: Int, private val fragment: SleepSessionFragment) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        fragment.binding?.inputPanel?.visibility = if (hasFocus) View.VISIBLE else View.GONE
    }
}
