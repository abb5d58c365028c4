package io.swagger.client.models

/** Places a track in a collection, at a position. */
data class TrackCollectionJunction(
    override val id: Long? = null,
    override val updated_at: Long? = null,
    val deleted_at: Long? = null,
    val track_id: Long? = null,
    val collection_id: Long? = null,
    val order: Long? = null
) : SlumberDataItem
