package unnamed

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/** Whether MainActivity has shown its main screen (home or the end of the onboarding). */
class LaunchViewModel : ViewModel() {
    val isLaunched = MutableStateFlow(false)
}
