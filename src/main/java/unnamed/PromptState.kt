package unnamed

/** A prompt MainActivity shows over its screen ([MainActivityCallback] kind 3). */
sealed interface PromptState

/** Ask for the permissions the bedtime reminder needs. */
object ReminderState : PromptState

/** Ask to leave the app out of battery optimizations. */
object BatteryState : PromptState

/** Show the paywall. */
object PaywallState : PromptState

/** The banner asking for the player's notification permission. */
object PermissionState : PromptState

/** Ask for an in-app review. */
object ReviewState : PromptState

/** Hide the banner. */
object BannerState : PromptState
