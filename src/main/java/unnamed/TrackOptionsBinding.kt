/*
 * Inflates or wraps the track options layout and looks up its title and four option views by id.
 * TrackOptionsInflater passes this inflation to code that expects a function from inflater to
 * binding.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.textview.MaterialTextView
import fm.slumber.sleep.meditation.stories.R

/**
 * View binding of `R.layout.track_options`: the track's title and its options.
 */
class TrackOptionsBinding private constructor(
    private val rootView: LinearLayout,
    val titleText: TextView,
    val downloadOption: MaterialTextView,
    val favoriteOption: View,
    val playOption: View,
    val queueOption: View,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Inflates with no parent and unattached, so the caller places the root itself.
         */
        fun inflate(inflater: LayoutInflater): TrackOptionsBinding = bind(inflater.inflate(R.layout.track_options, null, false))

        /**
         * The root must be a LinearLayout or the cast throws; each child lookup is asserted
         * non-null, so a layout lacking any of the five ids throws a NullPointerException here.
         */
        fun bind(view: View): TrackOptionsBinding = TrackOptionsBinding(
            view as LinearLayout,
            ViewBindings.findChildViewById(view, R.id.titleText)!!,
            ViewBindings.findChildViewById(view, R.id.downloadOption)!!,
            ViewBindings.findChildViewById(view, R.id.favoriteOption)!!,
            ViewBindings.findChildViewById(view, R.id.playOption)!!,
            ViewBindings.findChildViewById(view, R.id.queueOption)!!,
        )
    }
}

/** Inflates the track options sheet's binding. */
object TrackOptionsInflater : (LayoutInflater) -> TrackOptionsBinding {
    override fun invoke(inflater: LayoutInflater): TrackOptionsBinding = TrackOptionsBinding.inflate(inflater)
}
