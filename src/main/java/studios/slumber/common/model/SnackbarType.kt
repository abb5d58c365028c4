package studios.slumber.common.model

import android.view.View
import studios.slumber.common.extensions.addProgressView

/**
 * What a snackbar shows beside its message.
 */
sealed class SnackbarType {
    /** Only the message. */
    object Default : SnackbarType()

    /** The message with a spinner. */
    object Progress : SnackbarType() {
        fun addProgress(view: View) = view.addProgressView()
    }

    /** The message with an action button, shown only when it has a text and a listener. */
    data class Action(val text: String?, val listener: View.OnClickListener?) : SnackbarType()
}
