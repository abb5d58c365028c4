package unnamed

import android.app.Application
import androidx.lifecycle.MutableLiveData

/**
 * What the home list is built from (see OnboardingBackgroundTask, kind 0): the stored tracks, the
 * room left below the list, and the rows it publishes.
 */
class HomeListBuilder(val application: Application, val trackCache: ContentCache, val bottomSpacing: Int) {
    /** The rows of the home list: header, sections, upgrade banner and space. */
    val items = MutableLiveData<List<Any>>()
}
