/*
 * Inflates the dialog_offer layout and binds its views into a DialogOfferBinding, packaged as a
 * one-argument function object standing for DialogOfferBinding.inflate. invoke looks up twelve
 * child views by ID in a fixed order, each lookup nested inside the success of the one before, and
 * sets missingId just before each lookup. The first lookup that finds nothing ends the chain, and
 * the exception then names that ID's resource. Only when all twelve exist is the binding built,
 * from the root and eight of the found views.
 */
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

import fm.slumber.sleep.meditation.stories.R
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The super call passes arity 1, the owner class, the member name and its JVM signature, so this
 * object can be used wherever a (LayoutInflater) -> Any? is expected.
 */
public object DialogOfferBindingInflater :
    FunctionReferenceImpl(
        1,
        DialogOfferBinding::class.java,
        "inflate",
        "inflate(Landroid/view/LayoutInflater;)Lfm/slumber/sleep/meditation/stories/databinding/DialogOfferBinding;",
        0
    ), (LayoutInflater) -> Any? {

    /**
     * Never yields null to the caller: it either returns a complete binding or throws.
     */
    override fun invoke(p1: LayoutInflater): DialogOfferBinding? {
        // A null parent with attachToRoot false leaves the inflated view detached from any
        // container.
        val view: View = p1.inflate(R.layout.dialog_offer, null, false)
        // missingId always tracks the lookup in progress, so if for example the close button is
        // absent, missingId still holds the ID set just above that lookup and the message names
        // it.
        var missingId = R.id.endGuideline
        // findChildViewById searches the children of view and returns null when the ID is absent;
        // the nullable cast still throws ClassCastException if a view of another type carries that
        // ID.
        val firstGuideline: Guideline? =
            ViewBindings.findChildViewById<View>(view, R.id.endGuideline) as Guideline?
        if (firstGuideline != null) {
            missingId = R.id.id_0156
            val ivClose: ImageButton? =
                ViewBindings.findChildViewById<View>(view, R.id.id_0156) as ImageButton?
            if (ivClose != null) {
                missingId = R.id.id_02a8
                val flContainer: ConstraintLayout? =
                    ViewBindings.findChildViewById<View>(view, R.id.id_02a8) as ConstraintLayout?
                if (flContainer != null) {
                    // The inflated view itself is the root; this cast throws ClassCastException
                    // before any later lookup if the layout's top element is not a
                    // ConstraintLayout.
                    val root: ConstraintLayout = view as ConstraintLayout
                    missingId = R.id.id_02ab
                    val sv: NestedScrollView? =
                        ViewBindings.findChildViewById<View>(view, R.id.id_02ab) as NestedScrollView?
                    if (sv != null) {
                        missingId = R.id.id_030e
                        val ivCounter: ImageView? =
                            ViewBindings.findChildViewById<View>(view, R.id.id_030e) as ImageView?
                        if (ivCounter != null) {
                            missingId = R.id.id_030f
                            val tvCurrentPrice: TextView? =
                                ViewBindings.findChildViewById<View>(view, R.id.id_030f) as TextView?
                            if (tvCurrentPrice != null) {
                                missingId = R.id.id_0310
                                val tvDescription: TextView? =
                                    ViewBindings.findChildViewById<View>(view, R.id.id_0310) as TextView?
                                if (tvDescription != null) {
                                    missingId = R.id.id_0311
                                    val tvDiscount: TextView? =
                                        ViewBindings.findChildViewById<View>(view, R.id.id_0311) as TextView?
                                    if (tvDiscount != null) {
                                        missingId = R.id.id_0312
                                        // Despite its tv prefix this view must be a MaterialButton
                                        // in the layout, otherwise the cast throws.
                                        val tvEndsAt: MaterialButton? =
                                            ViewBindings.findChildViewById<View>(view, R.id.id_0312) as MaterialButton?
                                        if (tvEndsAt != null) {
                                            missingId = R.id.id_0313
                                            val tvOfferPrice: TextView? =
                                                ViewBindings.findChildViewById<View>(view, R.id.id_0313) as TextView?
                                            if (tvOfferPrice != null) {
                                                missingId = R.id.id_0314
                                                // Likewise cast to MaterialButton rather than
                                                // TextView.
                                                val tvOriginalPrice: MaterialButton? =
                                                    ViewBindings.findChildViewById<View>(view, R.id.id_0314) as MaterialButton?
                                                if (tvOriginalPrice != null) {
                                                    missingId = R.id.startGuideline
                                                    // The final check; passing it means all twelve views
                                                    // were found.
                                                    val lastGuideline: Guideline? =
                                                        ViewBindings.findChildViewById<View>(view, R.id.startGuideline) as Guideline?
                                                    if (lastGuideline != null) {
                                                        // Arguments are positional: root, close button,
                                                        // scroll view, then the six price and text views in
                                                        // the order of the constructor's parameters.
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
