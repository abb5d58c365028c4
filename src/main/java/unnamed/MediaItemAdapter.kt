/*
 * Shows a mixed list in a RecyclerView: tracks, collections and people as cards, plus empty,
 * progress and spacer rows. getItemViewType maps each model's class to one of four view types, and
 * onCreateViewHolder builds the matching holder. onBindViewHolder fills card and spacer holders
 * from the same items list by position. Card artwork is loaded through the shared
 * ArtworkCoordinator at a size chosen per model kind. Single taps on a card go to
 * listener.onItemClicked.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.android.material.textview.MaterialTextView
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.navigation.common.model.UICollection
import fm.slumber.sleep.meditation.stories.navigation.common.model.UIEmpty
import fm.slumber.sleep.meditation.stories.navigation.common.model.UIModel
import fm.slumber.sleep.meditation.stories.navigation.common.model.UIPerson
import fm.slumber.sleep.meditation.stories.navigation.common.model.UIProgress
import fm.slumber.sleep.meditation.stories.navigation.common.model.UISpace
import fm.slumber.sleep.meditation.stories.navigation.common.model.UITrack
import studios.slumber.common.extensions.context
import studios.slumber.common.extensions.resources
import studios.slumber.common.extensions.setOnSingleClickListener
import studios.slumber.common.model.Dimension
import studios.slumber.common.view.ArtworkCoordinator

/**
 * The three dimensions set the artwork size requested for tracks, collections and people, in that
 * order.
 */
class MediaItemAdapter(
        val listener: ArtworkSources,
        val collectionDimension: Dimension,
        val trackDimension: Dimension,
        val personDimension: Dimension,
        val artworkCoordinator: ArtworkCoordinator
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {

        /**
         * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
         */
        private const val ITEM: Int = 0

        private const val EMPTY: Int = 1

        private const val PROGRESS: Int = 2

        private const val DIVIDER: Int = 3
    }

    /**
     * Read by position in every callback. It has no custom setter, so assigning it sends no change
     * notification from this class.
     */
    var items: List<UIModel> = emptyList()

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        // Anything other than an empty, progress or space model becomes an item card.
        return when (items[position]) {
            is UIEmpty -> EMPTY
            is UIProgress -> PROGRESS
            is UISpace -> DIVIDER
            else -> ITEM
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only card holders and spacer holders are bound, so empty and progress rows keep their
        // inflated content. The spacer cast holds because only UISpace items get the DIVIDER type,
        // which is the only type that creates a SpaceViewHolder.
        when (holder) {
            is MediaItemViewHolder -> {
                val model = items[position]
                val binding = holder.binding
                val card: View = binding.card
                val flagIcon: View = binding.flagIcon
                val statusIcon: View = binding.statusIcon
                val title: TextView = binding.title
                val subtitle: TextView = binding.subtitle
                val artwork: ImageView = binding.artwork
                // Cleared on every bind so that a recycled card which last showed a track does not
                // keep its long-click. Only tracks set a new one.
                card.setOnLongClickListener(null)
                when (model) {
                    is UITrack -> {
                        card.setOnSingleClickListener(listener = { listener.onItemClicked(model) })
                        val file = model.imageFile
                        if (file != null) {
                            holder.artworkCoordinator.loadArtwork(
                                    ArtworkUrls.build(holder.context(), file.path, file.version, trackDimension),
                                    artwork, true)
                        } else {
                            // Clears the image so a recycled card does not keep the previous
                            // item's artwork.
                            artwork.setImageDrawable(null)
                        }
                        val text = when (model.contentType) {
                            // Spoken-word tracks show their formatted duration, using 0 ms when
                            // the media file is absent. Every other content type shows the
                            // continuous label.
                            ContentKind.SPOKEN_WORD -> holder.durationFormatter.value.format(model.mediaFile?.durationMs ?: 0L)
                            else -> holder.resources().getString(R.string.track_continuous)
                        }
                        subtitle.text = text
                        title.text = model.title
                        card.setOnLongClickListener(HolderLongClickListener(1, holder, model))
                        // The status icon marks locked tracks and the flag marks new ones.
                        // Collection and person cards hide both icons.
                        statusIcon.visibility = if (model.isLocked) View.VISIBLE else View.GONE
                        flagIcon.visibility = if (model.isNew()) View.VISIBLE else View.GONE
                    }
                    is UICollection -> {
                        card.setOnSingleClickListener(listener = { listener.onItemClicked(model) })
                        val file = model.image
                        if (file != null) {
                            holder.artworkCoordinator.loadArtwork(
                                    ArtworkUrls.build(holder.context(), file.path, file.version, collectionDimension),
                                    artwork, true)
                        } else {
                            artwork.setImageDrawable(null)
                        }
                        title.text = model.name
                        val count = model.trackCount
                        // count is passed twice: once to pick the plural form and once as the
                        // format argument, so a count of 1 gets the singular text.
                        subtitle.text = holder.resources().getQuantityString(R.plurals.home_tracks_count, count, count)
                        statusIcon.visibility = View.GONE
                        flagIcon.visibility = View.GONE
                    }
                    is UIPerson -> {
                        card.setOnSingleClickListener(listener = { listener.onItemClicked(model) })
                        val file = model.imageFile
                        if (file != null) {
                            // Person artwork also passes the person placeholder drawable as an
                            // extra argument.
                            holder.artworkCoordinator.loadArtwork(
                                    ArtworkUrls.build(holder.context(), file.path, file.version, personDimension),
                                    artwork, true, holder.context().getDrawable(R.drawable.ic_person_placeholder))
                        } else {
                            artwork.setImageDrawable(null)
                        }
                        title.text = model.displayName
                        val count = model.trackCount
                        subtitle.text = holder.resources().getQuantityString(R.plurals.home_tracks_count, count, count)
                        statusIcon.visibility = View.GONE
                        flagIcon.visibility = View.GONE
                    }
                    else -> {}
                }
            }
            is SpaceViewHolder -> holder.bind((items[position] as UISpace).spaceInPixels)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            EMPTY -> {
                // Empty and progress rows inflate against the parent without attaching and check
                // one required child. The root is then wrapped, and it must be a FrameLayout.
                val view = inflater.inflate(R.layout.search_empty, parent, false)
                if (ViewBindings.findChildViewById<MaterialTextView>(view, R.id.id_029e) != null) {
                    StaticViewHolder(view as FrameLayout)
                } else {
                    // Uses the same missing-view message format as the generated bindings and
                    // names the absent resource.
                    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.id_029e))
                }
            }
            PROGRESS -> {
                val view = inflater.inflate(R.layout.search_progress, parent, false)
                if (ViewBindings.findChildViewById<LinearProgressIndicator>(view, R.id.id_01b4) != null) {
                    StaticViewHolder(view as FrameLayout)
                } else {
                    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.id_01b4))
                }
            }
            // Spacers and cards use their generated bindings. Card holders also receive the
            // listener and the artwork coordinator.
            DIVIDER -> SpaceViewHolder(SpaceItemBinding.inflate(inflater, parent))
            else -> MediaItemViewHolder(
                    MediaItemBinding.inflate(inflater, parent),
                    listener,
                    artworkCoordinator
            )
        }
    }
}
