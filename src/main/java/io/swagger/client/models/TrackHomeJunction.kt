package io.swagger.client.models

/** Places a track in a home section, at a position. */
data class TrackHomeJunction(
    override val id: Long? = null,
    override val updated_at: Long? = null,
    val deleted_at: Long? = null,
    val track_id: Long? = null,
    val home_id: Long? = null,
    val order: Long? = null
) : SlumberDataItem
