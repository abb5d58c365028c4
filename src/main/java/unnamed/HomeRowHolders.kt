package unnamed

import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.view.TextureView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import fm.slumber.sleep.meditation.stories.navigation.activities.Source
import fm.slumber.sleep.meditation.stories.navigation.home.HomeFragment
import studios.slumber.common.view.ArtworkCoordinator

/** The home header row: the featured track. */
class TrackViewHolder(
    @JvmField val binding: ItemTrackBinding,
    @JvmField val fragment: HomeFragment,
    @JvmField val artworkCoordinator: ArtworkCoordinator,
) : RecyclerView.ViewHolder(binding.root)

/** The home action row: a card whose icon opens the player on the current track. */
class ActionViewHolder(@JvmField val binding: ReminderRowBinding, private val fragment: HomeFragment) :
    RecyclerView.ViewHolder(binding.root) {
    fun openTrack() = fragment.findNavController().navigate(NavigateToPlayerAction(null, Source.Home))
}

/** The player of a header row's video and the surface it draws on, released with the row. */
class TrackPlayerHolder(@JvmField val textureView: TextureView) {
    @JvmField var mediaPlayer: MediaPlayer? = null
    @JvmField var surfaceTexture: SurfaceTexture? = null
}

/** One view pool that all home carousels share. */
class RecyclePool : RecyclerView.RecycledViewPool()
