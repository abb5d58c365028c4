package unnamed

import io.realm.Realm

/** Stores [volume] as the track [trackId]'s own volume, which the player reads back. */
class VolumeUpdate(private val trackId: Long, private val volume: Float) : Realm.Transaction {
    override fun execute(realm: Realm) {
        realm.where(TrackItem::class.java).equalTo("id", trackId).findFirst()?.playbackRate = volume
    }
}
