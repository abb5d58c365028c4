package unnamed

/**
 * The access rules a track must pass before it plays.
 */
object TrackChecks {
    /** A premium track needs full access; anything else plays. */
    fun playbackWarning(track: TrackItem, hasFullAccess: Boolean): PlaybackWarning? =
        if (track.requiresSubscription(hasFullAccess)) PlaybackWarning.PREMIUM_REQUIRED else null
}
