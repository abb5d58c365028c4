package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer
import studios.slumber.common.Logger

/**
 * Asks about the episode that plays, once the played time ([SlumberPlayer.totalPlayedSeconds])
 * is past four hours: at most once per primary item; MainActivityCallback kind 4 shows it.
 */
class EpisodeSurveyPrompter(application: Application) : AndroidViewModel(application) {
    /** The primary items asked about already. */
    var promptedItemIds: List<Long?> = emptyList()

    /** True while the survey waits to be shown. */
    val showSurvey = lazy { MutableLiveData(false) }

    /** The played time has reached [playedSeconds]. */
    fun onPlayedTime(playedSeconds: Long) {
        val primaryItemId = SlumberPlayer.player?.primarySound?.itemId
        if (playedSeconds > 14400L && !promptedItemIds.contains(primaryItemId)) {
            promptedItemIds = promptedItemIds + listOf(primaryItemId)
            showSurvey.value.value = true
            Logger.leaveTrace("Prompt Episode Survey dialog")
        }
    }
}
