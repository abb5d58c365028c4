/*
 * Builds and fills the small prompt dialog. inflate finds each view by id, and the constructor
 * keeps them. show then sets the title and message and shows only the buttons that were given a
 * text. The options row and the time picker are only held here; show does not touch them.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.TimePicker
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import fm.slumber.sleep.meditation.stories.R

/**
 * Binding of the small prompt dialogs (dialog_prompt): title, message, a row for options, a time
 * picker (hidden unless used) and up to three buttons.
 */
class DialogPromptBinding(
    private val rootView: View,
    @JvmField val title: TextView,
    @JvmField val message: TextView,
    @JvmField val options: LinearLayout,
    @JvmField val timePicker: TimePicker,
    @JvmField val firstButton: MaterialButton,
    @JvmField val secondButton: MaterialButton,
    @JvmField val thirdButton: MaterialButton,
) : ViewBinding {
    override fun getRoot(): View = rootView

    /** Sets the texts; a button without text is hidden. */
    fun show(title: Int, message: Int, first: Int?, second: Int? = null, third: Int? = null) {
        // Title and message are string resource ids, so setText looks them up; an id that is not a
        // string resource throws.
        this.title.setText(title)
        this.message.setText(message)
        // Each button is paired with its text so one loop handles all three. For example, show(t,
        // m, ok) shows the first button and hides the second and third.
        listOf(firstButton to first, secondButton to second, thirdButton to third).forEach { (button, text) ->
            button.isVisible = text != null
            if (text != null) button.setText(text)
        }
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogPromptBinding {
            // No parent is given, so the root is not attached; the findViewById calls below search
            // from this root.
            val root = inflater.inflate(R.layout.dialog_prompt, null, false)
            return DialogPromptBinding(
                root, root.findViewById(R.id.promptTitle), root.findViewById(R.id.promptMessage),
                root.findViewById(R.id.promptOptions), root.findViewById(R.id.promptTimePicker),
                root.findViewById(R.id.promptFirstButton), root.findViewById(R.id.promptSecondButton),
                root.findViewById(R.id.promptThirdButton)
            )
        }
    }
}
