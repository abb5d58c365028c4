package unnamed

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/** One reading of the sleep classifier: when, how sure it was of sleep, light, motion and awake confidence. */
open class SleepPoint : RealmObject() {
    @PrimaryKey
    open var timestamp: Long = 0

    open var confidence: Int = 0

    open var light: Int = 0

    open var motion: Int = 0

    open var awakeConfidence: Float = 0f
}
