package unnamed

import android.text.format.DateUtils

/** Formats the player's times. */
object ScopeProvider {
    /** [seconds] as elapsed time, "MM:SS" or "H:MM:SS". */
    fun formatTime(seconds: Int): String = DateUtils.formatElapsedTime(seconds.toLong())
}
