package unnamed

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** State of a library category page beside its content: which tracks are downloaded. */
class LibraryContentViewModel : ViewModel() {
    /** The ids of the downloaded tracks, read from the app's Realm each time it is collected. */
    val downloadStates: Flow<Set<Long>> = flow {
        emit(LibraryContent.realm()?.where(TrackItem::class.java)?.findAll()?.filter { it.isDownloaded }?.map { it.id }?.toSet().orEmpty())
    }
}
