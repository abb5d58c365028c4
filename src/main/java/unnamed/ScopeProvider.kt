package unnamed

import android.text.format.DateUtils

/** Formats the player's times. */
object ScopeProvider {
    /** [ms] milliseconds as elapsed time, "MM:SS" or "H:MM:SS". */
    fun formatTime(ms: Int): String = DateUtils.formatElapsedTime(ms / 1000L)
}
