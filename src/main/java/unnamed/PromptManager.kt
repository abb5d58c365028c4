package unnamed

import android.app.Activity
import android.content.Context
import kotlinx.coroutines.channels.Channel
import studios.slumber.common.permission.NotificationsPermissionValidator

/**
 * Decides MainActivity's prompts (reminder and player permissions, battery optimizations, the
 * paywall) and hands them on through [events], one at a time.
 */
class PromptManager(val context: Context, private val playerPermissions: Lazy<NotificationsPermissionValidator>) {
    val permissionsChecker = lazy { ReminderPermissions(context) }
    private val preferences = lazy { UserPreferences(context) }
    private val events = Events()

    fun preferences(): UserPreferences = preferences.value

    fun events(): Events = events

    /** Whether a prompt may be sent: none is waiting to be shown. */
    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class, kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    fun canPrompt(): Boolean = events.channel.isEmpty

    /** Whether the player's notifications lack a permission. */
    fun needsPlayerPermissions(activity: Activity): Boolean {
        playerPermissions.value.checkForRequiredPermissions(activity, PLAYER_CHANNEL_ID)
        return playerPermissions.value.needAnyNotificationPermission()
    }

    companion object {
        const val PLAYER_CHANNEL_ID = "player"
    }

    /** The prompts to show, in the order they were sent. */
    class Events {
        val channel = Channel<PromptState>(Channel.UNLIMITED)

        fun send(state: PromptState) {
            channel.trySend(state)
        }
    }
}
