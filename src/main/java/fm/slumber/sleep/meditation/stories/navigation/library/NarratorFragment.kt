package fm.slumber.sleep.meditation.stories.navigation.library

import androidx.navigation.fragment.navArgs
import fm.slumber.sleep.meditation.stories.navigation.activities.Source
import unnamed.LibraryContent
import unnamed.NarratorFragmentArgs
import unnamed.TrackItem

/** A narrator's page: their name, detail and the tracks they narrate. */
class NarratorFragment : ContentListFragment() {
    val args = navArgs<NarratorFragmentArgs>()

    val narratorId = lazy { args.value.narratorId }

    override val searchText: String? get() = args.value.searchText

    override val source: Source get() = args.value.source

    override fun content(): Triple<String, String, List<TrackItem>>? = LibraryContent.person(narratorId.value)?.let {
        Triple(it.name, it.detail.orEmpty(), LibraryContent.narratorTracks(it.id))
    }
}
