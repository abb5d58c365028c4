package unnamed

import android.content.Context
import com.midetec.sgplayerandroid.Sound
import studios.slumber.common.Logger

/** Reports the tracks the user has listened to the end, beside the purchase events. */
class BillingTracker(private val context: Context) {
    fun trackCompleted(sound: Sound) {
        Logger.leaveTrace("Track completed", mapOf("id" to sound.itemId, "title" to sound.title), context)
    }
}
