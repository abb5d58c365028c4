package debug

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/**
 * The debug screen's model. Its actions work on the app's own stores directly, so this model holds
 * nothing of its own yet.
 */
class DebugViewModel(application: Application) : AndroidViewModel(application)
