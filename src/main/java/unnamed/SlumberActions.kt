package unnamed

/**
 * The app's own broadcast actions.
 */
class SlumberActions {
    enum class Actions {
        /** Sleep segment and classify events delivered by the sleep API. */
        AddSleepSegments;

        /** The intent action string of this action. */
        val action: String get() = "fm.slumber.sleep.meditation.stories.action.$name"
    }
}
