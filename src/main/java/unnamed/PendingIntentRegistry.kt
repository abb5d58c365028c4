package unnamed

import android.app.PendingIntent
import android.content.Intent
import fm.slumber.sleep.meditation.stories.application.SlumberApplication

/**
 * Builds the broadcast [PendingIntent]s that outside services use to call back into the app.
 */
class PendingIntentRegistry {
    /**
     * The pending intents for [action], addressed to the app's receiver. They are mutable, so the
     * sender can add its event extras.
     */
    fun forAction(action: SlumberActions.Actions): List<PendingIntent> {
        val context = SlumberApplication.appContext()
        val intent = Intent(action.action).setClass(context, SleepSegmentsReceiver::class.java)
        return listOf(
            PendingIntent.getBroadcast(
                context,
                action.ordinal,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )
        )
    }
}
