package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.textview.MaterialTextView

/**
 * Binding of a profile reminder row (profile_reminder_row): title, icon, indicator and the
 * subtitle that shows the reminder time.
 */
class ProfileReminderRowBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val subtitle: MaterialTextView,
    @JvmField val indicator: View,
    @JvmField val icon: ImageView,
    @JvmField val title: TextView,
) : ViewBinding {
    override fun getRoot(): View = root
}

/**
 * Binding of a profile account row (profile_access_row): title, icon, indicator and progress.
 */
class ProfileAccessRowBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val indicator: View,
    @JvmField val ivIcon: ImageView,
    @JvmField val tvTitle: TextView,
    @JvmField val progressBar: ProgressBar,
) : ViewBinding {
    override fun getRoot(): View = root
}
