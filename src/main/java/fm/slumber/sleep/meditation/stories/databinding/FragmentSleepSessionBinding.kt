/*
 * Holds typed references to the views of the sleep session layout as constructor properties.
 * inflate creates the tree without a parent and passes it to bind. bind finds each view by id
 * under the root and passes them to the constructor in order. A missing view stops the binding
 * with an exception that names its id.
 */
package fm.slumber.sleep.meditation.stories.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.github.mikephil.charting.charts.CombinedChart
import fm.slumber.sleep.meditation.stories.R

/**
 * Binding of fragment_sleep_session, the day tab of the sleep report.
 */
class FragmentSleepSessionBinding(
    private val rootView: ScrollView,
    @JvmField val sleepChart: CombinedChart,
    @JvmField val startTimeText: TextView,
    @JvmField val endTimeText: TextView,
    @JvmField val durationText: TextView,
    @JvmField val eventCountText: TextView,
    @JvmField val qualityProgress: ProgressBar,
    @JvmField val ratingText: TextView,
    @JvmField val artworkImage: ImageView,
    @JvmField val trackTitleText: TextView,
    @JvmField val trackSubtitleText: TextView,
    @JvmField val sessionContent: View,
    @JvmField val sessionStats: View,
    @JvmField val disabledContent: View,
    @JvmField val delayedNotice: View,
    @JvmField val trackLayout: View,
    @JvmField val statusText: TextView,
    @JvmField val statusTitleText: TextView,
    @JvmField val notesInput: EditText,
    @JvmField val inputPanel: View,
    @JvmField val notesButton: Button,
    @JvmField val subscribeButton: Button,
    @JvmField val enableTrackingButton: Button,
    @JvmField val actionButton: Button,
    @JvmField val permissionButton: Button,
    @JvmField val removeButton: Button,
    @JvmField val timeEditButton: Button,
    @JvmField val ratingButton: Button,
) : ViewBinding {
    /**
     * Narrows the return type to ScrollView, matching the cast bind applies to the root.
     */
    override fun getRoot(): ScrollView = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentSleepSessionBinding =
            bind(inflater.inflate(R.layout.fragment_sleep_session, null, false))

        @JvmStatic
        fun bind(root: View): FragmentSleepSessionBinding {
            // The result type V is inferred from the constructor parameter each call fills. If the
            // view with an id has a different type, a ClassCastException is thrown at that
            // argument. If no view has the id, a NullPointerException is thrown whose message
            // gives the resource name in the form package:id/sleep_chart.
            fun <V : View> find(id: Int): V = ViewBindings.findChildViewById(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            // The arguments are positional, so the order of the find calls must match the
            // constructor's parameter list. For example, the root cast fills rootView and the
            // sixth find, sleep_quality, fills qualityProgress, a ProgressBar. Reordering either
            // list moves views between fields without any error wherever the types agree.
            return FragmentSleepSessionBinding(
                root as ScrollView,
                find(R.id.sleep_chart), find(R.id.sleep_start_time), find(R.id.sleep_end_time),
                find(R.id.sleep_duration), find(R.id.sleep_event_count), find(R.id.sleep_quality),
                find(R.id.sleep_rating_text), find(R.id.sleep_track_artwork), find(R.id.sleep_track_title),
                find(R.id.sleep_track_subtitle), find(R.id.sleep_session_content), find(R.id.sleep_session_stats),
                find(R.id.sleep_disabled_content), find(R.id.sleep_delayed_notice), find(R.id.sleep_track),
                find(R.id.sleep_status), find(R.id.sleep_status_title), find(R.id.sleep_notes),
                find(R.id.sleep_notes_panel), find(R.id.sleep_delete), find(R.id.sleep_subscribe),
                find(R.id.sleep_enable_tracking), find(R.id.sleep_action), find(R.id.sleep_rate),
                find(R.id.sleep_notes_done), find(R.id.sleep_time_edit), find(R.id.sleep_rating_button),
            )
        }
    }
}
