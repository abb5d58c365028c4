package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBindings

import com.google.android.material.button.MaterialButton

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Implements (LayoutInflater) -> DialogOfferBinding? while describing itself as a one-argument
 * reference to DialogOfferBinding.inflate.
 */
public object DialogOfferBindingInflater :
    FunctionReferenceImpl(
        1,
        DialogOfferBinding::class.java,
        "inflate",
        "inflate(Landroid/view/LayoutInflater;)Lfm/slumber/sleep/meditation/stories/databinding/DialogOfferBinding;",
        0
    ), (LayoutInflater) -> Any? {

    override fun invoke(p1: LayoutInflater): DialogOfferBinding? {
        // A null parent means the root's XML layout params are not generated, and attachToRoot has
        // no effect.
        val view: View = p1.inflate(2131427394, null, false)
        // Always holds the ID of the lookup in progress, so the error below names the first view
        // that was not found.
        var missingId = 2131231054
        // Required to exist for the binding to be built, but not stored in it; flContainer,
        // ivCounter and lastGuideline follow the same rule.
        val firstGuideline: Guideline? =
            ViewBindings.findChildViewById<View>(view, 2131231054) as Guideline?
        if (firstGuideline != null) {
            missingId = 2131231062
            val ivClose: ImageButton? =
                ViewBindings.findChildViewById<View>(view, 2131231062) as ImageButton?
            if (ivClose != null) {
                missingId = 2131231400
                val flContainer: ConstraintLayout? =
                    ViewBindings.findChildViewById<View>(view, 2131231400) as ConstraintLayout?
                if (flContainer != null) {
                    // Throws ClassCastException if the layout root is not a ConstraintLayout. The
                    // cast only runs after the first three lookups succeed.
                    val root: ConstraintLayout = view as ConstraintLayout
                    missingId = 2131231403
                    val sv: NestedScrollView? =
                        ViewBindings.findChildViewById<View>(view, 2131231403) as NestedScrollView?
                    if (sv != null) {
                        missingId = 2131231502
                        val ivCounter: ImageView? =
                            ViewBindings.findChildViewById<View>(view, 2131231502) as ImageView?
                        if (ivCounter != null) {
                            missingId = 2131231503
                            val tvCurrentPrice: TextView? =
                                ViewBindings.findChildViewById<View>(view, 2131231503) as TextView?
                            if (tvCurrentPrice != null) {
                                missingId = 2131231504
                                val tvDescription: TextView? =
                                    ViewBindings.findChildViewById<View>(view, 2131231504) as TextView?
                                if (tvDescription != null) {
                                    missingId = 2131231505
                                    val tvDiscount: TextView? =
                                        ViewBindings.findChildViewById<View>(view, 2131231505) as TextView?
                                    if (tvDiscount != null) {
                                        missingId = 2131231506
                                        // A view of the wrong type makes this as-cast throw
                                        // ClassCastException instead of yielding null. The same
                                        // holds for every lookup here.
                                        val tvEndsAt: MaterialButton? =
                                            ViewBindings.findChildViewById<View>(view, 2131231506) as MaterialButton?
                                        if (tvEndsAt != null) {
                                            missingId = 2131231507
                                            val tvOfferPrice: TextView? =
                                                ViewBindings.findChildViewById<View>(view, 2131231507) as TextView?
                                            if (tvOfferPrice != null) {
                                                missingId = 2131231508
                                                val tvOriginalPrice: MaterialButton? =
                                                    ViewBindings.findChildViewById<View>(view, 2131231508) as MaterialButton?
                                                if (tvOriginalPrice != null) {
                                                    missingId = 2131231700
                                                    val lastGuideline: Guideline? =
                                                        ViewBindings.findChildViewById<View>(view, 2131231700) as Guideline?
                                                    if (lastGuideline != null) {
                                                        return DialogOfferBinding(
                                                            root,
                                                            ivClose,
                                                            sv,
                                                            tvCurrentPrice,
                                                            tvDescription,
                                                            tvDiscount,
                                                            tvEndsAt,
                                                            tvOfferPrice,
                                                            tvOriginalPrice
                                                        )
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
        // getResourceName throws Resources.NotFoundException for an unknown ID.
        throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(missingId)))
        return null
    }
}
