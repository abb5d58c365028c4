/*
 * Shows one collection's page on the shared content-list screen: navigation arguments give the
 * collection id, search text and source, and content looks the collection up in LibraryContent for
 * its title, detail and tracks.
 */
package fm.slumber.sleep.meditation.stories.navigation.collection

import androidx.navigation.fragment.navArgs
import fm.slumber.sleep.meditation.stories.navigation.activities.Source
import fm.slumber.sleep.meditation.stories.navigation.library.ContentListFragment
import unnamed.CollectionFragmentArgs
import studios.slumber.common.view.ArtworkCoordinator
import unnamed.LibraryContent
import unnamed.MediaItemAdapter
import unnamed.TrackItem

/** A collection's page: its title, detail and tracks in their order. */
class CollectionFragment : ContentListFragment() {
    val args = navArgs<CollectionFragmentArgs>()

    /**
     * Read lazily, on first use, after the fragment's arguments exist.
     */
    val collectionId = lazy { args.value.collectionId }

    override val searchText: String? get() = args.value.searchText

    override val source: Source get() = args.value.source

    /**
     * Null when LibraryContent has no collection for the id; a missing detail becomes an empty
     * string.
     */
    override fun content(): Triple<String, String, List<TrackItem>>? = LibraryContent.collection(collectionId.value)?.let {
        Triple(it.title, it.detail.orEmpty(), LibraryContent.collectionTracks(it.id))
    }

    /** The list's adapter, once the page shows ([unnamed.LayoutChangeListener] kinds 1 and 2 inset it). */
    val adapter: MediaItemAdapter? get() = binding?.recyclerView?.adapter as? MediaItemAdapter

    val artworkCoordinator = lazy { ArtworkCoordinator() }
}
