package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

/**
 * What follows the end of a track for MainActivity: the still-awake prompt once the last track has
 * ended with nothing queued ([PlayCompletedTrackListenerDelegate] kind 4, shown by
 * MainActivityCallback kind 5), and the count of completed tracks.
 */
class QueueViewModel(application: Application) : AndroidViewModel(application) {
    /** True while the still-awake prompt waits to be shown. */
    val stillAwakePrompt = lazy { MutableLiveData(false) }

    fun userPreferences(): UserPreferences = UserPreferences(getApplication())
}
