package unnamed

import io.realm.Realm

/**
 * Adds [point] to the session whose id is [sessionId], creating the session when it is not stored
 * yet; then hands the session to [callback] within the same transaction.
 */
class SaveSessionTransaction(
    private val point: SleepPoint,
    private val store: SleepSessionStore,
    private val sessionId: Long,
    private val callback: StartSessionCallback?
) : Realm.Transaction {
    override fun execute(realm: Realm) {
        val session = realm.where(SleepSession::class.java).equalTo("id", sessionId).findFirst()
            ?: realm.createObject(SleepSession::class.java, sessionId)
        val stored = realm.where(SleepPoint::class.java).equalTo("timestamp", point.timestamp).findFirst()
            ?: realm.createObject(SleepPoint::class.java, point.timestamp)
        stored.confidence = point.confidence
        stored.light = point.light
        stored.motion = point.motion
        if (!session.sleepPoints.contains(stored)) session.sleepPoints.add(stored)
        callback?.onSaved(session)
    }
}

/**
 * Links the sound that played when tracking started to the new session.
 */
class StartSessionCallback(
    private val soundId: Long,
    private val startTime: Long,
    private val store: SleepSessionStore
) {
    fun onSaved(session: SleepSession) {
        if (session.id == startTime) session.trackId = soundId
    }
}

/**
 * A change to the stored session [sessionId]; kind 1 finalizes it when tracking stops.
 */
class SessionTransaction(
    private val store: SleepSessionStore,
    private val sessionId: Long,
    private val callback: (() -> Unit)?,
    private val kind: Int
) : Realm.Transaction {
    override fun execute(realm: Realm) {
        val session = realm.where(SleepSession::class.java).equalTo("id", sessionId).findFirst() ?: return
        when (kind) {
            1 -> session.isFinalized = true
        }
        callback?.invoke()
    }
}
