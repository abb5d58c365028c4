package io.swagger.client.models

/** Places a collection in a category, at a position. */
data class CollectionCategoryJunction(
    override val id: Long? = null,
    override val updated_at: Long? = null,
    val deleted_at: Long? = null,
    val collection_id: Long? = null,
    val category_id: Long? = null,
    val order: Long? = null
) : SlumberDataItem
