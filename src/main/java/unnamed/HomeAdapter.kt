/*
 * Binds UIModel items to RecyclerView rows that all inflate one shared layout, and shows a track,
 * collection, person or category look by toggling sections on the holder. onCreateViewHolder looks
 * up every child view the binding needs before building the holder. onBindViewHolder picks size,
 * texts and click handlers by the model's type, then loads the image at the dimension paired with
 * that type through the holder's ArtworkCoordinator. Empty, progress and space items leave the
 * holder as it was.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.application.SlumberApplication
import com.google.android.material.card.MaterialCardView
import fm.slumber.sleep.meditation.stories.navigation.common.model.UICategory
import fm.slumber.sleep.meditation.stories.navigation.common.model.UICollection
import fm.slumber.sleep.meditation.stories.navigation.common.model.UIEmpty
import fm.slumber.sleep.meditation.stories.navigation.common.model.UIImageFile
import fm.slumber.sleep.meditation.stories.navigation.common.model.UIModel
import fm.slumber.sleep.meditation.stories.navigation.common.model.UIPerson
import fm.slumber.sleep.meditation.stories.navigation.common.model.UIProgress
import fm.slumber.sleep.meditation.stories.navigation.common.model.UISpace
import fm.slumber.sleep.meditation.stories.navigation.common.model.UITrack
import fm.slumber.sleep.meditation.stories.navigation.home.HomeFragment
import studios.slumber.common.extensions.context
import studios.slumber.common.extensions.resources
import studios.slumber.common.extensions.setOnSingleClickListener
import studios.slumber.common.model.Dimension
import studios.slumber.common.view.ArtworkCoordinator

/**
 * Display home screen content based on injected params
 */
class HomeAdapter(
    var items: List<UIModel>,
    val fragment: HomeFragment,
    val trackSize: Int,
    val collectionWidth: Int,
    val collectionHeight: Int,
    val collectionDimension: Dimension,
    val trackDimension: Dimension,
    val personDimension: Dimension,
    val artworkCoordinator: ArtworkCoordinator
) : RecyclerView.Adapter<HomeItemViewHolder>() {
    /**
     * Return item count
     */
    override fun getItemCount(): Int = items.size

    /**
     * Create appropriate [HomeItemViewHolder]
     */
    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): HomeItemViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is still passed so the root gets layout params.
        val view = LayoutInflater.from(p0.context).inflate(R.layout.home_item, p0, false)
        // id of the view that is checked next, reported if it is missing
        var missingId = R.id.id_0070
        // Each lookup is nested inside the previous null check and missingId is set just before
        // it, so the exception at the end names the first view not found.
        val imageView = ViewBindings.findChildViewById<View>(view, R.id.id_0070) as ImageView?
        if (imageView != null) {
            missingId = R.id.id_00b9
            val textView = ViewBindings.findChildViewById<View>(view, R.id.id_00b9) as TextView?
            if (textView != null) {
                missingId = R.id.id_00d8
                val textView2 = ViewBindings.findChildViewById<View>(view, R.id.id_00d8) as TextView?
                if (textView2 != null) {
                    missingId = R.id.id_00de
                    val textView3 = ViewBindings.findChildViewById<View>(view, R.id.id_00de) as TextView?
                    if (textView3 != null) {
                        missingId = R.id.id_0137
                        val textView4 = ViewBindings.findChildViewById<View>(view, R.id.id_0137) as TextView?
                        if (textView4 != null) {
                            missingId = R.id.id_0189
                            val cardView = ViewBindings.findChildViewById<View>(view, R.id.id_0189) as MaterialCardView?
                            if (cardView != null) {
                                // The root is cast without a check; a root of another class throws
                                // ClassCastException here instead of the missing-view message.
                                val layout = view as ConstraintLayout
                                missingId = R.id.id_01ce
                                val imageView2 = ViewBindings.findChildViewById<View>(view, R.id.id_01ce) as ImageView?
                                if (imageView2 != null) {
                                    missingId = R.id.id_026c
                                    val textView5 = ViewBindings.findChildViewById<View>(view, R.id.id_026c) as TextView?
                                    if (textView5 != null) {
                                        missingId = R.id.id_029a
                                        val textView6 = ViewBindings.findChildViewById<View>(view, R.id.id_029a) as TextView?
                                        if (textView6 != null) {
                                            missingId = R.id.id_043b
                                            val textView7 = ViewBindings.findChildViewById<View>(view, R.id.id_043b) as TextView?
                                            if (textView7 != null) {
                                                // Views are passed by position, so this order must
                                                // match TrackItemBinding's constructor parameters.
                                                val binding = TrackItemBinding(
                                                    layout, imageView, textView, textView2, textView3, textView4,
                                                    cardView, imageView2, textView5, textView6, textView7
                                                )
                                                return HomeItemViewHolder(binding, artworkCoordinator)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup above returned null; getResourceName turns missingId into a
        // readable resource name.
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
    }

    /**
     * Bind holder
     */
    override fun onBindViewHolder(p0: HomeItemViewHolder, p1: Int) {
        val binding = p0.binding
        // With no else branch this when expression must cover every UIModel subtype. Each artwork
        // branch shows its own section, hides the other three and yields the image with the
        // dimension to load it at; the rest yield null.
        val pair: Pair<UIImageFile?, Dimension>? = when (val model = items[p1]) {
            is UITrack -> {
                // Only the track branch passes a real premium flag; the others pass false along
                // with hiding the track section.
                p0.showTrack(true, model.isPremium)
                p0.showCollection(false)
                p0.showPerson(false)
                p0.showCategory(false)
                val artwork = binding.artwork
                val durationText = binding.durationText
                // The size is set on each bind because a recycled holder may still carry the
                // collection width and height from an earlier item.
                val params = artwork.layoutParams as ConstraintLayout.LayoutParams
                // i know its a square
                params.width = trackSize
                params.height = trackSize
                // Assigning layoutParams back makes the view request a layout with the new size.
                artwork.layoutParams = params
                binding.title.text = model.title
                // A missing media file counts as zero duration, which hides the duration text.
                val duration = model.mediaFile?.durationMs ?: 0L
                if (duration > 0L) {
                    // Milliseconds over 60000.0 give fractional minutes, e.g. 754000 ms gives
                    // 12.57, which roundToMinutes turns into the value the duration formatter
                    // takes.
                    val minutes = (duration / 60000.0).roundToMinutes()
                    durationText.text = p0.resources().convertToTrackDurationFormat(minutes)
                    durationText.visibility = View.VISIBLE
                } else durationText.visibility = View.GONE
                binding.isNew.visibility = if (model.isNew()) View.VISIBLE else View.GONE
                // Both handlers get the fragment, the model and the same argument 1.
                artwork.setOnLongClickListener(LongPressTrackClick(fragment, model, 1))
                artwork.setOnSingleClickListener(listener = OpenTrackClick(fragment, model, 1))
                Pair(model.imageFile, trackDimension)
            }
            is UICollection -> {
                p0.showCollection(true)
                p0.showTrack(false, false)
                p0.showCategory(false)
                p0.showPerson(false)
                val artwork = binding.artwork
                val tracksCount = binding.tracksCount
                val params = artwork.layoutParams as ConstraintLayout.LayoutParams
                params.width = collectionWidth
                params.height = collectionHeight
                artwork.layoutParams = params
                val trackCount = model.trackCount
                binding.isNew.visibility = if (model.isNew) View.VISIBLE else View.GONE
                // A count of zero or less hides the text; otherwise trackCount both chooses the
                // plural form and fills the format argument, so 1 and 7 can read differently.
                if (trackCount > 0) {
                    tracksCount.text = p0.resources().getQuantityString(R.plurals.home_tracks_count, trackCount, trackCount)
                    tracksCount.visibility = View.VISIBLE
                } else tracksCount.visibility = View.GONE
                binding.titleTV.text = model.name
                // The foreground drawable is loaded from the application context on each
                // collection bind.
                artwork.foreground = SlumberApplication.appContext().getDrawable(R.drawable.home_collection_foreground)
                artwork.setOnSingleClickListener { fragment.openDetail(model.id, DetailType.COLLECTION) }
                // Clears a long-press handler left by a track bound earlier to this holder, so a
                // long press on a collection does nothing.
                artwork.setOnLongClickListener(null)
                Pair(model.image, collectionDimension)
            }
            is UIPerson -> {
                val layoutParams = binding.artwork.layoutParams
                // i know its a square
                layoutParams.width = trackSize
                layoutParams.height = trackSize
                p0.showPerson(true)
                p0.showTrack(false, false)
                p0.showCollection(false)
                p0.showCategory(false)
                binding.personName.text = model.displayName
                binding.isNew.visibility = if (model.hasNewTrack) View.VISIBLE else View.GONE
                binding.artwork.setOnSingleClickListener { fragment.openDetail(model.id, DetailType.NARRATOR) }
                // As for collections, a long-press handler left from a track is removed.
                binding.artwork.setOnLongClickListener(null)
                Pair(model.imageFile, personDimension)
            }
            is UICategory -> {
                p0.showCategory(true)
                p0.showTrack(false, false)
                p0.showCollection(false)
                p0.showPerson(false)
                binding.contentName.text = model.title
                // For categories the tap target is the name text, not the artwork.
                binding.contentName.setOnSingleClickListener { fragment.openCategory(model.id) }
                // No image is loaded or cleared for categories, so the artwork view keeps its
                // previous drawable.
                null
            }
            is UIEmpty -> {
                null
            }
            is UIProgress -> {
                null
            }
            is UISpace -> {
                null
            }
        }
        // A null pair skips artwork handling entirely; a pair whose image is null clears the
        // drawable so no earlier artwork shows.
        if (pair != null) {
            val (image, dimension) = pair
            if (image != null) {
                // The image path and version, plus the dimension chosen above, are handed to
                // ArtworkUrls.build; the result goes to the coordinator with true passed through.
                p0.artworkCoordinator.loadArtwork(
                    ArtworkUrls.build(p0.context(), image.path, image.version, dimension),
                    binding.artwork,
                    true
                )
                // Returning here skips the clearing below, which runs only when the image is null.
                return
            }
            binding.artwork.setImageDrawable(null)
        }
    }
}
