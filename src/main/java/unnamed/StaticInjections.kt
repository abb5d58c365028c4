package unnamed

/**
 * What the library hands to the preference readers; [topicSelection] gives the topics picked in
 * onboarding once they are known.
 */
interface StaticInjections {
    val topicSelection: TopicSelection
}

/** The onboarding topics, or null when none were picked. */
fun interface TopicSelection {
    suspend fun awaitSet(): Set<String>?
}
