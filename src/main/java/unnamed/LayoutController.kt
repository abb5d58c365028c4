package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** Tells the screens the layout MainActivity has just applied ([MainActivityCallback] kind 19). */
class LayoutController {
    private val mode = MutableLiveData<ScreenMode>()

    /** The layout applied last. */
    val screenMode: LiveData<ScreenMode> get() = mode

    fun onScreenModeChanged(mode: ScreenMode) {
        this.mode.value = mode
    }
}
