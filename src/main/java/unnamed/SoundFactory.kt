package unnamed

import android.net.Uri
import com.midetec.sgplayerandroid.Sound
import com.midetec.sgplayerandroid.SoundType
import fm.slumber.sleep.meditation.stories.application.SlumberApplication
import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer
import io.realm.Realm
import io.swagger.client.apis.ContentApi

/** Makes the sounds the effects dialog adds to the player. */
object SoundFactory {
    /**
     * The background effect titled [titleRes]: a looping noise named by its title, its audio on
     * the content server under the effect's key; [itemId] is the track it belongs to, if any.
     */
    fun create(titleRes: Int, itemId: Long = -1L): Sound {
        val effect = EffectsCatalog.all().firstOrNull { it.titleRes == titleRes }
        val base = System.getProperty(ContentApi.BASE_URL_PROPERTY, ContentApi.DEFAULT_BASE_URL)
        return Sound(
            SlumberApplication.appContext().getString(titleRes), itemId, SoundType.NOISE,
            Uri.parse(base + "media/effect_" + effect?.key?.lowercase() + ".wav"), 0f
        )
    }

    /**
     * Puts the track [trackId] back as the player's primary sound when it isn't, playing if
     * [playing]; [onDone] follows.
     */
    fun updatePlayback(trackId: Long, playing: Boolean, onDone: (() -> Unit)?) {
        val player = SlumberPlayer.instance ?: return
        if (player.primarySound?.itemId != trackId) {
            val realm = Realm.getDefaultInstance()
            val track = realm.where(TrackItem::class.java).equalTo("id", trackId).findFirst()
            realm.close()
            if (track != null) player.addSound(TrackSounds.toSound(track), playing)
        }
        onDone?.invoke()
    }

    // Members used by SharedAudioPlayerViewModel
    /** The stored track [trackId], whose background music plays under it. */
    fun findTrack(trackId: Long): TrackItem? {
        val realm = Realm.getDefaultInstance()
        val track = realm.where(TrackItem::class.java).equalTo("id", trackId).findFirst()
        realm.close()
        return track
    }

    /** Adds the background music of track [trackId] to the player, playing if [playing]; [onDone] follows. */
    fun loadForTrack(trackId: Long, playing: Boolean, onDone: (() -> Unit)?) {
        SlumberPlayer.instance?.addSound(create(AmbientSoundType.MUSIC.titleRes, trackId), playing)
        onDone?.invoke()
    }
}
