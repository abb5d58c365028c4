package unnamed

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBindings
import fm.slumber.sleep.meditation.stories.databinding.FragmentSleepReportMultipleDayBinding
import android.widget.ProgressBar
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatImageView
import com.github.mikephil.charting.charts.BarChart
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * <p>
 * Reference to the inflate function of [FragmentSleepReportMultipleDayBinding]
 * </p>
 */
class SleepReportBindingInflater(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags),
    (LayoutInflater) -> Any? {

    /**
     * Inflated with no parent and attachToRoot false, so the returned root has no parent.
     */
    override fun invoke(p0: LayoutInflater): FragmentSleepReportMultipleDayBinding =
        with(p0.inflate(2131427422, null, false)) {
            // id of the view that is checked next, reported if it is missing
            var missingId = 2131231624
            // Views are checked in a fixed order. The first null ends the chain with missingId
            // naming it, so removing or renaming any of these ids in the layout makes inflate
            // throw.
            val textView = ViewBindings.findChildViewById<View>(this, 2131231624) as MaterialTextView?
            if (textView != null) {
                missingId = 2131231625
                // Some views are only checked for presence and not kept. The binding takes ten
                // views, yet these must still exist or inflation fails.
                if ((ViewBindings.findChildViewById<View>(this, 2131231625) as MaterialTextView?) != null) {
                    missingId = 2131231626
                    if ((ViewBindings.findChildViewById<View>(this, 2131231626) as AppCompatImageView?) != null) {
                        missingId = 2131231628
                        // Cast to BarChart. A view of another class under this id throws
                        // ClassCastException instead of the missing-view error.
                        val barChart = ViewBindings.findChildViewById<View>(this, 2131231628) as BarChart?
                        if (barChart != null) {
                            missingId = 2131231629
                            if ((ViewBindings.findChildViewById<View>(this, 2131231629) as MaterialCardView?) != null) {
                                missingId = 2131231637
                                val textView2 = ViewBindings.findChildViewById<View>(this, 2131231637) as MaterialTextView?
                                if (textView2 != null) {
                                    // This card is kept for the binding, unlike the earlier card,
                                    // which is only checked.
                                    missingId = 2131231638
                                    val cardView =
                                        ViewBindings.findChildViewById<View>(this, 2131231638) as MaterialCardView?
                                    if (cardView != null) {
                                        missingId = 2131231640
                                        val textView3 =
                                            ViewBindings.findChildViewById<View>(this, 2131231640) as MaterialTextView?
                                        if (textView3 != null) {
                                            missingId = 2131231641
                                            if ((ViewBindings.findChildViewById<View>(this, 2131231641) as MaterialTextView?) != null) {
                                                missingId = 2131231642
                                                if ((ViewBindings.findChildViewById<View>(this, 2131231642) as AppCompatImageView?) != null) {
                                                    missingId = 2131231643
                                                    if ((ViewBindings.findChildViewById<View>(this, 2131231643) as MaterialTextView?) != null) {
                                                        missingId = 2131231645
                                                        val progressBar =
                                                            ViewBindings.findChildViewById<View>(this, 2131231645) as ProgressBar?
                                                        if (progressBar != null) {
                                                            missingId = 2131231648
                                                            val textView4 =
                                                                ViewBindings.findChildViewById<View>(this, 2131231648) as MaterialTextView?
                                                            if (textView4 != null) {
                                                                missingId = 2131231649
                                                                if ((ViewBindings.findChildViewById<View>(this, 2131231649) as MaterialTextView?) != null) {
                                                                    missingId = 2131231651
                                                                    if ((ViewBindings.findChildViewById<View>(this, 2131231651) as AppCompatImageView?) != null) {
                                                                        missingId = 2131231653
                                                                        val textView5 =
                                                                            ViewBindings.findChildViewById<View>(this, 2131231653) as MaterialTextView?
                                                                        if (textView5 != null) {
                                                                            missingId = 2131231654
                                                                            if ((ViewBindings.findChildViewById<View>(this, 2131231654) as MaterialTextView?) != null) {
                                                                                missingId = 2131231656
                                                                                if ((ViewBindings.findChildViewById<View>(this, 2131231656) as AppCompatImageView?) != null) {
                                                                                    missingId = 2131231658
                                                                                    val textView6 =
                                                                                        ViewBindings.findChildViewById<View>(this, 2131231658) as MaterialTextView?
                                                                                    if (textView6 != null) {
                                                                                        missingId = 2131231659
                                                                                        if ((ViewBindings.findChildViewById<View>(this, 2131231659) as MaterialTextView?) != null) {
                                                                                            missingId = 2131231660
                                                                                            if ((ViewBindings.findChildViewById<View>(this, 2131231660) as AppCompatImageView?) != null) {
                                                                                                // The root is cast, so the layout root must be a
                                                                                                // ScrollView. Arguments follow the binding
                                                                                                // constructor: root first, then the kept views in
                                                                                                // lookup order.
                                                                                                return FragmentSleepReportMultipleDayBinding(
                                                                                                    this as ScrollView,
                                                                                                    textView,
                                                                                                    barChart,
                                                                                                    textView2,
                                                                                                    cardView,
                                                                                                    textView3,
                                                                                                    progressBar,
                                                                                                    textView4,
                                                                                                    textView5,
                                                                                                    textView6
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
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached when any lookup returned null. getResourceName throws
            // Resources.NotFoundException if the id itself is unknown, which would hide this
            // message.
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    resources.getResourceName(
                        missingId
                    )
                )
            )
        }

    /**
     * Shared function reference taking a LayoutInflater. Arity 1 matches that single parameter.
     * The name and JVM signature must match the binding's inflate method, since the reference
     * reports them for reflection and equality.
     */
    companion object {
        /**
         * Exposes INSTANCE as a plain static field without a getter.
         */
        @JvmField
        val INSTANCE = SleepReportBindingInflater(
            1,
            FragmentSleepReportMultipleDayBinding::class.java,
            "inflate",
            "inflate(Landroid/view/LayoutInflater;)Lfm/slumber/sleep/meditation/stories/databinding/FragmentSleepReportMultipleDayBinding;",
            0
        )
    }
}
