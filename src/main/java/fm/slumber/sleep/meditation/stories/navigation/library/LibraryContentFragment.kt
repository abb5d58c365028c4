/*
 * Shows one library category as a grid of items and turns taps on those items into navigation to a
 * narrator, player, collection or track menu. onViewCreated picks the span count and title from
 * the category id, then sets up the adapter and a grid layout manager. It also restores the scroll
 * position that onPause saved in an activity-scoped view model under the category key. onResume
 * adds observers that redraw the whole list when insets, content state or download states change,
 * and onPause removes them. Because of this, observers exist only between resume and pause.
 */
package fm.slumber.sleep.meditation.stories.navigation.library

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.updatePadding
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.navigation.activities.Source
import fm.slumber.sleep.meditation.stories.navigation.common.NpaGridLayoutManager
import java.util.Objects
import studios.slumber.common.Logger
import studios.slumber.common.binding.BindingFragment
import studios.slumber.common.extensions.addContentItemDecoration
import studios.slumber.common.extensions.isExpanded
import studios.slumber.common.extensions.isMedium
import studios.slumber.common.extensions.isPortrait
import studios.slumber.common.extensions.update
import studios.slumber.common.insets.ApplicationInsetsViewModel
import studios.slumber.common.purchases.presentation.PurchaseViewModel
import studios.slumber.common.view.ArtworkCoordinator
import unnamed.Collection2
import unnamed.CollectorAdapter
import unnamed.ContentClickListener
import unnamed.ContentSpanSizeLookup
import unnamed.LibraryBinding
import unnamed.LibraryContentFragmentArgs
import unnamed.LibraryContentViewModel
import unnamed.LibraryViewModel
import unnamed.NarratorAction
import unnamed.NavigateToCollectionAction
import unnamed.NavigateToPlayerAction
import unnamed.Person2
import unnamed.TrackItem
import unnamed.gridSpanCount
import unnamed.playlistArtworkSize
import unnamed.sleepStoryArtworkSize
import unnamed.storyArtworkSize

/**
 * Passes itself to CollectorAdapter as the ContentClickListener, so item clicks from the list come
 * back to the overrides below, each of which navigates with Source.Library.
 */
class LibraryContentFragment : BindingFragment<LibraryBinding>(LibraryBinding::inflate), ContentClickListener {

    private val libraryViewModel by activityViewModels<LibraryViewModel>()
    private val insetsViewModel by activityViewModels<ApplicationInsetsViewModel>()
    /**
     * Activity-scoped, so the saved scroll states outlive this fragment and can be read again when
     * the same category is shown later.
     */
    private val stateViewModel by activityViewModels<LibraryViewModel>()
    /**
     * Fragment-scoped, unlike the others, so download states are tied to this fragment instance.
     */
    private val downloadViewModel by viewModels<LibraryContentViewModel>()

    val viewState by navArgs<LibraryContentFragmentArgs>()

    private var lastCategoryId = 0L

    /**
     * The factory gets the Application from the host activity, so the model can only be created
     * while the fragment is attached.
     */
    private val purchaseViewModel by activityViewModels<PurchaseViewModel> {
        PurchaseViewModel.Factory(requireActivity().application)
    }

    override fun onSleepStoryClicked(view: View?, content: Person2) {
        findNavController().navigate(
            NarratorAction(content.id, null, Source.Library)
        )
    }

    override fun onPlaylistClicked(view: View?, playlist: TrackItem) {
        findNavController().navigate(
            NavigateToPlayerAction(null, Source.Library, false, playlist.id)
        )
    }

    override fun onTrackMenuRequested(view: View?, id: Long) {
        // Navigates by destination id with a plain bundle instead of generated args. The keys must
        // match what the sheet reads, and the favorite option is always asked for here.
        findNavController().navigate(R.id.trackMenuSheet, bundleOf(
            "trackId" to id,
            "includeFavoriteOption" to true,
        ), null)
    }

    override fun onStoryClicked(view: View, collection: Collection2) {
        findNavController().navigate(
            NavigateToCollectionAction(collection.id, null, Source.Library)
        )
    }

    private val artworkCoordinator by lazy { ArtworkCoordinator() }

    /**
     * Lazy, so the flow is converted to LiveData once and the same object is observed in onResume
     * and removed in onPause. A fresh asLiveData each time would leave the earlier observer
     * attached.
     */
    private val downloadStatesLiveData by lazy { downloadViewModel.downloadStates.asLiveData() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Objects.toString(viewState.category)
        Objects.toString(viewState.category)

        // For example, category 14 on an expanded window gets 2 spans, on a medium portrait window
        // 2, on a medium landscape window 1, and with no activity 1. Any other category uses
        // gridSpanCount, or 2 with no activity.
        val spans = when (viewState.category.id) {
            14L -> {
                activity?.let {
                    if (it.isExpanded || (it.isMedium && it.isPortrait)) {
                        2
                    } else {
                        1
                    }
                } ?: 1
            }

            else -> activity?.gridSpanCount() ?: 2
        }

        val recyclerView = requireBinding.recyclerView

        // Category 21 shows a localized string, and every other category uses its own title.
        val contentTitle = when (viewState.category.id) {
            21L -> getString(R.string.exercises)
            else -> viewState.category.title
        }

        recyclerView.adapter = CollectorAdapter(
            viewState.category,
            this,
            contentTitle,
            requireContext().storyArtworkSize,
            requireContext().playlistArtworkSize,
            requireContext().sleepStoryArtworkSize,
            artworkCoordinator
        )

        recyclerView.addContentItemDecoration()

        val layoutManager = NpaGridLayoutManager(spans)
        layoutManager.spanSizeLookup = ContentSpanSizeLookup(recyclerView, spans, 1)
        recyclerView.layoutManager = layoutManager
        // Comes back to the scroll position onPause kept for this category.
        stateViewModel.scrollStates.get<Parcelable>(viewState.category.key)?.let(layoutManager::onRestoreInstanceState)
    }

    override fun onResume() {
        val categoryId = viewState.category.id

        // Observers are added before super.onResume and removed again in onPause, so each resume
        // adds one fresh set.
        insetsViewModel.insets.observe(viewLifecycleOwner) { insets ->
            requireBinding.recyclerView.updatePadding(bottom = insets.withSnackBar.bottom)
        }

        libraryViewModel.contentState.observe(viewLifecycleOwner) {
            // Any content state change redraws the whole list rather than single items.
            requireBinding.recyclerView.adapter?.notifyDataSetChanged()
        }

        downloadStatesLiveData.observe(viewLifecycleOwner) {
            requireBinding.recyclerView.adapter?.notifyDataSetChanged()
        }

        super.onResume()

        Logger.leaveTrace("Library category selected", mapOf("category" to categoryId.toString()), context)
    }

    override fun onPause() {
        val categoryId = viewState.category.id
        // Keeps the scroll position of this category
        stateViewModel.scrollStates.update(
            viewState.category.key,
            binding?.recyclerView?.layoutManager?.onSaveInstanceState()
        )

        insetsViewModel.insets.removeObservers(viewLifecycleOwner)
        libraryViewModel.contentState.removeObservers(viewLifecycleOwner)
        downloadStatesLiveData.removeObservers(viewLifecycleOwner)

        purchaseViewModel.hasFullAccess.removeObservers(viewLifecycleOwner)
        super.onPause()
    }
}
