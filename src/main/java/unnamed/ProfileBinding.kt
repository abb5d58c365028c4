package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton

/**
 * Binding of the profile tab (fragment_profile), made by [ProfileBindingInflater]: premium section,
 * reminder and account row containers, version text and the scroll view that is the root.
 */
class ProfileBinding(
    private val rootView: ScrollView,
    @JvmField val layoutAccountInformation: LinearLayout,
    @JvmField val btnPremium: MaterialButton,
    @JvmField val btnRestorePurchase: MaterialButton,
    @JvmField val layoutReminders: LinearLayout,
    @JvmField val container: ConstraintLayout,
    @JvmField val scrollView: ScrollView,
    @JvmField val layoutPremium: MaterialButton,
    @JvmField val tvSubtitlePremium: TextView,
    @JvmField val tvVersion: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ProfileBinding? = ProfileBindingInflater(inflater)
    }
}
