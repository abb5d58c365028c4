package fm.slumber.sleep.meditation.stories.navigation.home

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.asLiveData
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.application.SlumberApplication
import fm.slumber.sleep.meditation.stories.navigation.activities.MainActivity
import fm.slumber.sleep.meditation.stories.navigation.activities.Source
import fm.slumber.sleep.meditation.stories.navigation.common.model.UIHome
import fm.slumber.sleep.meditation.stories.navigation.common.model.UITrack
import io.realm.Realm
import io.swagger.client.models.HomeType
import studios.slumber.common.CommonGlobal
import studios.slumber.common.model.Dimension
import studios.slumber.common.view.ArtworkCoordinator
import unnamed.AppServices
import unnamed.Collection2
import unnamed.CollectionHomeJunctionEntry
import unnamed.CollectionUiMapper
import unnamed.DetailType
import unnamed.HomeAdapter2
import unnamed.HomeItem
import unnamed.HomeUIProperties
import unnamed.HomesUpdateReference
import unnamed.LibraryViewModel
import unnamed.NarratorAction
import unnamed.NavigateToCollectionAction
import unnamed.NavigateToPlayerAction
import unnamed.RealmTrackHomeJunction
import unnamed.ScrollStateStore
import unnamed.TrackCollectionJunction2
import unnamed.TrackItem
import unnamed.TrackOptionsAction
import unnamed.TrackUiMapper

/**
 * The home tab: the synced homes with their carousels and items. It reloads after each content
 * sync.
 */
class HomeFragment : Fragment(R.layout.fragment_home) {
    private val artworkCoordinator = ArtworkCoordinator()
    private val scrollStates = ScrollStateStore()
    private var adapter: HomeAdapter2? = null

    /** The library's view model, shared through the activity. */
    val categoryViewModel = activityViewModels<LibraryViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = NpaLinearLayoutManager(view.context)
        // The relax home shown depends on the access, so the homes reload when it changes.
        CommonGlobal.hasFullAccessFlow.asLiveData().observe(viewLifecycleOwner) {
            HomesUpdateReference(AppServices.get().contentCache())()
        }
        refresh()
    }

    /** Shows the content cache's homes; MainActivity calls it after each reload of the cache. */
    fun refresh() = displayItems(loadItems())

    override fun onDestroyView() {
        adapter = null
        super.onDestroyView()
    }

    /**
     * The content cache's server homes in their order, each with its tracks then its collections; a
     * home with nothing to show is left out.
     */
    private fun loadItems(): List<UIHome> {
        val realm: Realm = SlumberApplication.instance.realmContentSync.realm ?: return emptyList()
        val tracks = realm.where(TrackItem::class.java).findAll().filter { it.isActive() }.associateBy { it.id }
        val collections = realm.where(Collection2::class.java).findAll().filter { it.isActive() }.associateBy { it.id }
        val collectionTracks = realm.where(TrackCollectionJunction2::class.java).findAll()
            .groupBy({ it.collectionId }, { tracks[it.trackId] }).mapValues { it.value.filterNotNull() }
        return AppServices.get().contentCache().tracksById.values.map { it as HomeItem }.sortedBy { it.order }
            .filter { it.homeType == HomeType.server.name }
            .map { home ->
                val homeTracks = realm.where(RealmTrackHomeJunction::class.java).equalTo("homeId", home.homeId)
                    .sort("order").findAll().mapNotNull { tracks[it.trackId] }
                    .map { TrackUiMapper.toUiTrack(it, CommonGlobal.hasFullAccess) }
                val homeCollections = realm.where(CollectionHomeJunctionEntry::class.java).equalTo("homeId", home.homeId)
                    .sort("order").findAll().mapNotNull { collections[it.collectionId] }
                    .map { CollectionUiMapper.toUiCollection(it, collectionTracks[it.id].orEmpty()) }
                UIHome.Content(home.homeId, home.title.orEmpty(), HomeType.server, homeTracks + homeCollections)
            }
            .filter { it.trackList.isNotEmpty() }
    }

    /** Shows [items], the home rows, in the list. */
    fun displayItems(items: List<*>) {
        val recycler = view?.findViewById<RecyclerView>(R.id.recyclerView) ?: return
        @Suppress("UNCHECKED_CAST")
        val rows = items as List<Any>
        val current = adapter
        if (current != null) {
            current.items = rows
            current.notifyDataSetChanged()
            return
        }
        val width = resources.displayMetrics.widthPixels
        val cardSize = resources.getDimensionPixelSize(R.dimen.home_card_size)
        val sizeSpec = HomeUIProperties(1, cardSize, width, 16 to 9, width * 9 / 16)
        // The carousels hand the three sizes on as those of collections, tracks and people.
        val artwork = Dimension(cardSize, cardSize)
        adapter = HomeAdapter2(this, rows, sizeSpec, scrollStates, Dimension(2 * cardSize, cardSize), artwork, artwork,
            artworkCoordinator).also { recycler.adapter = it }
    }

    fun openTrack(track: UITrack) = findNavController().navigate(NavigateToPlayerAction(null, Source.Home, false, track.id))

    fun showTrackOptions(track: UITrack) = findNavController().navigate(TrackOptionsAction(track.id))

    fun showComingSoon() = Toast.makeText(requireContext(), R.string.home_coming_soon, Toast.LENGTH_SHORT).show()

    fun openDetail(id: Long, type: DetailType) = findNavController().navigate(
        when (type) {
            DetailType.COLLECTION -> NavigateToCollectionAction(id, null, Source.Home)
            DetailType.NARRATOR -> NarratorAction(id, null, Source.Home)
        }
    )

    /**
     * Selects category [id] in the library, then switches to the library tab, so the library opens
     * with it already chosen.
     */
    fun openCategory(id: Long) {
        categoryViewModel.value.selectCategory(id)
        (activity as? MainActivity)?.binding?.navigation?.selectedItemId = R.id.tab_library
    }
}
