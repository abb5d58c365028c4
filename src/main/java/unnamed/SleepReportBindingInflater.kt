/*
 * Packages the inflation of the multiple-day sleep report layout as a Kotlin function reference,
 * so code expecting a (LayoutInflater) -> Any? can be handed INSTANCE. invoke inflates without a
 * parent, then checks the required child views by id in a fixed order, each lookup nested in the
 * previous success, and builds the binding from the root and nine of them; the other twelve are
 * required only to exist. The first view not found ends the chain with a NullPointerException
 * naming its resource.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBindings
import fm.slumber.sleep.meditation.stories.R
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
     * The declared return type narrows the interface's Any?, so direct callers get the binding
     * without a cast. With a null parent, the root's own layout params from the XML are not
     * applied.
     */
    override fun invoke(p0: LayoutInflater): FragmentSleepReportMultipleDayBinding =
        with(p0.inflate(R.layout.fragment_sleep_report_multiple_day, null, false)) {
            // id of the view that is checked next, reported if it is missing
            var missingId = R.id.id_0388
            // missingId is updated before each lookup, so when the chain breaks it still holds the
            // id that was not found.
            val textView = ViewBindings.findChildViewById<View>(this, R.id.id_0388) as MaterialTextView?
            if (textView != null) {
                missingId = R.id.id_0389
                // This view is required to exist but is not passed to the binding.
                if ((ViewBindings.findChildViewById<View>(this, R.id.id_0389) as MaterialTextView?) != null) {
                    missingId = R.id.id_038a
                    // A view found under this id but of another class fails the cast with
                    // ClassCastException rather than reaching the missing-view message.
                    if ((ViewBindings.findChildViewById<View>(this, R.id.id_038a) as AppCompatImageView?) != null) {
                        missingId = R.id.id_038c
                        // The chart is the third constructor argument, after the root and the
                        // first text view.
                        val barChart = ViewBindings.findChildViewById<View>(this, R.id.id_038c) as BarChart?
                        if (barChart != null) {
                            missingId = R.id.id_038d
                            // This card only has to exist; the card passed to the binding is the
                            // one looked up two steps later.
                            if ((ViewBindings.findChildViewById<View>(this, R.id.id_038d) as MaterialCardView?) != null) {
                                missingId = R.id.id_0395
                                // The first text view kept after the chart, passed fourth.
                                val textView2 = ViewBindings.findChildViewById<View>(this, R.id.id_0395) as MaterialTextView?
                                if (textView2 != null) {
                                    missingId = R.id.id_0396
                                    // Kept as the fifth argument.
                                    val cardView =
                                        ViewBindings.findChildViewById<View>(this, R.id.id_0396) as MaterialCardView?
                                    if (cardView != null) {
                                        missingId = R.id.id_0398
                                        // Passed sixth, right before the progress bar.
                                        val textView3 =
                                            ViewBindings.findChildViewById<View>(this, R.id.id_0398) as MaterialTextView?
                                        if (textView3 != null) {
                                            missingId = R.id.id_0399
                                            // Three presence-only checks in a row, two text views
                                            // around an image, come before the progress bar.
                                            if ((ViewBindings.findChildViewById<View>(this, R.id.id_0399) as MaterialTextView?) != null) {
                                                missingId = R.id.id_039a
                                                // Images in this layout are checked as
                                                // AppCompatImageView, and none of them is kept.
                                                if ((ViewBindings.findChildViewById<View>(this, R.id.id_039a) as AppCompatImageView?) != null) {
                                                    missingId = R.id.id_039b
                                                    if ((ViewBindings.findChildViewById<View>(this, R.id.id_039b) as MaterialTextView?) != null) {
                                                        missingId = R.id.id_039d
                                                        // The only view checked as a ProgressBar; it becomes
                                                        // the seventh argument.
                                                        val progressBar =
                                                            ViewBindings.findChildViewById<View>(this, R.id.id_039d) as ProgressBar?
                                                        if (progressBar != null) {
                                                            missingId = R.id.id_03a0
                                                            // From here the checks repeat in three groups of a
                                                            // kept text view, a text view checked for presence,
                                                            // and an image checked for presence.
                                                            val textView4 =
                                                                ViewBindings.findChildViewById<View>(this, R.id.id_03a0) as MaterialTextView?
                                                            if (textView4 != null) {
                                                                missingId = R.id.id_03a1
                                                                // First presence-only text view of the groups; it is
                                                                // not passed to the binding.
                                                                if ((ViewBindings.findChildViewById<View>(this, R.id.id_03a1) as MaterialTextView?) != null) {
                                                                    missingId = R.id.id_03a3
                                                                    // Closes the first group; this image is not passed
                                                                    // to the binding either.
                                                                    if ((ViewBindings.findChildViewById<View>(this, R.id.id_03a3) as AppCompatImageView?) != null) {
                                                                        missingId = R.id.id_03a5
                                                                        // Second group: its text view is the ninth argument.
                                                                        val textView5 =
                                                                            ViewBindings.findChildViewById<View>(this, R.id.id_03a5) as MaterialTextView?
                                                                        if (textView5 != null) {
                                                                            missingId = R.id.id_03a6
                                                                            if ((ViewBindings.findChildViewById<View>(this, R.id.id_03a6) as MaterialTextView?) != null) {
                                                                                missingId = R.id.id_03a8
                                                                                if ((ViewBindings.findChildViewById<View>(this, R.id.id_03a8) as AppCompatImageView?) != null) {
                                                                                    missingId = R.id.id_03aa
                                                                                    // Third group: its text view is the last argument.
                                                                                    val textView6 =
                                                                                        ViewBindings.findChildViewById<View>(this, R.id.id_03aa) as MaterialTextView?
                                                                                    if (textView6 != null) {
                                                                                        missingId = R.id.id_03ab
                                                                                        // Like the other two groups, this text view is not
                                                                                        // kept.
                                                                                        if ((ViewBindings.findChildViewById<View>(this, R.id.id_03ab) as MaterialTextView?) != null) {
                                                                                            missingId = R.id.id_03ac
                                                                                            // Last check; only if it succeeds is the binding
                                                                                            // built and returned.
                                                                                            if ((ViewBindings.findChildViewById<View>(this, R.id.id_03ac) as AppCompatImageView?) != null) {
                                                                                                // The root is cast to ScrollView only here, after
                                                                                                // all 21 child checks, so a root of another class
                                                                                                // fails with ClassCastException only once every
                                                                                                // child was found.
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
            // Reached from any failed check, since every success path returns earlier; as the last
            // expression it gives the with block the type Nothing.
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    resources.getResourceName(
                        missingId
                    )
                )
            )
        }

    /**
     * The arguments describe the referenced function: arity 1 for its single LayoutInflater
     * parameter, the binding class as owner, the name inflate and its JVM descriptor, and flags 0.
     */
    companion object {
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
