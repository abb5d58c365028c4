/*
 * Adapter for one category's grid. Position 0 is a text heading, and positions 1 onward map to
 * items[position - 1], loaded from LibraryContent.categoryItems. A data observer registered at
 * construction reloads items whenever notifyDataSetChanged runs, so callers refresh the grid by
 * notifying rather than by setting items. ContentSpanSizeLookup reads the same view types to give
 * the heading the full row.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.navigation.common.model.UICategory
import io.realm.RealmObject
import studios.slumber.common.extensions.setOnSingleClickListener
import studios.slumber.common.model.Dimension
import studios.slumber.common.view.ArtworkCoordinator

/**
 * The grid of one library category: a heading with [title], then the category's tracks,
 * collections and narrators as cards. The items are read again on every data set change.
 */
class CollectorAdapter(
    val category: UICategory,
    val listener: ContentClickListener,
    val title: String,
    val storySize: Dimension,
    val playlistSize: Dimension,
    val sleepStorySize: Dimension,
    val artworkCoordinator: ArtworkCoordinator,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<RealmObject> = LibraryContent.categoryItems(category.id)
        private set

    init {
        registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                items = LibraryContent.categoryItems(category.id)
            }
        })
    }

    /**
     * The count is one more than the items, for the heading; an empty category still shows its
     * heading, with a count of 1.
     */
    override fun getItemCount(): Int = items.size + 1

    override fun getItemViewType(position: Int): Int = if (position == 0) HEADER else CARD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == HEADER) {
            object : RecyclerView.ViewHolder(inflater.inflate(R.layout.library_header, parent, false)) {}
        } else {
            LibraryItemHolder(LibraryItemBinding.inflate(inflater, parent))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is LibraryItemHolder) {
            (holder.itemView as TextView).text = title
            return
        }
        val binding = holder.binding
        // Holders are recycled, so the long-click listener from an earlier track is cleared here;
        // only the TrackItem branch sets a new one.
        binding.card.setOnLongClickListener(null)
        val image: ImageFileItem?
        val size: Dimension
        // The index is offset by one for the heading, so position 3 reads items[2]. An object of
        // any other type returns early, leaving the recycled card's text, artwork and click as
        // they were.
        when (val item = items[position - 1]) {
            is TrackItem -> {
                binding.title.text = item.title
                binding.subtitle.text = item.subtitle
                image = item.imageFile
                size = playlistSize
                binding.card.setOnSingleClickListener(listener = { listener.onPlaylistClicked(it, item) })
                // Returning true consumes the long press, so it does not also fire a click.
                binding.card.setOnLongClickListener { listener.onTrackMenuRequested(it, item.id); true }
            }
            is Collection2 -> {
                binding.title.text = item.title
                binding.subtitle.text = item.detail
                image = item.imageFile
                size = storySize
                binding.card.setOnSingleClickListener(listener = { listener.onStoryClicked(it, item) })
            }
            is Person2 -> {
                binding.title.text = item.name
                binding.subtitle.text = item.detail
                image = item.imageFile
                size = sleepStorySize
                binding.card.setOnSingleClickListener(listener = { listener.onSleepStoryClicked(it, item) })
            }
            else -> return
        }
        // Without an image the old artwork is cleared, so a recycled card does not show another
        // item's picture.
        if (image != null) {
            artworkCoordinator.loadArtwork(
                ArtworkUrls.build(binding.artwork.context, image.path, image.version, size), binding.artwork, true
            )
        } else {
            binding.artwork.setImageDrawable(null)
        }
    }

    private class LibraryItemHolder(val binding: LibraryItemBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        const val HEADER = 0
        const val CARD = 1
    }
}

/** Gives the heading of a category grid the whole row, and each card [itemSpan] columns. */
class ContentSpanSizeLookup(
    private val recyclerView: RecyclerView,
    private val spans: Int,
    private val itemSpan: Int,
) : androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup() {
    /**
     * The view type comes from the attached adapter, so with no adapter, or at any non-heading
     * position, a cell spans itemSpan. With spans 2 and itemSpan 1, the heading fills both columns
     * and the cards sit two to a row.
     */
    override fun getSpanSize(position: Int): Int =
        if (recyclerView.adapter?.getItemViewType(position) == CollectorAdapter.HEADER) spans else itemSpan
}
