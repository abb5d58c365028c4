package fm.slumber.sleep.meditation.stories.navigation.collection

import androidx.navigation.fragment.navArgs
import fm.slumber.sleep.meditation.stories.navigation.activities.Source
import fm.slumber.sleep.meditation.stories.navigation.library.ContentListFragment
import unnamed.CollectionFragmentArgs
import unnamed.LibraryContent
import unnamed.TrackItem

/** A collection's page: its title, detail and tracks in their order. */
class CollectionFragment : ContentListFragment() {
    val args = navArgs<CollectionFragmentArgs>()

    val collectionId = lazy { args.value.collectionId }

    override val searchText: String? get() = args.value.searchText

    override val source: Source get() = args.value.source

    override fun content(): Triple<String, String, List<TrackItem>>? = LibraryContent.collection(collectionId.value)?.let {
        Triple(it.title, it.detail.orEmpty(), LibraryContent.collectionTracks(it.id))
    }
}
