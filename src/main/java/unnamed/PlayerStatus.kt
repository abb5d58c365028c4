package unnamed

/** What the player's lower area shows: its controls, or the status panel with the track's details. */
enum class PlayerStatus {
    CONTROLS,
    INFO,
}
