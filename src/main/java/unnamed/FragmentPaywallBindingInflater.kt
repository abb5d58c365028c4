/*
 * Inflates the onboarding paywall layout and turns it into a FragmentOnboardingPaywallBinding,
 * acting as a one-argument function reference to that binding's inflate method. The invoke method
 * looks up each required child in a fixed order and binds the two included plan views with
 * ViewSubscriptionPlanBinding. It then passes the found views to the binding constructor. Some
 * lookups only check that a view exists and keep no reference to it. The first missing view stops
 * the chain with a NullPointerException that names its resource.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import fm.slumber.sleep.meditation.stories.R
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Extends FunctionReferenceImpl, so the instance reports the name, owner and JVM signature of the
 * inflate method while still being callable as a plain function.
 */
class FragmentPaywallBindingInflater(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
        FunctionReferenceImpl(arity, owner, name, signature, flags), (Any?) -> Any? {

    companion object {
        /**
         * Shared instance that describes FragmentOnboardingPaywallBinding.inflate(LayoutInflater)
         * with arity 1 and flags 0.
         */
        @JvmField
        val INSTANCE: FragmentPaywallBindingInflater = FragmentPaywallBindingInflater(1,
                FragmentOnboardingPaywallBinding::class.java, "inflate",
                "inflate(Landroid/view/LayoutInflater;)Lfm/slumber/sleep/meditation/stories/databinding/FragmentOnboardingPaywallBinding;",
                0)
    }

    override fun invoke(p1: Any?): Any? {
        // Any argument that is not a LayoutInflater fails here with a ClassCastException.
        val inflater = p1 as LayoutInflater
        // Inflated with no parent and without attaching, so the root's layout params are not
        // resolved against a container.
        val root = inflater.inflate(R.layout.fragment_onboarding_paywall, null, false)
        // id always holds the resource currently being looked up, so the error at the end names
        // the first view that was missing.
        var id = R.id.id_0039
        // Searches below the root view and returns null instead of throwing when the id is absent.
        val bCancel = ViewBindings.findChildViewById<MaterialButton>(root, R.id.id_0039)
        if (bCancel != null) {
            id = R.id.id_003c
            // The barrier, the two guidelines and a few other views are only checked for presence
            // and are not handed to the binding.
            if (ViewBindings.findChildViewById<Barrier>(root, R.id.id_003c) != null) {
                id = R.id.id_0069
                val closeTopView = ViewBindings.findChildViewById<View>(root, R.id.id_0069)
                if (closeTopView != null) {
                    // Wraps the included plan view in its own binding, which becomes isCloseTop in
                    // the result.
                    val isCloseTop = ViewSubscriptionPlanBinding.bind(closeTopView)
                    id = R.id.id_0087
                    val ivArtwork = ViewBindings.findChildViewById<ImageView>(root, R.id.id_0087)
                    if (ivArtwork != null) {
                        id = R.id.id_00e4
                        val lInfo = ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.id_00e4)
                        if (lInfo != null) {
                            id = R.id.id_00e6
                            if (ViewBindings.findChildViewById<LinearLayout>(root, R.id.id_00e6) != null) {
                                id = R.id.id_00e8
                                val lScroll = ViewBindings.findChildViewById<NestedScrollView>(root, R.id.id_00e8)
                                if (lScroll != null) {
                                    id = R.id.endGuideline
                                    if (ViewBindings.findChildViewById<Guideline>(root, R.id.endGuideline) != null) {
                                        id = R.id.id_0156
                                        val iClose = ViewBindings.findChildViewById<ImageButton>(root, R.id.id_0156)
                                        if (iClose != null) {
                                            id = R.id.id_0191
                                            if (ViewBindings.findChildViewById<ImageView>(root, R.id.id_0191) != null) {
                                                id = R.id.id_0208
                                                // Second included plan view, bound the same way as
                                                // the top one and passed on as isCloseBottom.
                                                val closeBottomView = ViewBindings.findChildViewById<View>(root, R.id.id_0208)
                                                if (closeBottomView != null) {
                                                    val isCloseBottom = ViewSubscriptionPlanBinding.bind(closeBottomView)
                                                    // The cast fails with a ClassCastException if the
                                                    // layout's root is any other view type.
                                                    val lRoot = root as ConstraintLayout
                                                    id = R.id.id_02e0
                                                    val tBenefitFamily = ViewBindings.findChildViewById<TextView>(root, R.id.id_02e0)
                                                    if (tBenefitFamily != null) {
                                                        id = R.id.id_02fb
                                                        val tBenefitIos = ViewBindings.findChildViewById<TextView>(root, R.id.id_02fb)
                                                        if (tBenefitIos != null) {
                                                            id = R.id.id_032e
                                                            val tBenefitOffline = ViewBindings.findChildViewById<TextView>(root, R.id.id_032e)
                                                            if (tBenefitOffline != null) {
                                                                id = R.id.startGuideline
                                                                if (ViewBindings.findChildViewById<Guideline>(root, R.id.startGuideline) != null) {
                                                                    id = R.id.id_03f0
                                                                    val tBenefits = ViewBindings.findChildViewById<MaterialTextView>(root,
                                                                            R.id.id_03f0)
                                                                    if (tBenefits != null) {
                                                                        id = R.id.id_0404
                                                                        val tDescription = ViewBindings.findChildViewById<TextView>(root,
                                                                                R.id.id_0404)
                                                                        if (tDescription != null) {
                                                                            id = R.id.id_041d
                                                                            if (ViewBindings.findChildViewById<TextView>(root, R.id.id_041d) != null) {
                                                                                // lRoot is passed twice, once as the binding's root
                                                                                // and once as its own field. The remaining arguments
                                                                                // follow the lookup order.
                                                                                return FragmentOnboardingPaywallBinding(lRoot, bCancel,
                                                                                        isCloseTop, ivArtwork, lInfo, lScroll, iClose,
                                                                                        isCloseBottom, lRoot, tBenefitFamily, tBenefitIos,
                                                                                        tBenefitOffline, tBenefits, tDescription)
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns id into its full
        // resource name for the message.
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
        return null
    }
}
