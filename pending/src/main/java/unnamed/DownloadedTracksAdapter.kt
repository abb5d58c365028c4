package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textview.MaterialTextView

import fm.slumber.sleep.meditation.stories.presentation.manage_storage.UIDownloadedTrack

import studios.slumber.common.extensions.context
import studios.slumber.common.extensions.setOnSingleClickListener

class DownloadedTracksAdapter(
    tracks: TrackList,
    val onDeleteClick: TrackAction,
    val onItemClick: TrackAction
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read on every count and bind. Each element must be a UIDownloadedTrack, or the cast in
     * onBindViewHolder throws.
     */
    var tracks: List<*> = tracks

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131427430, parent, false)
        // missingViewId is updated before each lookup, so the error names the first child that is
        // not found.
        var missingViewId = 2131230991
        val deleteButton = ViewBindingUtils.findChildViewById(view, 2131230991) as ImageButton?
        if (deleteButton != null) {
            // The inflated root serves both as the binding root and as the clickable row.
            val root = view as ConstraintLayout
            missingViewId = 2131231618
            val sizeText = ViewBindingUtils.findChildViewById(view, 2131231618) as MaterialTextView?
            if (sizeText != null) {
                missingViewId = 2131231773
                val titleText = ViewBindingUtils.findChildViewById(view, 2131231773) as MaterialTextView?
                if (titleText != null) {
                    val binding = RowBinding(root, deleteButton, root, sizeText, titleText, 2)
                    return TrackViewHolder(binding, onDeleteClick, onItemClick)
                }
            }
        }
        // Reached only when a lookup returns null. fail must not return, since nothing follows it.
        ArgumentErrors.fail("Missing required view with ID: " + view.resources.getResourceName(missingViewId))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val trackHolder = holder as TrackViewHolder
        val track = tracks[position] as UIDownloadedTrack
        // Listeners are set again on every bind, so a recycled row acts on its current track.
        with(trackHolder.binding) {
            (titleText as MaterialTextView).text = track.title
            (sizeText as MaterialTextView).text = trackHolder.context().getString(
                2131886156,
                track.size,
                trackHolder.context().getString(2131886179)
            )

            (deleteButton as ImageButton).setOnSingleClickListener { onDeleteClick(track) }
            (root as ConstraintLayout).setOnSingleClickListener { onItemClick(track) }
        }
    }

    override fun getItemCount() = tracks.size

}
