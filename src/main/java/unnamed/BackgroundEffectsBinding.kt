/*
 * Inflates the effects dialog's layout and binds its views. inflate creates the outer frame, finds
 * the effects_content child and hands it to BackgroundEffectsContentBinding.bind, which looks up
 * the container, close button, delayed-ending button and slider list by id. Every lookup is forced
 * with !!, so a layout missing one of these ids throws a NullPointerException during inflation
 * rather than later.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.textview.MaterialTextView
import fm.slumber.sleep.meditation.stories.R

/** View binding of the background effects dialog (`R.layout.background_effects`). */
class BackgroundEffectsBinding(
    private val rootView: FrameLayout,
    val content: BackgroundEffectsContentBinding,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): BackgroundEffectsBinding {
            // The layout is inflated with no parent and attachToRoot false, so the caller attaches
            // the root itself; the cast below needs the layout's root to be a FrameLayout.
            val view = inflater.inflate(R.layout.background_effects, null, false)
            return BackgroundEffectsBinding(
                view as FrameLayout,
                BackgroundEffectsContentBinding.bind(ViewBindings.findChildViewById(view, R.id.effects_content)!!),
            )
        }
    }
}

/** View binding of the effects panel (`R.layout.background_effects_content`). */
class BackgroundEffectsContentBinding(
    private val rootView: ConstraintLayout,
    val container: ConstraintLayout,
    val closeButton: ImageButton,
    val delayedEndingButton: MaterialTextView,
    val volumeContainer: LinearLayout,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * The view passed in must be the panel's ConstraintLayout root; the slider list found
         * under effects_list is exposed as volumeContainer.
         */
        @JvmStatic
        fun bind(view: View): BackgroundEffectsContentBinding = BackgroundEffectsContentBinding(
            view as ConstraintLayout,
            ViewBindings.findChildViewById(view, R.id.effects_container)!!,
            ViewBindings.findChildViewById(view, R.id.effects_close)!!,
            ViewBindings.findChildViewById(view, R.id.effects_delayed_ending)!!,
            ViewBindings.findChildViewById(view, R.id.effects_list)!!,
        )
    }
}
