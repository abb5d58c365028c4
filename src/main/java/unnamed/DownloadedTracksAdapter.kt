/*
 * Shows downloaded tracks in a RecyclerView with one downloaded_track_row per item. Each row is
 * inflated, and its delete button, size text and title text are bound and wrapped in a
 * DownloadedTrackViewHolder along with both callbacks. On bind, a row shows the track's title and
 * its size with the megabytes label, and wires the delete button to onDeleteClick and the whole
 * row to onItemClick with that track.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.google.android.material.textview.MaterialTextView

import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.presentation.manage_storage.UIDownloadedTrack

import studios.slumber.common.extensions.context
import studios.slumber.common.extensions.setOnSingleClickListener

class DownloadedTracksAdapter(
    tracks: List<*>,
    val onDeleteClick: (UIDownloadedTrack) -> Unit,
    val onItemClick: (UIDownloadedTrack) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * A var, so the shown items can be swapped; getItemCount reads its size and onBindViewHolder
     * casts each entry to UIDownloadedTrack.
     */
    var tracks: List<*> = tracks

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.downloaded_track_row, parent, false)
        // Holds the ID of the view being looked up, so the thrown NullPointerException names the
        // first required view the layout lacks.
        var missingViewId = R.id.id_010f
        val deleteButton = ViewBindings.findChildViewById<View>(view, R.id.id_010f) as ImageButton?
        if (deleteButton != null) {
            val root = view as ConstraintLayout
            missingViewId = R.id.id_0382
            val sizeText = ViewBindings.findChildViewById<View>(view, R.id.id_0382) as MaterialTextView?
            if (sizeText != null) {
                missingViewId = R.id.id_041d
                val titleText = ViewBindings.findChildViewById<View>(view, R.id.id_041d) as MaterialTextView?
                if (titleText != null) {
                    val binding = RowBinding(root, deleteButton, root, sizeText, titleText, 2)
                    return DownloadedTrackViewHolder(binding, onDeleteClick, onItemClick)
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingViewId))
    }

    /**
     * Listeners are set again on every bind, so a recycled row calls back with the track now at
     * its position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val trackHolder = holder as DownloadedTrackViewHolder
        val track = tracks[position] as UIDownloadedTrack
        with(trackHolder.binding) {
            (titleText as MaterialTextView).text = track.title
            (sizeText as MaterialTextView).text = trackHolder.context().getString(
                R.string.storage_size,
                track.size,
                trackHolder.context().getString(R.string.storage_megabytes)
            )

            (deleteButton as ImageButton).setOnSingleClickListener { onDeleteClick(track) }
            (root as ConstraintLayout).setOnSingleClickListener { onItemClick(track) }
        }
    }

    override fun getItemCount() = tracks.size

}
