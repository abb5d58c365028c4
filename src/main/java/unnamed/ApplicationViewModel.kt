package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/**
 * Activity-wide UI state shared by the screens; [hidesPlaybackControls] is set while a screen that
 * covers the player controls is open.
 */
open class ApplicationViewModel(application: Application) : AndroidViewModel(application) {
    var hidesPlaybackControls = false
}
