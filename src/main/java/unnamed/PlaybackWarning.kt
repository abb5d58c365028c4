package unnamed

import fm.slumber.sleep.meditation.stories.R

/**
 * Why the now-playing bar won't play the current track, with the message it shows.
 */
enum class PlaybackWarning(val messageRes: Int) {
    NO_INTERNET_CONNECTION(R.string.playback_warning_no_internet),
    PREMIUM_REQUIRED(R.string.playback_warning_premium),
}
