/*
 * Holds the root ConstraintLayout of the sleep-tracking dialog and the binding of its toolbar row,
 * both supplied by its inflater.
 */
package unnamed

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * Binding of dialog_sleep_tracking, made by [SleepTrackingBindingInflater].
 */
class DialogSleepTrackingBinding(
    private val rootView: ConstraintLayout,
    @JvmField val toolbar: AccessRowBinding,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
