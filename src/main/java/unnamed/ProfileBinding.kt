package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import fm.slumber.sleep.meditation.stories.R

/**
 * Binding of the profile tab (fragment_profile): premium section, reminder and account row
 * containers, version text and the scroll view that holds them.
 */
class ProfileBinding(
    private val rootView: FrameLayout,
    @JvmField val scrollView: ScrollView,
    @JvmField val container: LinearLayout,
    @JvmField val tvSubtitlePremium: TextView,
    @JvmField val btnPremium: MaterialButton,
    @JvmField val layoutPremium: LinearLayout,
    @JvmField val btnRestorePurchase: MaterialButton,
    @JvmField val layoutReminders: LinearLayout,
    @JvmField val layoutAccountInformation: LinearLayout,
    @JvmField val tvVersion: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ProfileBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ProfileBinding =
            bind(inflater.inflate(R.layout.fragment_profile, parent, attachToParent))

        @JvmStatic
        fun bind(root: View): ProfileBinding {
            fun <V : View> find(id: Int): V = ViewBindings.findChildViewById<V>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            return ProfileBinding(
                root as FrameLayout, find(R.id.scrollView), find(R.id.profileContainer), find(R.id.tvSubtitlePremium),
                find(R.id.btnPremium), find(R.id.layoutPremium), find(R.id.btnRestorePurchase),
                find(R.id.layoutReminders), find(R.id.layoutAccountInformation), find(R.id.tvVersion)
            )
        }
    }
}
