/*
 * Holds the onboarding loader screen's views, already found by OnboardingLoaderBindingInflater and
 * passed to the public constructor: three hero images, each paired with a progress text, plus a
 * circular progress indicator and its percentage text.
 */
package unnamed

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.progressindicator.CircularProgressIndicator

/**
 * View binding of `R.layout.fragment_onboarding_loader`, made by [OnboardingLoaderBindingInflater].
 */
class FragmentOnboardingLoaderBinding(
    private val rootView: ConstraintLayout,
    val heroImg: ImageView,
    val progressText: TextView,
    val heroImg2: ImageView,
    val progressText2: TextView,
    val heroImg3: ImageView,
    val progressText3: TextView,
    val progressBar: CircularProgressIndicator,
    val progressPercentage: TextView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
