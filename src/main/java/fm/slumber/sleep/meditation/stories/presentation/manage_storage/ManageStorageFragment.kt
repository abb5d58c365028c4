/*
 * Lists downloaded tracks in a grid and lets the user select one, delete one or delete all, each
 * through DownloadedTracksViewModel. Clicks go into the view model, and its LiveData outputs (the
 * track list, the total size text and delete-all visibility) are drawn into the binding. Bottom
 * padding follows the activity-scoped insets.
 */
package fm.slumber.sleep.meditation.stories.presentation.manage_storage

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.grzegorzojdana.spacingitemdecoration.Spacing
import com.grzegorzojdana.spacingitemdecoration.SpacingItemDecoration
import fm.slumber.sleep.meditation.stories.navigation.common.NpaGridLayoutManager
import studios.slumber.common.binding.BindingFragment
import studios.slumber.common.extensions.fromDpToPx
import studios.slumber.common.extensions.isExpanded
import studios.slumber.common.extensions.setOnSingleClickListener
import studios.slumber.common.insets.ApplicationInsetsViewModel
import unnamed.DownloadedTracksAdapter
import unnamed.DownloadedTracksViewModel
import unnamed.FragmentManageStorageBinding

class ManageStorageFragment : BindingFragment<FragmentManageStorageBinding>(FragmentManageStorageBinding::inflate) {

    private val storageViewModel by viewModels<DownloadedTracksViewModel>()
    private val insetsViewModel by activityViewModels<ApplicationInsetsViewModel>()

    /**
     * Created with an empty list when the fragment is built; the real list arrives from
     * downloadedTracks in onViewCreated. A delete is skipped when the fragment has no context,
     * because deleteRequest needs one.
     */
    private val adapter = DownloadedTracksAdapter(
        emptyList<UIDownloadedTrack>(),
        onItemClick = { track -> storageViewModel.selectTrack(track) },
        onDeleteClick = { track ->
            context?.let { storageViewModel.deleteRequest(it, track.id) }
        }
    )

    override fun onDestroy() {
        // This is tied to the fragment's whole lifetime, not the view's, so it is stopped here
        // before super.onDestroy.
        storageViewModel.soundsObserver.stopWatching()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding.backButton.setOnClickListener { findNavController().navigateUp() }
        requireBinding.deleteAllButton.setOnSingleClickListener { storageViewModel.deleteAll() }
        requireBinding.tracksRecyclerView.adapter = adapter

        // Expanded-width activities get two columns; every other size gets one.
        val spanCount = if (requireActivity().isExpanded) 2 else 1
        val layoutManager = NpaGridLayoutManager(spanCount)

        requireBinding.tracksRecyclerView.layoutManager = layoutManager

        val resources = requireBinding.tracksRecyclerView.resources
        val spacingInPx = 16f.fromDpToPx(resources).toInt()
        // The same 16 dp gap is used between columns, between rows and on all four outer edges.
        val spacing = Spacing(spacingInPx, spacingInPx, Rect(spacingInPx, spacingInPx, spacingInPx, spacingInPx))
        val decorator = SpacingItemDecoration(spacing)

        requireBinding.tracksRecyclerView.addItemDecoration(decorator)
        // Every observer uses viewLifecycleOwner, so updates stop once the view and its binding
        // are torn down.
        storageViewModel.deleteAllVisible.observe(viewLifecycleOwner) { visible ->
            requireBinding.deleteAllButton.isVisible = visible
        }
        storageViewModel.totalDownloaded.observe(viewLifecycleOwner) { requireBinding.totalSizeText.text = it }
        storageViewModel.downloadedTracks.observe(viewLifecycleOwner) {
            adapter.tracks = it
            // The adapter is handed a fresh list with no diffing, so the whole list is rebound on
            // each emission.
            adapter.notifyDataSetChanged()
        }
        insetsViewModel.insets.observe(viewLifecycleOwner) {
            requireBinding.root.updatePadding(bottom = it.withSnackBar.bottom)
        }
    }
}
