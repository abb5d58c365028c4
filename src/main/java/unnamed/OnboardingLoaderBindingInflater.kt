/*
 * Inflates the onboarding loader layout and collects its hero images, step labels and progress
 * views into a FragmentOnboardingLoaderBinding. Each required child is looked up by id in a fixed
 * order. The first one that is missing stops the work, is logged by name through fail, and makes
 * invoke return null instead of a binding, so callers must handle a null result.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import fm.slumber.sleep.meditation.stories.R
import studios.slumber.common.Logger

import com.google.android.material.progressindicator.CircularProgressIndicator

object OnboardingLoaderBindingInflater : Function1<LayoutInflater, FragmentOnboardingLoaderBinding?> {
    override fun invoke(parent: LayoutInflater): FragmentOnboardingLoaderBinding? {
        // Inflated with no parent and without attaching, so the caller decides where the root view
        // goes.
        val root = parent.inflate(R.layout.fragment_onboarding_loader, null, false)
        // The nullable cast lets an absent view fall through to the elvis branch, but a view of
        // another type with this id would throw ClassCastException.
        val heroImg = ViewBindings.findChildViewById<View>(root, R.id.heroImg) as ImageView?
            ?: return fail(root, R.id.heroImg)
        val progressText = ViewBindings.findChildViewById<View>(root, R.id.progressText) as TextView?
            ?: return fail(root, R.id.progressText)
        val heroImg2 = ViewBindings.findChildViewById<View>(root, R.id.heroImg2) as ImageView?
            ?: return fail(root, R.id.heroImg2)
        val progressText2 = ViewBindings.findChildViewById<View>(root, R.id.progressText2) as TextView?
            ?: return fail(root, R.id.progressText2)
        val heroImg3 = ViewBindings.findChildViewById<View>(root, R.id.heroImg3) as ImageView?
            ?: return fail(root, R.id.heroImg3)
        val progressText3 = ViewBindings.findChildViewById<View>(root, R.id.progressText3) as TextView?
            ?: return fail(root, R.id.progressText3)
        // The layout root itself must be a ConstraintLayout. This cast is not nullable, so it
        // throws if the root ever changes type.
        val constraintLayout = root as ConstraintLayout
        val progressBar = ViewBindings.findChildViewById<View>(root, R.id.progressBar) as CircularProgressIndicator?
            ?: return fail(root, R.id.progressBar)
        val progressPercentage = ViewBindings.findChildViewById<View>(root, R.id.progressPercentage) as TextView?
            ?: return fail(root, R.id.progressPercentage)
        // the title is required to be present but is not kept in the binding
        ViewBindings.findChildViewById<View>(root, R.id.tvTitle) as TextView?
            ?: return fail(root, R.id.tvTitle)
        return FragmentOnboardingLoaderBinding(
            constraintLayout,
            heroImg,
            progressText,
            heroImg2,
            progressText2,
            heroImg3,
            progressText3,
            progressBar,
            progressPercentage,
        )
    }

    /**
     * Logs a NullPointerException carrying the full resource name of the missing id, then returns
     * null so invoke can return that value directly.
     */
    private fun fail(root: View, id: Int): FragmentOnboardingLoaderBinding? {
        Logger.logError(NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id)))
        return null
    }
}
