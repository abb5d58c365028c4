/*
 * Holds the views of the delayed-ending picker, which its inflater has already found: the done
 * button, the duration number picker and the close button, under a FrameLayout root.
 */
package unnamed

import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.NumberPicker
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton

/**
 * View binding of the delayed-ending picker (`R.layout.dialog_delayed_ending`), made by
 * [DialogDelayedEndingInflater].
 */
class DelayedEndingBinding(
    private val rootView: FrameLayout,
    val doneButton: MaterialButton,
    val durationPicker: NumberPicker,
    val closeButton: ImageButton,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView
}
