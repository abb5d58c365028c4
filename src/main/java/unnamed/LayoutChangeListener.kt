/*
 * Performs one of four UI updates on a layout change, chosen by kind. Kind 0 adds volume and
 * effect sliders to a dialog. Kind 1 applies bottom insets to a collection adapter. Kind 2
 * refreshes that adapter and loads a track's artwork. Kind 3 forwards a visible view to a handler.
 * The view and host fields are untyped and cast per kind, so a mismatched pairing fails with
 * ClassCastException at layout time. Kinds 0 to 2 unregister on their first callback and run once,
 * while kind 3 stays registered and fires on every layout pass.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.midetec.sgplayerandroid.Sound
import com.midetec.sgplayerandroid.SoundType
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.navigation.collection.CollectionFragment
import fm.slumber.sleep.meditation.stories.navigation.player.BackgroundEffectsDialog
import studios.slumber.common.insets.ApplicationInsets
import studios.slumber.common.view.ArtworkCoordinator
import studios.slumber.common.view.ArtworkSource

class LayoutChangeListener(
    val kind: Int,
    val view: Any,
    val host: Any,
) : View.OnLayoutChangeListener {

    /**
     * Fixes kind at 3, pairing the view to watch with its handler.
     */
    constructor(handler: VisibilityHandler, animated: View) : this(3, animated, handler)

    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // Any kind other than 0, 1 or 2 falls through to the visibility branch.
        when (kind) {
            0 -> addSeekBars(v)
            1 -> applyInsets(v)
            2 -> updateFeaturedImage(v)
            else -> applyVisibility()
        }
    }

    private fun addSeekBars(v: View) {
        val dialog = host as BackgroundEffectsDialog
        // Unregistering first means the sliders are added once, not again on every later layout.
        v.removeOnLayoutChangeListener(this)
        val sound = view as Sound
        val isMusic = sound.soundType == SoundType.MUSIC
        // Music gets the music slider icon and any other sound type gets the generic volume icon.
        val mainVolumeResId = if (isMusic) R.drawable.icon_slider_music else R.drawable.icon_volume
        val container = (dialog.requireBinding as BackgroundEffectsBinding).content.volumeContainer as LinearLayout
        container.addView(
            dialog.createEffectSlider(dialog.requireContext(), mainVolumeResId, R.string.volume, sound.volume)
        )
        // One slider per catalog effect follows the main volume slider, in catalog order, each
        // starting at the volume stored in the dialog preferences.
        for (item in EffectsCatalog.allEffects()) {
            // Effects flagged here are not offered for music
            if (EffectsCatalog.isSoundOnlyEffect(item) && isMusic) {
                continue
            }
            val effectsContainer = (dialog.requireBinding as BackgroundEffectsBinding).content.volumeContainer as LinearLayout
            effectsContainer.addView(
                dialog.createEffectSlider(
                    dialog.requireContext(),
                    item.iconRes,
                    item.titleRes,
                    dialog.preferences.volumeFor(item)
                )
            )
        }
    }

    private fun applyInsets(v: View) {
        // Unregisters so the insets are applied once.
        v.removeOnLayoutChangeListener(this)
        val fragment = view as CollectionFragment
        val applicationInsets = host as ApplicationInsets
        // Skipped when the adapter is null; the snack bar container's bottom edge is read here
        // because it is known only after layout.
        fragment.adapter?.setBottomInsets(
            applicationInsets.withSnackBar.bottom,
            (fragment.requireBinding as CollectionBinding).snackBarContainer.bottom
        )
    }

    private fun updateFeaturedImage(v: View) {
        v.removeOnLayoutChangeListener(this)
        val fragment = view as CollectionFragment
        val bottom = (fragment.requireBinding as CollectionBinding).snackBarContainer.bottom
        // notifyDataSetChanged rebinds every item so the new inset reaches views already on
        // screen.
        fragment.adapter?.apply {
            bottomInset = bottom
            notifyDataSetChanged()
        }
        // Without a current track the adapter is still updated, but no artwork is loaded.
        val track = (host as RealmCollection).currentTrack() ?: return
        val coordinator: ArtworkCoordinator = fragment.artworkCoordinator.value
        val source: ArtworkSource = ArtworkSources.remoteArtwork(
            fragment.requireContext(),
            track.imageUrl(),
            track.imageKey(),
        )
        val target: ImageView = (fragment.requireBinding as CollectionBinding).shuffleIcon
        // Loads the full image with animation and passes a landscape-sized version of the same
        // image as the thumbnail.
        coordinator.loadArtwork(
            source = source,
            targetView = target,
            shouldAnimate = true,
            thumbnail = ArtworkSources.remoteArtworkSized(
                fragment.requireContext(),
                track.imageUrl(),
                track.imageKey(),
                ArtworkSources.landscapeDimension(
                    fragment.requireContext(),
                ),
            )
        )
    }

    private fun applyVisibility() {
        val view = this.view as View
        // Forwards only when the view is visible; hidden or gone views are ignored on this pass.
        if (view.visibility == View.VISIBLE) {
            (host as VisibilityHandler).applyVisibility(view)
        }
    }
}
