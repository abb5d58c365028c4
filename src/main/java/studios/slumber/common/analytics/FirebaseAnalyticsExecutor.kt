package studios.slumber.common.analytics

import androidx.core.os.bundleOf
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import studios.slumber.common.Logger

object FirebaseAnalyticsExecutor : AnalyticsExecutorInterface() {

    /**
     * Fixes the passed event name and extras map to conform to Firebase's expected properties.
     *
     * Event names and property keys are cleaned and truncated to 40 characters.
     * Only the first 25 properties are kept; properties whose key ends up empty are dropped.
     * Property values are converted to strings and truncated to 100 characters.
     *
     * Returns a pair of nulls if the event name ends up empty.
     */
    private fun fixFirebaseNameIds(
        eventName: String,
        extras: Map<String, Any?>?
    ): Pair<String?, Map<String, Any>?> {
        /**
         * Cleans names, so they better match Firebase property names
         *
         * Drops apostrophes and leading digits
         * Turns dashes, brackets, spaces and dots into underscores
         * Drops leading underscores
         */
        fun cleanName(name: String): String {
            // Order matters: leading digits go before dashes become underscores, so "1-Day Plan"
            // gives "_Day_Plan", then "Day_Plan".
            return name
                .replace("'".toRegex(), "")
                .replace("^\\d+".toRegex(), "")
                .replace("[-() .]".toRegex(), "_")
                .replace("^_+".toRegex(), "")
        }

        /** If the name exceeds the maximum allowed, truncate it */
        fun truncateMaxNameLength(name: String): String {
            // Over-long names are logged but still sent, cut to the first 40 characters.
            if (name.length > 40) {
                Logger.logError(Throwable("Property or Event name exceeds the maximum length ($name)!"), null)
            }
            return name.substring(
                0,
                minOf(
                    name.length,
                    40
                )
            )
        }

        /** If the value exceeds the maximum allowed, truncate it */
        fun truncateMaxValueLength(value: String): String {
            if (value.length > 100) {
                Logger.logError(Throwable("Property value exceeds the maximum length ($value)!"), null)
            }
            return value.substring(
                0,
                minOf(
                    value.length,
                    100
                )
            )
        }

        val fixedEventName = truncateMaxNameLength(cleanName(eventName))
        // Nothing is sent when the name cleans to empty, e.g. "123".
        if (fixedEventName.isEmpty()) return null to null

        val originalExtrasSize = extras?.keys?.size ?: 0
        // This is only logged; the event still goes out with its first 25 properties.
        if (originalExtrasSize > 25) {
            Logger.logError(Throwable("Event exceeds the maximum number of properties (25)!"), null)
        }

        // Keys past the first 25 are cut before cleaning, so keys that end up empty still use
        // slots. Keys that clean to the same name collapse, and the last one wins. Null values
        // become "null".
        val acceptableExtras: Map<String, Any>? =
            extras
                ?.keys
                ?.take(25)
                ?.associate { truncateMaxNameLength(cleanName(it)) to truncateMaxValueLength(extras[it].toString()) }
                ?.filter { it.key.isNotEmpty() }
        return fixedEventName to acceptableExtras
    }

    /** Uses the event name of the first Firebase platform, if it has one, else the event's own name */
    private fun Event.getEventNameToUse(): String {
        return platforms
            .firstOrNull { it is EventPlatform.Firebase }
            ?.eventName
            ?: name
    }

    override fun logEvent(event: Event) {
        val (eventName, extras) = fixFirebaseNameIds(event.getEventNameToUse(), event.extras)
        if (eventName == null) {
            Logger.logError(Throwable("Invalid Firebase Event Name! $event"), null)
            return
        }
        // Every value is a String here, so each pair becomes a string entry in the Bundle.
        val extrasBundle = extras?.let { bundleOf(*it.toList().toTypedArray()) }
        Firebase.analytics.logEvent(eventName, extrasBundle)
        Logger.leaveTrace("Firebase Analytics event triggered ($eventName)! Extras: $extras")
    }
}
