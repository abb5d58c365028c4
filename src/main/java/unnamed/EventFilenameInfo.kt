package unnamed

data class EventFilenameInfo(
    val apiKey: String,
    val uuid: String,
    val timestamp: Long,
    val suffix: String,
    val errorTypes: Set<*>
) {
    fun fileName(): String {
        // For example, timestamp 1000, key k, uuid u and suffix s give "1000_k_<types>_u_s.json".
        return "${timestamp}_${apiKey}_${errorTypes.joinSorted()}_${uuid}_$suffix.json"
    }
}

/** The set's items as text, sorted and joined with commas (the error-types part of a file name). */
internal fun Set<*>.joinSorted(): String = map { it.toString() }.sorted().joinToString(",")
