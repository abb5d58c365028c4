/*
 * Shows TrackItem rows in a RecyclerView. onCreateViewHolder inflates a row binding into a
 * StoryViewHolder. onBindViewHolder fills in the title, the formatted track id, the rounded
 * minutes and the artwork, and swaps the play control for the badge when tapped. The items list is
 * read directly by getItemCount and binding, so after replacing it callers must notify the adapter
 * themselves.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import studios.slumber.common.extensions.setOnSingleClickListener
import studios.slumber.common.model.Dimension
import studios.slumber.common.view.ArtworkCoordinator
import kotlin.math.roundToInt

class StoryListAdapter(
    val owner: LifecycleOwnerHandle?,
    val artworkSize: Dimension?,
    val artworkCoordinator: ArtworkCoordinator,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced as a whole list, and reads always go to the current reference.
     */
    var items: List<TrackItem> = emptyList()
    val durationFormatter: AppContext = AppUtils.component().formatter()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val storyViewHolder = holder as StoryViewHolder
        // Guards against a bind for a position past the current list, in which case the row is
        // left as it was.
        if (items.isEmpty() || position >= items.size) {
            return
        }
        val story = items[position]

        val title = storyViewHolder.titleView
        val playLayout = storyViewHolder.playView
        title.text = story.title
        storyViewHolder.subtitleView.text = story.title
        storyViewHolder.trackIdView.apply {
            // The track id view is hidden when the formatter returns null or blank text.
            val formatted = durationFormatter.format(story.trackId)
            text = formatted
            isVisible = !formatted.isNullOrBlank()
        }
        // Converts milliseconds to whole minutes, rounding to nearest. For example, 90,000 ms is
        // 1.5 and shows 2, and a missing media file shows 0.
        val minutes = ((story.mediaFile?.durationMillis ?: 0L) / 60_000f).roundToInt()
        storyViewHolder.minutesView.apply {
            text = formatMinutes(resources, minutes)
        }
        story.imageFile?.let {
            val artwork = ArtworkUtils.remoteArtworkSized(
                context = storyViewHolder.artworkView.context,
                url = it.url,
                etag = it.etag,
                dimension = artworkSize,
            )
            artworkCoordinator.loadArtwork(
                artwork = artwork,
                imageView = storyViewHolder.artworkView,
                fromPlaylist = true,
            )
        }
        // Every bind resets the row to play visible and badge hidden, so a recycled row doesn't
        // keep an earlier tapped state.
        storyViewHolder.badgeView.isVisible = false
        playLayout.isVisible = true
        playLayout.setOnSingleClickListener {
            storyViewHolder.badgeView.isVisible = true
            playLayout.isVisible = false
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = TrackItemBinding.inflate(LayoutInflater.from(parent.context), parent)
        return StoryViewHolder(binding)
    }
}
