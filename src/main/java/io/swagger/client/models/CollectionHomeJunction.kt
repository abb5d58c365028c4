package io.swagger.client.models

/** Places a collection in a home section, at a position. */
data class CollectionHomeJunction(
    override val id: Long? = null,
    override val updated_at: Long? = null,
    val deleted_at: Long? = null,
    val collection_id: Long? = null,
    val home_id: Long? = null,
    val order: Long? = null
) : SlumberDataItem
