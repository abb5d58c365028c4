package io.swagger.client.models

/** A category of the library. */
data class Category(
    override val id: Long? = null,
    val title: String? = null,
    override val updated_at: Long? = null,
    val deleted_at: Long? = null,
    val unpublished_at: Long? = null,
    val released_at: Long? = null,
    val status_code: Long? = null,
    val detail: String? = null,
    val order: Long? = null
) : SlumberDataItem
