package io.swagger.client.models

/** Gives the volume of a background sound in a mix. */
data class BackgroundTrackMixJunction(
    override val id: Long? = null,
    override val updated_at: Long? = null,
    val deleted_at: Long? = null,
    val background_track_id: Long? = null,
    val mix_id: Long? = null,
    val volume: Long? = null
) : SlumberDataItem
