package unnamed

import java.util.concurrent.TimeUnit

/**
 * One reading of a night, as the report draws it: how sure the sleep API was that the user slept
 * ([baseValue], 0 to 100), the motion and the light it measured. [value] is how awake the reading
 * is, 0 (asleep) to 100; 30 and above counts as a wake-up candidate.
 */
class SessionAnalyticsEvent(val timestamp: Long) {
    var baseValue = 0L
    var movementValue = 0L
    var soundValue = 0L
    private var awake = 0f

    /** Recomputes [value] from the readings. */
    fun update() {
        awake = (100L - baseValue).coerceIn(0L, 100L).toFloat()
    }

    fun value(): Float = awake
}

/** The readings of a night, kept in time order. */
class EventList : ArrayList<SessionAnalyticsEvent>()

/**
 * A night as the report shows it: the session's readings ([dataPoints]), the wake-ups found in
 * them ([filteredPoints]), its times, quality, rating, note and the track played at bedtime.
 * [startHour] and [endHour] are the times the user set (22.5 for 22:30), or -1 when unset.
 */
class SortableEntry(val date: Long) {
    var id = -1L
    val dataPoints = EventList()
    var filteredPoints = EventList()
    var aggregatedPoints = EventList()
    var startHour = -1f
    var endHour = -1f
    var quality = 0f
    var rating = 0
    var fallAsleepMinutes = -1L
    var trackId = -1L
    var notes: String? = null
    var isDemo = false

    /** The readings averaged over each half hour of the night. */
    fun aggregatePoints(): List<SessionAnalyticsEvent> =
        dataPoints.groupBy { it.timestamp / TimeUnit.MINUTES.toMillis(30) }.values.map { group ->
            SessionAnalyticsEvent(group.first().timestamp).apply {
                baseValue = group.sumOf { it.baseValue } / group.size
                movementValue = group.sumOf { it.movementValue } / group.size
                soundValue = group.sumOf { it.soundValue } / group.size
                update()
            }
        }

    /** Whole minutes from bed time to wake time: the times the user set, else the first and last reading. */
    fun durationMinutes(): Float {
        if (startHour >= 0f && endHour >= 0f) return Math.round(((endHour - startHour + 24f) % 24f) * 60f).toFloat()
        val first = dataPoints.firstOrNull() ?: return 0f
        return Math.round((dataPoints.last().timestamp - first.timestamp) / 60000f).toFloat()
    }

    companion object {
        /** The report's entry for a stored [session]. */
        @JvmStatic
        fun of(session: SleepSession): SortableEntry = SortableEntry(session.id).apply {
            id = session.id
            session.sleepPoints.sortedBy { it.timestamp }.forEach { dataPoints.add(eventOf(it)) }
            session.wakeupPoints.sortedBy { it.timestamp }.forEach { filteredPoints.add(eventOf(it)) }
            aggregatedPoints.addAll(aggregatePoints())
            startHour = if (session.userSetBedTime > 0f) session.userSetBedTime else -1f
            endHour = if (session.userSetWakeTime > 0f) session.userSetWakeTime else -1f
            quality = session.sleepQuality
            rating = session.rating
            fallAsleepMinutes = if (session.timeToSleepMinutes > 0) session.timeToSleepMinutes.toLong() else -1L
            trackId = session.trackId
            notes = session.note
        }

        private fun eventOf(point: SleepPoint) = SessionAnalyticsEvent(point.timestamp).apply {
            baseValue = point.confidence.toLong()
            movementValue = point.motion.toLong()
            soundValue = point.light.toLong()
            update()
        }
    }
}
