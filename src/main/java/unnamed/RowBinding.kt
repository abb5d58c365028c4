package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import fm.slumber.sleep.meditation.stories.presentation.manage_storage.UIDownloadedTrack

/**
 * Binding of a list row with a delete button, a size and a title; [kind] 2 is the downloaded-track
 * row (`R.layout.downloaded_track_row`), whose [container] is its root.
 */
class RowBinding(
    private val rootView: View,
    @JvmField val deleteButton: View,
    @JvmField val container: View,
    @JvmField val sizeText: View,
    @JvmField val titleText: View,
    @JvmField val kind: Int,
) : ViewBinding {
    override fun getRoot(): View = rootView
}

/** A row of the Manage Storage list; the adapter binds the track and its clicks into it. */
class DownloadedTrackViewHolder(
    @JvmField val binding: RowBinding,
    @JvmField val onDeleteClick: (UIDownloadedTrack) -> Unit,
    @JvmField val onItemClick: (UIDownloadedTrack) -> Unit,
) : RecyclerView.ViewHolder(binding.root)
