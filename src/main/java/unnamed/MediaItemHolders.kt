package unnamed

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.navigation.common.model.UIModel
import studios.slumber.common.model.Dimension
import studios.slumber.common.view.ArtworkCoordinator
import studios.slumber.common.view.ArtworkSource

/** Takes the clicks of a [MediaItemAdapter]'s rows. */
interface ArtworkSources {
    /** A track, collection or person row was tapped. */
    fun onItemClicked(item: UIModel)

    /** A track row was long-pressed, asking for the track's menu. */
    fun onTrackMenuRequested(trackId: Long)

    companion object {
        /** The artwork at [url] on the content server, in version [key], at the size it is stored. */
        fun remoteArtwork(context: Context, url: String, key: Long): ArtworkSource = ArtworkUrls.build(context, url, key, null)

        /** The artwork at [url] on the content server, in version [key], asked for at [size]. */
        fun remoteArtworkSized(context: Context, url: String, key: Long, size: Dimension): ArtworkSource =
            ArtworkUrls.build(context, url, key, size)

        /** The size of a landscape artwork across the screen's width (16:9). */
        fun landscapeDimension(context: Context): Dimension =
            context.resources.displayMetrics.widthPixels.let { Dimension(it, it * 9 / 16) }
    }
}

/** A track, collection or person row of a [MediaItemAdapter]. */
class MediaItemViewHolder(
    val binding: MediaItemBinding,
    val listener: ArtworkSources,
    val artworkCoordinator: ArtworkCoordinator,
) : RecyclerView.ViewHolder(binding.root) {
    val durationFormatter: Lazy<DurationFormatter> = lazy { DurationFormatter(itemView.resources) }
}

/** Writes a length in milliseconds as whole minutes. */
class DurationFormatter(private val resources: Resources) {
    fun format(millis: Long): String {
        val minutes = ((millis + 30_000L) / 60_000L).toInt()
        return resources.getQuantityString(R.plurals.n_minutes, minutes, minutes)
    }
}

/** An empty row [SpaceItemBinding] shows at a given height. */
class SpaceViewHolder(val binding: SpaceItemBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(size: Int) {
        binding.root.layoutParams = binding.root.layoutParams.apply { height = size }
    }
}

/** A row that shows a fixed layout: the empty and the progress rows. */
class StaticViewHolder(view: FrameLayout) : RecyclerView.ViewHolder(view)
