package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

/**
 * Runs the onboarding loader: the progress of putting the user's session together, then its end.
 */
class OnboardingLoaderViewModel : ViewModel() {
    var generationJob: Job? = null

    /** True once the loader has run to its end on this screen. */
    val alreadyVisited = MutableLiveData(false)

    /** The progress, from 0 to 100. */
    val liveData = MutableLiveData(0)

    /** True once the session is ready. */
    val liveDataL = MutableLiveData(false)

    suspend fun generateSession() {
        for (progress in 0..100 step 5) {
            liveData.postValue(progress)
            delay(STEP_MS)
        }
        alreadyVisited.postValue(true)
        liveDataL.postValue(true)
    }

    private companion object {
        const val STEP_MS = 60L
    }
}
