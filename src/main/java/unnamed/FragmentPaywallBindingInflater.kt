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
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * A function reference to FragmentOnboardingPaywallBinding.inflate that checks every required view
 * before building the binding.
 */
class FragmentPaywallBindingInflater(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
        FunctionReferenceImpl(arity, owner, name, signature, flags), (Any?) -> Any? {

    companion object {
        /**
         * The name and signature describe the inflate method and must match it.
         */
        @JvmField
        val INSTANCE: FragmentPaywallBindingInflater = FragmentPaywallBindingInflater(1,
                FragmentOnboardingPaywallBinding::class.java, "inflate",
                "inflate(Landroid/view/LayoutInflater;)Lfm/slumber/sleep/meditation/stories/databinding/FragmentOnboardingPaywallBinding;",
                0)
    }

    override fun invoke(p1: Any?): Any? {
        val inflater = p1 as LayoutInflater
        // The layout is inflated with no parent, so the root is not attached to anything.
        val root = inflater.inflate(2131427417, null, false)
        // Each step sets id before its lookup, so the error names the first view that is missing.
        var id = 2131230777
        val bCancel = ViewBindings.findChildViewById<MaterialButton>(root, 2131230777)
        if (bCancel != null) {
            id = 2131230780
            // Some views, such as this barrier, are required but are not kept in the binding.
            if (ViewBindings.findChildViewById<Barrier>(root, 2131230780) != null) {
                id = 2131230825
                val closeTopView = ViewBindings.findChildViewById<View>(root, 2131230825)
                if (closeTopView != null) {
                    // Included layouts are bound from their own root view.
                    val isCloseTop = ViewSubscriptionPlanBinding.bind(closeTopView)
                    id = 2131230855
                    val ivArtwork = ViewBindings.findChildViewById<ImageView>(root, 2131230855)
                    if (ivArtwork != null) {
                        id = 2131230948
                        val lInfo = ViewBindings.findChildViewById<ConstraintLayout>(root, 2131230948)
                        if (lInfo != null) {
                            id = 2131230950
                            if (ViewBindings.findChildViewById<LinearLayout>(root, 2131230950) != null) {
                                id = 2131230952
                                val lScroll = ViewBindings.findChildViewById<NestedScrollView>(root, 2131230952)
                                if (lScroll != null) {
                                    id = 2131231054
                                    if (ViewBindings.findChildViewById<Guideline>(root, 2131231054) != null) {
                                        id = 2131231062
                                        val iClose = ViewBindings.findChildViewById<ImageButton>(root, 2131231062)
                                        if (iClose != null) {
                                            id = 2131231121
                                            if (ViewBindings.findChildViewById<ImageView>(root, 2131231121) != null) {
                                                id = 2131231240
                                                val closeBottomView = ViewBindings.findChildViewById<View>(root, 2131231240)
                                                if (closeBottomView != null) {
                                                    val isCloseBottom = ViewSubscriptionPlanBinding.bind(closeBottomView)
                                                    // The root is passed twice: as the binding root and
                                                    // as its own field.
                                                    val lRoot = root as ConstraintLayout
                                                    id = 2131231456
                                                    val tBenefitFamily = ViewBindings.findChildViewById<TextView>(root, 2131231456)
                                                    if (tBenefitFamily != null) {
                                                        id = 2131231483
                                                        val tBenefitIos = ViewBindings.findChildViewById<TextView>(root, 2131231483)
                                                        if (tBenefitIos != null) {
                                                            id = 2131231534
                                                            val tBenefitOffline = ViewBindings.findChildViewById<TextView>(root, 2131231534)
                                                            if (tBenefitOffline != null) {
                                                                id = 2131231700
                                                                if (ViewBindings.findChildViewById<Guideline>(root, 2131231700) != null) {
                                                                    id = 2131231728
                                                                    val tBenefits = ViewBindings.findChildViewById<MaterialTextView>(root,
                                                                            2131231728)
                                                                    if (tBenefits != null) {
                                                                        id = 2131231748
                                                                        val tDescription = ViewBindings.findChildViewById<TextView>(root,
                                                                                2131231748)
                                                                        if (tDescription != null) {
                                                                            id = 2131231773
                                                                            if (ViewBindings.findChildViewById<TextView>(root, 2131231773) != null) {
                                                                                // The argument order must match the binding
                                                                                // constructor.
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
        // This is reached only when a lookup returned null, and id holds that view's ID.
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
        return null
    }
}
