package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import fm.slumber.sleep.meditation.stories.R

/**
 * Binding of a one-view row; [kind] tells which: 2 the home action card (layout 0x7f0b0062) with
 * its [icon], 0 the home spacer (layout home_space), a single view that is root, [icon] and [spacer].
 */
class ReminderRowBinding(private val rootView: View, @JvmField val icon: View, @JvmField val kind: Int) : ViewBinding {
    val spacer: View get() = rootView

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): ReminderRowBinding =
            inflater.inflate(R.layout.home_space, parent, false).let { ReminderRowBinding(it, it, 0) }
    }
}
