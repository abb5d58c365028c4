package com.midetec.sgplayerandroid

/**
 * Receives what happens to the primary sound of a [MideTecPlayer]: completion, loops, duration,
 * progress and the download of a track that plays before it is stored.
 */
interface TrackCallbacks {
    fun trackCompleted(looping: Boolean, sound: Sound)
    fun trackLooped(looping: Boolean)
    fun trackDurationUpdated(duration: Int)
    fun playProgressUpdated(position: Int)
    fun downloadProgressUpdated(trackId: Long, progress: Float)
    fun downloadFinished(trackId: Long, succeeded: Boolean)
}
