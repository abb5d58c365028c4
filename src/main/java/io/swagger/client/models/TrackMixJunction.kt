package io.swagger.client.models

/** Links a track to a mix of background sounds. */
data class TrackMixJunction(
    override val id: Long? = null,
    override val updated_at: Long? = null,
    val deleted_at: Long? = null,
    val track_id: Long? = null,
    val mix_id: Long? = null
) : SlumberDataItem
