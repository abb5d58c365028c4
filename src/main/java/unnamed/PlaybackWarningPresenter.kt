package unnamed

import android.app.Activity
import com.google.android.material.snackbar.Snackbar

/**
 * Tells the user, in a snackbar over [activity], why the player didn't start.
 */
class PlaybackWarningPresenter(private val activity: Activity) {
    fun show(warning: PlaybackWarning) {
        Snackbar.make(activity.findViewById(android.R.id.content), warning.messageRes, Snackbar.LENGTH_LONG).show()
    }
}
