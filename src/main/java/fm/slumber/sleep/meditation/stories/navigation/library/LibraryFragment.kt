package fm.slumber.sleep.meditation.stories.navigation.library

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.navigation.activities.Source
import fm.slumber.sleep.meditation.stories.navigation.common.model.UICategory
import fm.slumber.sleep.meditation.stories.navigation.common.model.UICollection
import fm.slumber.sleep.meditation.stories.navigation.common.model.UIModel
import fm.slumber.sleep.meditation.stories.navigation.common.model.UIPerson
import fm.slumber.sleep.meditation.stories.navigation.common.model.UITrack
import studios.slumber.common.binding.BindingFragment
import studios.slumber.common.extensions.hideKeyboard
import studios.slumber.common.insets.ApplicationInsetsViewModel
import studios.slumber.common.view.ArtworkCoordinator
import unnamed.ArtworkSources
import unnamed.FragmentLibraryBinding
import unnamed.FragmentTextWatcher
import unnamed.LibraryContentFragmentArgs
import unnamed.LibraryViewModel
import unnamed.MediaItemAdapter
import unnamed.NarratorAction
import unnamed.NavigateToCollectionAction
import unnamed.NavigateToPlayerAction
import unnamed.TabType
import unnamed.playlistArtworkSize
import unnamed.sleepStoryArtworkSize
import unnamed.storyArtworkSize

/**
 * The library tab: the categories as tabs over their pages ([LibraryContentFragment]), and a
 * search field whose results replace the pages while the search tab is open.
 */
class LibraryFragment : BindingFragment<FragmentLibraryBinding>(FragmentLibraryBinding::inflate), ArtworkSources {

    private val libraryViewModel by activityViewModels<LibraryViewModel>()

    @JvmField
    val insetsViewModel: Lazy<ApplicationInsetsViewModel> = activityViewModels()

    val artworkCoordinator: Lazy<ArtworkCoordinator> = lazy { ArtworkCoordinator() }

    private var categories: List<UICategory> = emptyList()

    fun viewModel(): LibraryViewModel = libraryViewModel

    fun searchViewModel(): LibraryViewModel = libraryViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = requireBinding
        val pages = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = categories.size

            override fun createFragment(position: Int): Fragment = LibraryContentFragment().apply {
                arguments = LibraryContentFragmentArgs(categories[position]).toBundle()
            }

            override fun getItemId(position: Int): Long = categories[position].id

            override fun containsItem(itemId: Long): Boolean = categories.any { it.id == itemId }
        }
        binding.categoryPager.adapter = pages
        TabLayoutMediator(binding.categoryTabs, binding.categoryPager) { tab, position ->
            tab.text = categories[position].title
        }.attach()
        binding.categoryPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                categories.getOrNull(position)?.let { libraryViewModel.selectCategory(it.id) }
            }
        })
        var shown: List<UICategory>? = null
        libraryViewModel.categoriesLiveData.observe(viewLifecycleOwner) { list ->
            // The same categories again (another sync) leave the shown pages as they are.
            if (list == shown) return@observe
            shown = list
            val selected = libraryViewModel.selectedIndex
            categories = list
            pages.notifyDataSetChanged()
            binding.categoryPager.setCurrentItem(selected, false)
        }

        val context = requireContext()
        val results = MediaItemAdapter(
            this, context.storyArtworkSize, context.playlistArtworkSize, context.sleepStoryArtworkSize,
            artworkCoordinator.value
        )
        binding.searchResults.layoutManager = LinearLayoutManager(context)
        binding.searchResults.adapter = results
        libraryViewModel.getItemsLiveData().observe(viewLifecycleOwner) { items ->
            results.items = items.orEmpty().filterNotNull()
            results.notifyDataSetChanged()
        }
        libraryViewModel.tabLiveData.observe(viewLifecycleOwner) { tab ->
            binding.searchResults.isVisible = tab == TabType.SEARCH
            binding.categoryPager.isVisible = tab != TabType.SEARCH
        }

        binding.searchField.setOnFocusChangeListener { field, hasFocus ->
            if (hasFocus) {
                libraryViewModel.switchTab(TabType.SEARCH)
            } else if ((field as android.widget.TextView).text.isNullOrEmpty()) {
                libraryViewModel.switchTab(TabType.EXPLORE)
            }
        }
        // Every edit refreshes the results with the full current text.
        binding.searchField.addTextChangedListener(FragmentTextWatcher(this, 0))
    }

    /** Opens a search result, handing on the current search text. */
    override fun onItemClicked(item: UIModel) {
        val query = searchViewModel().searchQuery
        val action = when (item) {
            is UICollection -> NavigateToCollectionAction(item.id, query, Source.Library)
            is UIPerson -> NarratorAction(item.id, query, Source.Library)
            is UITrack -> NavigateToPlayerAction(query, Source.Library, false, item.id)
            else -> return
        }
        findNavController().navigate(action)
        hideKeyboard()
    }

    override fun onTrackMenuRequested(trackId: Long) {
        findNavController().navigate(R.id.trackMenuSheet, bundleOf("trackId" to trackId, "includeFavoriteOption" to true), null)
    }
}
