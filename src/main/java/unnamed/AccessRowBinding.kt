package unnamed

import android.view.View
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textview.MaterialTextView

/**
 * Binding of the sleep tracking dialog's top part (time_container_1): back button, title, tabs and
 * the pager they switch.
 */
class AccessRowBinding(
    @JvmField val appbar: ConstraintLayout,
    @JvmField val back: ImageButton,
    @JvmField val title: MaterialTextView,
    @JvmField val tabs: TabLayout,
    @JvmField val viewPager: ViewPager2,
    @JvmField val kind: Int,
) : ViewBinding {
    override fun getRoot(): View = appbar
}
