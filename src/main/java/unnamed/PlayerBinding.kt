/*
 * Binds the views of the full-screen player and its controls by id, so other code can reach them
 * as typed properties. PlayerBinding.bind casts the root to a FrameLayout and hands the content
 * child to PlayerContentBinding.bind. That binding then builds the transport controls and the
 * status panel when it is constructed. Every lookup ends in !!, so a missing id throws when
 * binding rather than later. A root of the wrong type fails its cast. Several ids are looked up
 * again by PlayerTransportBinding, so its play, skip and progress properties are the same view
 * objects as those on PlayerContentBinding.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import fm.slumber.sleep.meditation.stories.R

/** View binding of the full-screen player (`R.layout.player`). */
class PlayerBinding(
    private val rootView: FrameLayout,
    val contentContainer: ConstraintLayout,
    val content: PlayerContentBinding,
) : ViewBinding {
    /**
     * Returns the FrameLayout that bind cast from the inflated view, not a copy.
     */
    override fun getRoot(): FrameLayout = rootView

    /**
     * Each factory here must find every id it asks for, or it throws a NullPointerException from
     * !!.
     */
    companion object {
        /**
         * The layout is inflated with no parent and not attached, so the caller must add the root
         * to a container itself.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PlayerBinding = bind(inflater.inflate(R.layout.player, null, false))

        /**
         * The view must be the layout's FrameLayout root; the content child is bound at once,
         * which builds all the nested bindings below.
         */
        @JvmStatic
        fun bind(view: View): PlayerBinding = PlayerBinding(
            view as FrameLayout,
            ViewBindings.findChildViewById(view, R.id.player_content_container)!!,
            PlayerContentBinding.bind(ViewBindings.findChildViewById(view, R.id.player_content)!!),
        )
    }
}

/** View binding of the player's controls (`R.layout.player_content`). */
class PlayerContentBinding(
    val rootView: ConstraintLayout,
    val artwork: ImageView,
    val title: TextView,
    val progress: SeekBar,
    val playButton: ImageButton,
    val skipBackButton: Button,
    val skipAheadButton: Button,
    val effectsButton: Button,
    val sleepTrackingButton: Button,
    val closeButton: Button,
    val downloadButton: ImageButton,
    val downloadProgress: ProgressBar,
    val lockButton: ImageView,
    val queueButton: Button,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    /** The artwork, under the name PlayerControlsCallback reads. */
    val artworkImage: ImageView get() = artwork

    /** The position bar, whose secondary progress shows how much of the track is downloaded. */
    val playerBar = PlayerBarBinding(progress)

    // Views used by PlayerUiHandler
    /** The column holding the player's views. */
    val contentContainer: LinearLayout = ViewBindings.findChildViewById(rootView, R.id.player_column)!!
    /**
     * Same TextView as title, under a second name.
     */
    val titleView: TextView get() = title
    /**
     * It is bound from the content root, not from player_controls, so the search covers the whole
     * content tree. It finds player_play, player_skip_ahead, player_skip_back and player_progress
     * again. A listener set through controls therefore replaces one set through playButton or the
     * skip buttons.
     */
    val controls: PlayerTransportBinding = PlayerTransportBinding.bind(rootView)
    /**
     * The status panel's own ids are searched only under player_status_panel, so they must sit
     * inside that view.
     */
    val statusPanel: PlayerStatusPanelBinding = PlayerStatusPanelBinding.bind(ViewBindings.findChildViewById(rootView, R.id.player_status_panel)!!)
    /**
     * These initializers run in declaration order once the constructor parameters are set.
     * Constructing the binding directly, not only through bind, performs these lookups too.
     */
    val moreButton: ImageButton = ViewBindings.findChildViewById(rootView, R.id.player_more)!!
    val secondaryButton: View = ViewBindings.findChildViewById(rootView, R.id.player_secondary)!!
    /**
     * player_top_seek is looked up separately from player_progress, so this SeekBar and progress
     * are distinct properties with their own ids.
     */
    val seekBar: SeekBar = ViewBindings.findChildViewById(rootView, R.id.player_top_seek)!!

    companion object {
        /**
         * The view must be a ConstraintLayout, or the cast throws ClassCastException.
         */
        @JvmStatic
        fun bind(view: View): PlayerContentBinding = PlayerContentBinding(
            view as ConstraintLayout,
            ViewBindings.findChildViewById(view, R.id.player_artwork)!!,
            ViewBindings.findChildViewById(view, R.id.player_title)!!,
            ViewBindings.findChildViewById(view, R.id.player_progress)!!,
            ViewBindings.findChildViewById(view, R.id.player_play)!!,
            ViewBindings.findChildViewById(view, R.id.player_skip_back)!!,
            ViewBindings.findChildViewById(view, R.id.player_skip_ahead)!!,
            ViewBindings.findChildViewById(view, R.id.player_effects)!!,
            ViewBindings.findChildViewById(view, R.id.player_sleep_tracking)!!,
            ViewBindings.findChildViewById(view, R.id.player_close)!!,
            ViewBindings.findChildViewById(view, R.id.player_download)!!,
            ViewBindings.findChildViewById(view, R.id.player_download_progress)!!,
            ViewBindings.findChildViewById(view, R.id.player_lock)!!,
            ViewBindings.findChildViewById(view, R.id.player_queue_next)!!,
        )
    }
}

/** The player's position bar. */
class PlayerBarBinding(val progressBar: ProgressBar)

/** View binding of the player's transport controls, within `R.layout.player_content`. */
class PlayerTransportBinding(
    val layout: LinearLayout,
    val playButton: ImageButton,
    val forwardButton: View,
    val rewindButton: View,
    val progressView: SeekBar,
    val elapsedText: TextView,
    val durationText: TextView,
    val positionText: TextView,
    val positionLabel: View,
    val favoriteButton: ImageButton,
    val repeatButton: ImageButton,
    val loopButton: Button,
    val lockOverlay: View,
) {
    /**
     * Not a ViewBinding, so it has no root. layout is only the player_controls view, and the
     * lookups start from whatever view is passed in.
     */
    companion object {
        /** Binds the controls under the player content's root [view]. */
        @JvmStatic
        fun bind(view: View): PlayerTransportBinding = PlayerTransportBinding(
            ViewBindings.findChildViewById(view, R.id.player_controls)!!,
            ViewBindings.findChildViewById(view, R.id.player_play)!!,
            ViewBindings.findChildViewById(view, R.id.player_skip_ahead)!!,
            ViewBindings.findChildViewById(view, R.id.player_skip_back)!!,
            ViewBindings.findChildViewById(view, R.id.player_progress)!!,
            ViewBindings.findChildViewById(view, R.id.player_elapsed)!!,
            ViewBindings.findChildViewById(view, R.id.player_duration)!!,
            ViewBindings.findChildViewById(view, R.id.player_position)!!,
            ViewBindings.findChildViewById(view, R.id.player_position_label)!!,
            ViewBindings.findChildViewById(view, R.id.player_favorite)!!,
            ViewBindings.findChildViewById(view, R.id.player_repeat)!!,
            ViewBindings.findChildViewById(view, R.id.player_loop)!!,
            ViewBindings.findChildViewById(view, R.id.player_lock_overlay)!!,
        )
    }
}

/** View binding of the player's status panel (`R.layout.player_status_panel`). */
class PlayerStatusPanelBinding(
    val container: View,
    val subtitleHolder: TextView,
    val positionText: View,
    val positionLabel: View,
    val durationText: View,
) : ViewBinding {
    /**
     * The container is stored as a plain View, so any layout type can be the panel's root.
     */
    override fun getRoot(): View = container

    companion object {
        /**
         * The view itself becomes the container; only its four children are looked up by id.
         */
        @JvmStatic
        fun bind(view: View): PlayerStatusPanelBinding = PlayerStatusPanelBinding(
            view,
            ViewBindings.findChildViewById(view, R.id.player_status_subtitle)!!,
            ViewBindings.findChildViewById(view, R.id.player_status_position)!!,
            ViewBindings.findChildViewById(view, R.id.player_status_position_label)!!,
            ViewBindings.findChildViewById(view, R.id.player_status_duration)!!,
        )
    }
}
