package unnamed

/** The panel the player screen shows: its controls, or the information panel in their place. */
enum class PlayerStatus { PLAYER, INFO }
