package unnamed

/**
 * Whether the notifications snackbar over the player shows; FORCED_HIDDEN is kept for good once set.
 */
enum class SnackbarState {
    HIDDEN, DISPLAY, FORCED_HIDDEN
}
