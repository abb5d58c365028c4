package unnamed

import com.midetec.sgplayerandroid.Sound

/** Builds the background music sound that plays under the placeholder track. */
object SoundBuilder {
    fun build(volume: Float): Sound =
        SoundFactory.create(AmbientSoundType.MUSIC.titleRes).apply { setVolume(volume, false) }
}
