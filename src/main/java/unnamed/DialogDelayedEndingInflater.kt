/*
 * Inflates the delayed-ending dialog layout and looks up each required child view by id in turn.
 * If all are found, the views are wrapped in a DelayedEndingBinding; otherwise the first missing
 * one is reported by its resource name. The companion holds one shared instance, usable as a
 * one-argument function that takes a LayoutInflater.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.NumberPicker
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import androidx.viewbinding.ViewBindings
import fm.slumber.sleep.meditation.stories.R
import kotlin.jvm.internal.FunctionReferenceImpl

class DialogDelayedEndingInflater(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), Function1<Any?, Any?> {

    override fun invoke(o: Any?): Any? {
        val layoutInflater = o as LayoutInflater
        val inflate = layoutInflater.inflate(R.layout.dialog_delayed_ending, null, false)
        // id of the view checked last, reported when it is missing
        var i = R.id.id_0108
        // The lookups are nested so the chain stops at the first null, leaving i set to the id
        // that was not found.
        val maxTimeTv = ViewBindings.findChildViewById<View>(inflate, R.id.id_0108) as MaterialTextView?
        if (maxTimeTv != null) {
            i = R.id.id_0109
            val spinnerCancel = ViewBindings.findChildViewById<View>(inflate, R.id.id_0109) as MaterialButton?
            if (spinnerCancel != null) {
                i = R.id.id_010a
                val maxValueTv = ViewBindings.findChildViewById<View>(inflate, R.id.id_010a) as MaterialTextView?
                if (maxValueTv != null) {
                    i = R.id.id_010b
                    val numberPicker = ViewBindings.findChildViewById<View>(inflate, R.id.id_010b) as NumberPicker?
                    if (numberPicker != null) {
                        i = R.id.id_0156
                        val spinnerSubmit = ViewBindings.findChildViewById<View>(inflate, R.id.id_0156) as ImageButton?
                        if (spinnerSubmit != null) {
                            // The layout's root view must be a FrameLayout for this cast to
                            // succeed.
                            return DelayedEndingBinding(inflate as FrameLayout, spinnerCancel, numberPicker, spinnerSubmit)
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:type/name form of the missing id.
        Failures.raise("Missing required view with ID: ".plus(inflate.getResources().getResourceName(i)))
        return null
    }

    companion object {
        @JvmField
        val instance = DialogDelayedEndingInflater(
            1, DelayedEndingBinding::class.java, "inflate",
            "inflate(Landroid/view/LayoutInflater;)Lcom/example/app/databinding/DialogDelayedEndingBinding;",
            0
        )
    }
}
