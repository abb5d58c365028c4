/*
 * Ties each user status to a fixed topic title string carried as topicTitle.
 */
package fm.slumber.sleep.meditation.stories.notification

enum class UserStatus(val topicTitle: String) {
    FREE("userStatus_free"),
    PREMIUM("userStatus_premium"),
    PREVIOUSLY_PREMIUM("userStatus_previouslyPremium"),
    /**
     * NONE's title lacks the userStatus_ prefix the other three share.
     */
    NONE("none")
}
