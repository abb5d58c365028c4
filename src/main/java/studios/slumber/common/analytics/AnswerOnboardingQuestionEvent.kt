package studios.slumber.common.analytics

/**
 * The options chosen on one onboarding question; [answers] is their comma-joined ids.
 */
data class AnswerOnboardingQuestionEvent(
    val screenName: String,
    val step: Int,
    val answers: String,
    override val platforms: List<EventPlatform> = DEFAULT_PLATFORMS
) : Event(
    name = "answerOnboardingQuestion",
    platforms = platforms,
    extras = mapOf(
        "screenName" to screenName,
        "step" to step,
        "answers" to answers
    )
)
