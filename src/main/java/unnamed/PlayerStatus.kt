package unnamed

/** What the player's lower area shows: its player controls, or the status panel with the track's details. */
enum class PlayerStatus {
    PLAYER,
    INFO,
}
