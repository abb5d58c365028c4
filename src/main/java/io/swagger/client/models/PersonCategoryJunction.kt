package io.swagger.client.models

/** Places a person in a category, at a position. */
data class PersonCategoryJunction(
    override val id: Long? = null,
    override val updated_at: Long? = null,
    val deleted_at: Long? = null,
    val person_id: Long? = null,
    val category_id: Long? = null,
    val order: Long? = null
) : SlumberDataItem
