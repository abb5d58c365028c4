/*
 * Value type that pairs session details with app info; its event type is fixed to SESSION_START,
 * which hashCode and toString both include.
 */
package unnamed

/**
 * [SessionEvent] is the DTO object that handles the session event data.
 */
class SessionEvent(
        val sessionData: SessionDetails,
        val applicationInfo: AppInfo
) {

    init {
        SessionEventType.SESSION_START
    }

    override fun equals(other: Any?): Boolean {
        // Equal when it is the same object, or another SessionEvent with equal session data and
        // equal application info.
        if (this !== other) {
            if (other is SessionEvent) {
                SessionEventType.SESSION_START
                if (sessionData == other.sessionData && applicationInfo == other.applicationInfo) {
                    return true
                }
            }
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Seeded with the constant type's hash, so two events that are equal by their fields still
        // hash alike.
        var result = SessionEventType.SESSION_START.hashCode()
        result = result * 31 + sessionData.hashCode()
        result = result * 31 + applicationInfo.hashCode()
        return result
    }

    override fun toString(): String {
        return "SessionEvent(eventType=" + SessionEventType.SESSION_START + ", sessionData=" + sessionData +
                ", applicationInfo=" + applicationInfo + ")"
    }
}
