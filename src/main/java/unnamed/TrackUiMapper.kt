package unnamed

import fm.slumber.sleep.meditation.stories.navigation.common.model.UICollection
import fm.slumber.sleep.meditation.stories.navigation.common.model.UIImageFile
import fm.slumber.sleep.meditation.stories.navigation.common.model.UIMediaFile
import fm.slumber.sleep.meditation.stories.navigation.common.model.UITrack

/** Turns a stored track into the one the lists show. */
object TrackUiMapper {
    /** A premium track is locked for a user without [hasFullAccess]. */
    @JvmStatic
    fun toUiTrack(track: TrackItem, hasFullAccess: Boolean): UITrack = UITrack(
        track.id, track.releasedAt, -1L, -1L, track.title.orEmpty(), track.premium, -1L,
        track.detail.orEmpty(), track.contentKind, track.imageFile?.let { toUiImage(it) },
        track.mediaFile?.let { UIMediaFile(it.durationMs, it.size, it.url, it.fileName) },
        track.playbackRate, false, track.soundType, track.requiresSubscription(hasFullAccess)
    )

    /** The header's track while no stored one is chosen: the placeholder id -257, nothing to play. */
    @JvmStatic
    fun defaultTrack(application: android.app.Application): UITrack = UITrack(
        -257L, 0L, -1L, -1L, application.applicationInfo.loadLabel(application.packageManager).toString(), false, -1L,
        "", ContentKind.SPOKEN_WORD, null, null, 1f, false, com.midetec.sgplayerandroid.SoundType.PRIMARY, false
    )

    @JvmStatic
    fun toUiImage(file: ImageFileItem): UIImageFile =
        UIImageFile(file.path, file.version, file.path.substringAfterLast('/'))
}

/** Turns a stored collection and its tracks into the one the lists show. */
object CollectionUiMapper {
    /** New while one of its [tracks] is a new release. */
    @JvmStatic
    fun toUiCollection(collection: Collection2, tracks: List<TrackItem>): UICollection = UICollection(
        collection.id, collection.title, collection.imageFile?.let { TrackUiMapper.toUiImage(it) },
        tracks.size, tracks.any { it.isNewRelease }, collection.favoriteAt
    )
}
