/*
 * Inflates the sleep tracking dialog layout and builds a DialogSleepTrackingBinding from its
 * views. It returns null as soon as a required view is missing, after passing that view's resource
 * name to Failures.raise. Two guidelines are checked on the root. A nested container is then
 * found, and the button, title, tab layout and pager are looked up inside it. Those views go into
 * an AccessRowBinding, which is returned with the root in the binding.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBindings
import fm.slumber.sleep.meditation.stories.R
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textview.MaterialTextView

/**
 * As a function object, it can be passed wherever a LayoutInflater-to-binding function is
 * expected.
 */
object SleepTrackingBindingInflater : (LayoutInflater) -> DialogSleepTrackingBinding? {
    override fun invoke(layoutInflater: LayoutInflater): DialogSleepTrackingBinding? {

        // Inflated with no parent and not attached, so the caller must add the root view to a
        // parent itself.
        val inflater = layoutInflater.inflate(R.layout.dialog_sleep_tracking, null, false)

        // The end guideline is only checked for presence and is not kept in the binding.
        if (ViewBindings.findChildViewById<View>(inflater, R.id.duration_guideline_end) as Guideline? == null) {
            Failures.raise("Missing required view with ID: ".plus(inflater.resources.getResourceName(R.id.duration_guideline_end)))
            return null
        }

        // Unchecked cast: if the layout root is not a ConstraintLayout, this throws rather than
        // returning null.
        val root = inflater as ConstraintLayout

        if (ViewBindings.findChildViewById<View>(inflater, R.id.startGuideline) as Guideline? == null) {
            Failures.raise("Missing required view with ID: ".plus(inflater.resources.getResourceName(R.id.startGuideline)))
            return null
        }

        // Later lookups search only under this container, so those IDs must sit inside it rather
        // than elsewhere in the dialog.
        val container = ViewBindings.findChildViewById<View>(inflater, R.id.time_container_1) ?: run {
            Failures.raise(
                "Missing required view with ID: ".plus(inflater.resources.getResourceName(
                    R.id.time_container_1
                )))
            return null
        }

        val btn_rate = ViewBindings.findChildViewById<View>(container, R.id.arrow_back) as ImageButton? ?: run {
            Failures.raise(
                "Missing required view with ID: ".plus(
                    container.resources.getResourceName(R.id.arrow_back)
                ))
            return null
        }

        val lbTitle = ViewBindings.findChildViewById<View>(container, R.id.lb_title) as MaterialTextView? ?: run {
            Failures.raise(
                "Missing required view with ID: ".plus(
                    container.resources.getResourceName(R.id.lb_title)
                ))
            return null
        }

        val timeContainer = (container as ConstraintLayout)

        val tabChoices = ViewBindings.findChildViewById<View>(container, R.id.tabLayout) as TabLayout? ?: run {
            Failures.raise(
                "Missing required view with ID: ".plus(
                    container.resources.getResourceName(R.id.tabLayout)
                ))
            return null
        }

        val tabPager = ViewBindings.findChildViewById<View>(container, R.id.pager2) as ViewPager2? ?: run {
            Failures.raise(
                "Missing required view with ID: ".plus(
                    container.resources.getResourceName(R.id.pager2)
                ))
            return null
        }

        val time_container_1_layout = AccessRowBinding(
            timeContainer,
            btn_rate,
            lbTitle,
            tabChoices,
            tabPager,
            4
        )

        return DialogSleepTrackingBinding(
            root,
            time_container_1_layout
        )
    }
}
