package unnamed

import android.view.View
import androidx.core.os.bundleOf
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
                // With no track the click does nothing.
                if (t != null) {
                    val premium = t.isPremiumRestricted(CommonGlobal.hasFullAccess)
                    // Restricted tracks open the paywall instead of being queued.
                    if (!premium) {
                        val player = SlumberPlayer.instance
                        // Without a player nothing is queued, but the following navigation call
                        // still runs.
                        if (player != null) {
                            if (action == 0) {
                                player.addSoundToQueue(
                                    TrackSounds.toSound(t),
                                    sheet.getString(R.string.queue_name_format, t.getTitle())
                                )
                            } else {
                                val sound = TrackSounds.toSound(t)
                                val name = sheet.getString(R.string.queue_name_format, t.getTitle())
                                // Using the queue size as the index appends at the end; an empty
                                // or absent queue gives 0.
                                val position = SlumberPlayer.instance?.queuedSounds?.size ?: 0
                                player.addSoundToQueue(sound, name, position)
                            }
                        }
                        n96.z(sheet).e()
                    } else {
                        sheet.optionsViewModel.value.navigateToPaywall(n96.z(sheet), t.getTrackId(), R.drawable.small_track_green, PaywallPlacement.UPGRADE)
                    }
                }
            }
            else -> n96.z(sheet).c(R.id.nav_settings, bundleOf(), null)
        }
    }
}
