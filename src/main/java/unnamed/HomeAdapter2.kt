/*
 * Feeds a RecyclerView home screen made of mixed items: a header track card with a video texture,
 * horizontal carousels, an action row and spacers. getItemViewType maps each item's type to one of
 * the view type constants, onCreateViewHolder inflates the matching layout and checks each
 * required child view in turn, and onBindViewHolder fills a holder by casting the item at that
 * position to the model its branch expects. The adapter keeps one TrackPlayerHolder for the last
 * bound header, which onViewRecycled stops and releases. Carousel holders share one RecyclePool
 * and the ScrollStateStore, and their scroll positions are saved on recycle and restored on bind
 * by content id.
 */
package unnamed

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import androidx.recyclerview.widget.DiffUtil
import androidx.viewbinding.ViewBindings
import fm.slumber.sleep.meditation.stories.R
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import com.grzegorzojdana.spacingitemdecoration.Spacing
import com.grzegorzojdana.spacingitemdecoration.SpacingItemDecoration

import fm.slumber.sleep.meditation.stories.application.SlumberApplication
import fm.slumber.sleep.meditation.stories.navigation.common.model.UIHome.Content
import fm.slumber.sleep.meditation.stories.navigation.common.model.UIHome.Header
import fm.slumber.sleep.meditation.stories.navigation.common.model.UIHome.Space
import fm.slumber.sleep.meditation.stories.navigation.home.HomeFragment

import kotlin.math.roundToInt

import studios.slumber.common.extensions.context
import studios.slumber.common.extensions.defaultItemDecorationSize
import studios.slumber.common.extensions.removeAllItemDecoration
import studios.slumber.common.extensions.setOnSingleClickListener
import studios.slumber.common.model.Dimension
import studios.slumber.common.view.ArtworkCoordinator

/**
 * items and sizeSpec are public vars read at every bind and holder creation; assigning them does
 * not by itself notify the RecyclerView.
 */
class HomeAdapter2(
    private val fragment: HomeFragment,
    var items: List<Any>,
    var sizeSpec: HomeUIProperties,
    private val scrollStates: ScrollStateStore,
    private val headerDimension: Dimension,
    private val artworkDimension: Dimension,
    private val trackDimension: Dimension,
    private val artworkCoordinator: ArtworkCoordinator
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Only one reference is kept: each header bind overwrites it, and recycling any
     * TrackViewHolder releases and clears it, so with two headers only the last bound one is
     * tracked.
     */
    private var playerHolder: TrackPlayerHolder? = null
    /**
     * Created once per adapter and handed to every carousel holder this adapter creates.
     */
    private val recyclePool = RecyclePool()

    init {
        // With stable ids the RecyclerView matches views to items by getItemId, so each item's id
        // must be unique and must not change while the item stays in the list.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int = items.size

    /**
     * Every item must be a HomeItem2, otherwise this cast throws ClassCastException.
     */
    override fun getItemId(position: Int): Long =
        (items[position] as HomeItem2).id

    /**
     * Hot gets its own view type number even though onCreateViewHolder builds it through the
     * carousel branch; a separate number keeps hot holders in their own recycling bucket. Any type
     * not listed becomes a carousel.
     */
    override fun getItemViewType(position: Int): Int = when ((items[position] as HomeItem2).type) {
        HomeItemType.Header -> VIEW_TYPE_ARTWORK
        HomeItemType.Action -> VIEW_TYPE_ACTION
        HomeItemType.Hot -> VIEW_TYPE_HOT
        HomeItemType.Space -> VIEW_TYPE_SPACING
        else -> VIEW_TYPE_CAROUSEL
    }

    /**
     * Dispatch is on the holder class, not the view type, so a holder of any other class is left
     * unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TrackViewHolder -> {
                val header = items[position] as Header
                // All three sizes come from the current sizeSpec at bind time, so a new sizeSpec
                // only shows after a rebind.
                val cardWidth = sizeSpec.cardWidth
                val videoVisibleHeight = sizeSpec.videoVisibleHeight
                val availableWidth = sizeSpec.availableWidth
                val track = header.track

                val artworkSize = artworkDimension

                val binding = holder.binding

                val artwork = binding.videoView as TextureView
                val badge = binding.badge as MaterialTextView
                val card = binding.card as MaterialCardView

                val viewLayoutParams = artwork.layoutParams as ConstraintLayout.LayoutParams
                // Example: visible height 300 and available width 400 give topMargin -100, so the
                // 400-high video starts 100 px above the 300-high row. When the visible height is
                // at least the width, the margin is left as it was.
                if (videoVisibleHeight < availableWidth) {
                    viewLayoutParams.topMargin = videoVisibleHeight.minus(availableWidth)
                }
                viewLayoutParams.height = availableWidth
                artwork.layoutParams = viewLayoutParams

                val container = binding.container as ConstraintLayout

                val containerLayoutParams = container.layoutParams as RecyclerView.LayoutParams
                // The row is only as tall as the visible height, whatever height the video texture
                // gets.
                containerLayoutParams.height = videoVisibleHeight
                container.layoutParams = containerLayoutParams

                val cardLayoutParams = card.layoutParams as ConstraintLayout.LayoutParams
                // The card is made square, cardWidth on each side.
                cardLayoutParams.width = cardWidth
                cardLayoutParams.height = cardWidth
                card.layoutParams = cardLayoutParams

                card.visibility = View.VISIBLE

                binding.lockIcon.visibility = when (track.isLocked) {
                    true -> View.VISIBLE
                    false -> View.GONE
                }

                // Clicks go to the fragment the holder was created with, not to the adapter's
                // fragment property.
                val trackFragment = holder.fragment
                val title = binding.title as MaterialTextView
                val duration = binding.duration as MaterialTextView
                val image = binding.image
                val newBadge = binding.newBadge
                title.text = track.title

                // Duration in whole minutes; placeholder tracks always show one minute
                val minutes: Int?
                if (!track.isPlaceholderId()) {
                    // Real tracks open on tap and show options on long press. The placeholder
                    // branch clears the long-press listener so a recycled card does not keep the
                    // previous track's handler.
                    card.setOnSingleClickListener { trackFragment.openTrack(track) }
                    card.setOnLongClickListener {
                        trackFragment.showTrackOptions(track)
                        true
                    }
                    // Example: durationMs 2,700,000 gives 45.0, so 45 minutes; with no media file
                    // minutes stays null and the duration is hidden.
                    minutes = track.mediaFile?.let { (it.durationMs / 60000.0).roundToInt() }
                    newBadge.visibility = if (track.isNew()) View.VISIBLE else View.GONE
                } else {
                    card.setOnSingleClickListener { trackFragment.showComingSoon() }
                    card.setOnLongClickListener(null)
                    minutes = 1
                    newBadge.visibility = View.GONE
                }

                val imageFile = track.imageFile
                // Without an image file the drawable is cleared so a recycled card does not show
                // the previous track's artwork.
                if (imageFile != null) {
                    holder.artworkCoordinator.loadArtwork(
                        ArtworkUrls.build(holder.context(), imageFile.path, imageFile.version, artworkSize),
                        image,
                        true
                    )
                } else {
                    image.setImageDrawable(null)
                }

                // Examples: 45 shows as minutes; 122 has remainder 2, under 5, so it shows as
                // hours; 150 has remainder 30, so it shows 2 hours and 30 minutes.
                val durationText = if (minutes == null) {
                    null
                } else if (minutes in 0..59) {
                    SlumberApplication.appContext().getString(R.string.home_duration_minutes, minutes.toString())
                } else if (minutes % 60 < 5) {
                    // A remainder under 5 keeps the fraction below 5/60, so rounding always goes
                    // down here; 124 gives 2.07 and shows 2 hours.
                    SlumberApplication.appContext().getString(R.string.home_duration_hours, (minutes / 60.0).roundToInt().toString())
                } else {
                    // toInt truncates, so 178 gives 2 hours and 58 remaining minutes rather than
                    // rounding up to 3.
                    val hours = (minutes / 60.0).toInt()
                    val remainingMinutes = minutes - hours * 60
                    SlumberApplication.appContext().getString(R.string.home_duration_hours_minutes, hours.toString(), remainingMinutes.toString())
                }

                // A null text only comes from a missing media file, because placeholders always
                // have 1 minute.
                if (durationText != null) {
                    duration.text = durationText
                    duration.visibility = View.VISIBLE
                } else {
                    duration.visibility = View.GONE
                }

                (binding.status as MaterialTextView).text = when (track.isPlaceholderId()) {
                    true -> SlumberApplication.appContext().getString(R.string.home_coming_soon)
                    false -> SlumberApplication.appContext().getString(R.string.home_listen_now)
                }

                // The badge is shown only for placeholder tracks, the same condition that picks
                // the coming-soon status text.
                when (track.isPlaceholderId()) {
                    true -> {
                        badge.visibility = View.VISIBLE
                    }
                    false -> {
                        badge.visibility = View.GONE
                    }
                }

                // The listener left by an earlier animation on this view is cleared first. Alpha
                // is reset to 0 so the fade-in starts from transparent on every bind, including
                // rebinds of a visible row.
                artwork.animate().setListener(null)
                artwork.alpha = 0f
                artwork.visibility = View.VISIBLE
                artwork.animate()
                    .alpha(1f)
                    .setDuration(
                        artwork.resources
                            .getInteger(R.integer.default_animation_duration_medium)
                            .toLong()
                    )

                // A new holder wraps this texture on every bind. onViewRecycled releases whatever
                // this reference holds at that moment.
                playerHolder = TrackPlayerHolder(artwork)
            }
            is HomeCarouselViewHolder -> {
                // The content is stored on the holder so the scroll-state key below and the later
                // save on recycle use the same id.
                val data = items[position] as Content
                holder.content = data
                val binding = holder.binding

                binding.title.text = data.title
                (binding.recycler as RecyclerView).apply {
                    // The diff must be computed before items is replaced, because the callback
                    // compares the nested adapter's old list with the new track list. Dispatching
                    // afterwards sends only the changed rows to the nested adapter.
                    val diffResult = DiffUtil.calculateDiff(
                        ItemDiffCallback(holder.adapter.items, data.trackList, 5)
                    )
                    holder.adapter.items = data.trackList
                    diffResult.dispatchUpdatesTo(holder.adapter)
                    val id = holder.content?.id.toString()
                    // Saved layout state for this content id is restored if present; otherwise the
                    // list scrolls to 0 so a reused carousel does not keep another content's
                    // position. Either way the pending restore for the id is dropped. Nothing
                    // happens if the holder has no listener or layout manager.
                    holder.listener?.let { listener ->
                        layoutManager?.let { layoutManager ->
                            val savedState = listener.savedStates[id]
                            if (savedState != null) {
                                layoutManager.onRestoreInstanceState(savedState)
                            } else {
                                layoutManager.scrollToPosition(0)
                            }
                            listener.pendingRestores.remove(id)
                        }
                    }

                    // Old decorations are removed first so repeated binds do not stack spacing.
                    // The new one adds the default size as spacing, with left and right edge
                    // insets and no top or bottom inset.
                    removeAllItemDecoration()
                    context.defaultItemDecorationSize().let {
                        addItemDecoration(
                            SpacingItemDecoration(Spacing(it, it, Rect(it, 0, it, 0)))
                        )
                    }
                }
            }
            is ActionViewHolder -> {
                val onClick = {
                    holder.openTrack()
                }
                // Only the icon reacts to taps; the rest of the row has no click handler set here.
                holder.binding.icon.setOnSingleClickListener {
                    onClick()
                }
            }
            is ItemHeightViewHolder -> {
                // Spacer rows take their height from the Space item.
                val data = items[position] as Space

                holder.bind(data.height)
            }
        }
    }

    /**
     * Every layout is inflated without attaching it to the parent, so it still receives the
     * parent's layout params.
     */
    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(group.context)

        val fragment = fragment

        return when (viewType) {
            VIEW_TYPE_ARTWORK -> run {
                val view = inflater.inflate(R.layout.home_header, group, false)
                val layout = view as ConstraintLayout
                // missingId always holds the id being looked up, so the exception names the first
                // view that is absent. Each lookup runs only if the one before it succeeded.
                var missingId = R.id.id_01c6
                val image = ViewBindings.findChildViewById<ImageView>(view, R.id.id_01c6)
                if (image != null) {
                    missingId = R.id.id_01c7
                    val card = ViewBindings.findChildViewById<MaterialCardView>(view, R.id.id_01c7)
                    if (card != null) {
                        missingId = R.id.id_01c8
                        val badge = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.id_01c8)
                        if (badge != null) {
                            missingId = R.id.id_01c9
                            val duration = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.id_01c9)
                            if (duration != null) {
                                missingId = R.id.id_01ca
                                val status = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.id_01ca)
                                if (status != null) {
                                    missingId = R.id.id_01cb
                                    val title = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.id_01cb)
                                    if (title != null) {
                                        missingId = R.id.id_01ce
                                        val lockIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.id_01ce)
                                        if (lockIcon != null) {
                                            missingId = R.id.id_029a
                                            val newBadge = ViewBindings.findChildViewById<TextView>(view, R.id.id_029a)
                                            if (newBadge != null) {
                                                missingId = R.id.id_0450
                                                val videoView = ViewBindings.findChildViewById<TextureView>(view, R.id.id_0450)
                                                if (videoView != null) {
                                                    // The root ConstraintLayout fills the first two
                                                    // binding arguments.
                                                    val binding = ItemTrackBinding(
                                                        layout, layout, image, card, badge, duration,
                                                        status, title, lockIcon, newBadge, videoView
                                                    )

                                                    return@run TrackViewHolder(binding, fragment, artworkCoordinator)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when one of the nested lookups returned null.
                throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
            }
            VIEW_TYPE_ACTION -> run {
                val view = LayoutInflater.from(group.context).inflate(R.layout.home_action, group, false)
                // Four child views are checked, but only the icon is kept in the binding; the
                // others are checked only for presence.
                var missingId = R.id.id_008b
                val icon = ViewBindings.findChildViewById<ImageView>(view, R.id.id_008b)
                if (icon != null) {
                    missingId = R.id.id_008c
                    if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.id_008c) != null) {
                        missingId = R.id.id_008e
                        if (ViewBindings.findChildViewById<TextView>(view, R.id.id_008e) != null) {
                            missingId = R.id.id_008f
                            if (ViewBindings.findChildViewById<TextView>(view, R.id.id_008f) != null) {
                                // The layout root must be a MaterialCardView, or this cast throws.
                                val card = view as MaterialCardView
                                val binding = ReminderRowBinding(card, icon, 2)
                                return@run ActionViewHolder(binding, fragment)
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
            }
            VIEW_TYPE_SPACING -> {
                val binding = ReminderRowBinding.inflate(inflater, group)
                ItemHeightViewHolder(binding)
            }
            else -> run {
                // Hot items and plain carousels both land here, so they share one layout and
                // holder type.
                val view = inflater.inflate(R.layout.home_carousel, group, false)
                val card = view as CardView
                var missingId = R.id.id_0325
                // As in the header branch, missingId tracks the lookup in progress for the
                // exception message.
                val recycler = ViewBindings.findChildViewById<RecyclerView>(view, R.id.id_0325)
                if (recycler != null) {
                    missingId = R.id.title
                    val title = ViewBindings.findChildViewById<TextView>(view, R.id.title)
                    if (title != null) {
                        val binding = ContentBinding(card, recycler, title)
                        // Hot items and plain carousels share one layout; both scroll sideways.
                        return@run HomeCarouselViewHolder(
                            sizeSpec.cardWidth,
                            sizeSpec.doubleCardSize, sizeSpec.cardMinSize,
                            fragment,
                            binding,
                            scrollStates,
                            recyclePool,
                            RecyclerView.HORIZONTAL,
                            headerDimension,
                            artworkDimension,
                            trackDimension,
                            artworkCoordinator
                        )
                    }
                }
                // Reached only when the recycler or the title is missing from the layout.
                throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
            }
        }
    }

    /**
     * Recycling any header holder releases the single shared player holder, whichever header it
     * was created for.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)

        when (holder) {
            is TrackViewHolder -> {
                playerHolder?.apply {
                    // The player is stopped before it is released. Both fields are then nulled, so
                    // a later recycle skips them through the safe calls.
                    mediaPlayer?.stop()
                    mediaPlayer?.release()
                    surfaceTexture?.release()

                    mediaPlayer = null
                    surfaceTexture = null
                }

                playerHolder = null
            }
            is HomeCarouselViewHolder -> {
                // Saves the nested list's scroll state so the next bind of the same content id can
                // restore it.
                holder.listener?.saveCurrentStateForAction(
                    holder.binding.recycler as RecyclerView,
                    holder
                )
            }
            else -> {}
        }
    }

    /**
     * These values are the view type keys shared by getItemViewType and onCreateViewHolder; HOT
     * has its own key but no branch of its own in onCreateViewHolder.
     */
    companion object {
        const val VIEW_TYPE_ARTWORK = 0
        const val VIEW_TYPE_HOT = 1
        const val VIEW_TYPE_CAROUSEL = 2
        const val VIEW_TYPE_ACTION = 3
        const val VIEW_TYPE_SPACING = 4
    }
}
