package fm.slumber.sleep.meditation.stories.navigation.library

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.navigation.activities.Source
import fm.slumber.sleep.meditation.stories.navigation.common.model.UIModel
import fm.slumber.sleep.meditation.stories.navigation.common.model.UITrack
import studios.slumber.common.CommonGlobal
import studios.slumber.common.binding.BindingFragment
import studios.slumber.common.view.ArtworkCoordinator
import unnamed.ArtworkSources
import unnamed.ContentListBinding
import unnamed.MediaItemAdapter
import unnamed.NavigateToPlayerAction
import unnamed.TrackItem
import unnamed.TrackUiMapper
import unnamed.playlistArtworkSize
import unnamed.sleepStoryArtworkSize
import unnamed.storyArtworkSize

/**
 * A screen that lists the tracks of one item of the catalog (a collection, a narrator) under its
 * title and detail. A tap opens the player on the track, a long press the track's menu.
 */
abstract class ContentListFragment : BindingFragment<ContentListBinding>(ContentListBinding::inflate), ArtworkSources {

    /** The search text the screen was opened with, handed on to the player. */
    abstract val searchText: String?

    /** Where the screen was opened from, handed on to the player. */
    abstract val source: Source

    /** The title, detail and tracks to show; null when the item is not in the catalog. */
    abstract fun content(): Triple<String, String, List<TrackItem>>?

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val (title, detail, tracks) = content() ?: Triple("", "", emptyList())
        requireBinding.title.text = title
        requireBinding.detail.text = detail
        val context = requireContext()
        val adapter = MediaItemAdapter(
            this, context.storyArtworkSize, context.playlistArtworkSize, context.sleepStoryArtworkSize, ArtworkCoordinator()
        )
        adapter.items = tracks.map { TrackUiMapper.toUiTrack(it, CommonGlobal.hasFullAccess) }
        requireBinding.recyclerView.layoutManager = LinearLayoutManager(context)
        requireBinding.recyclerView.adapter = adapter
    }

    override fun onItemClicked(item: UIModel) {
        if (item is UITrack) findNavController().navigate(NavigateToPlayerAction(searchText, source, false, item.id))
    }

    override fun onTrackMenuRequested(trackId: Long) {
        findNavController().navigate(R.id.trackMenuSheet, bundleOf("trackId" to trackId, "includeFavoriteOption" to true), null)
    }
}
