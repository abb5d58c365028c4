package unnamed

import android.content.res.Resources
import fm.slumber.sleep.meditation.stories.R
import kotlin.math.roundToInt

/** Minutes rounded half up to whole minutes. */
fun Double.roundToMinutes(): Int = roundToInt()

/**
 * A track's length for a label: plain minutes under an hour, whole hours within 5 minutes past
 * one, otherwise hours and minutes.
 */
fun Resources.convertToTrackDurationFormat(minutes: Int): String = when {
    minutes < 60 -> getString(R.string.home_duration_minutes, minutes.toString())
    minutes % 60 < 5 -> getString(R.string.home_duration_hours, (minutes / 60.0).roundToInt().toString())
    else -> getString(R.string.home_duration_hours_minutes, (minutes / 60).toString(), (minutes % 60).toString())
}
