package unnamed

/**
 * Whether the player's notifications snackbar shows; FORCED_HIDDEN keeps it hidden for good.
 */
enum class SnackbarState { HIDDEN, DISPLAY, FORCED_HIDDEN }
