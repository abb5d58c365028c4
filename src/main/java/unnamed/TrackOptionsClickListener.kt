/*
 * Handles clicks in the track options sheet. Actions 0 and 1 add the sheet's track to the player
 * queue, and any other action opens settings. A track that requires a subscription goes to the
 * paywall instead, with the track id, this sheet's destination and the upgrade placement. Nothing
 * happens for actions 0 and 1 when the sheet has no track.
 */
package unnamed

import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer
import fm.slumber.sleep.meditation.stories.navigation.player.TrackOptionsBottomSheet
import studios.slumber.common.CommonGlobal
import studios.slumber.common.purchases.domain.PaywallPlacement

class TrackOptionsClickListener(val sheet: TrackOptionsBottomSheet, val action: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            // 0 queues at the default position, 1 appends after the sounds already queued
            0, 1 -> {
                val t = sheet.track
                if (t != null) {
                    // Reads the full-access flag at click time, so the check reflects the user's
                    // current access.
                    val premium = t.requiresSubscription(CommonGlobal.hasFullAccess)
                    if (!premium) {
                        val player = SlumberPlayer.instance
                        // With no player instance nothing is queued, but the sheet is still closed
                        // below.
                        if (player != null) {
                            if (action == 0) {
                                player.addSoundToQueue(
                                    TrackSounds.toSound(t),
                                    sheet.getString(R.string.queue_name_format, t.title)
                                )
                            } else {
                                val sound = TrackSounds.toSound(t)
                                val name = sheet.getString(R.string.queue_name_format, t.title)
                                // Appends at the current queue length, so with 3 queued sounds the
                                // track goes to position 3; this reads the instance again and uses
                                // 0 if it or its queue is null.
                                val position = SlumberPlayer.instance?.queuedSounds?.size ?: 0
                                player.addSoundToQueue(sound, name, position)
                            }
                        }
                        // Closes the sheet once a track that needs no subscription has been
                        // handled, whether or not it was queued.
                        NavHostFragment.findNavController(sheet).popBackStack()
                    } else {
                        // The sheet stays open and the paywall is opened from it instead.
                        sheet.optionsViewModel.value.navigateToPaywall(NavHostFragment.findNavController(sheet), t.id, R.id.trackMenuSheet, PaywallPlacement.UPGRADE)
                    }
                }
            }
            else -> NavHostFragment.findNavController(sheet).navigate(R.id.nav_settings, bundleOf(), null)
        }
    }
}
