package unnamed

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/** A tracked night: its readings, the user's rating and note, and the track played at bedtime. */
open class SleepSession : RealmObject() {
    @PrimaryKey
    open var id: Long = 0

    open var rating: Int = 0

    open var note: String = ""

    open var sleepPoints: RealmList<SleepPoint> = RealmList()

    open var wakeupPoints: RealmList<SleepPoint> = RealmList()

    open var stirringPoints: RealmList<SleepPoint> = RealmList()

    open var sleepQuality: Float = 0f

    open var timeToSleepMinutes: Int = 0

    open var isFinalized: Boolean = false

    open var trackId: Long = -1

    open var userSetBedTime: Float = 0f

    open var userSetWakeTime: Float = 0f
}
