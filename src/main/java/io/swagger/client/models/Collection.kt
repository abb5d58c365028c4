package io.swagger.client.models

/** A collection of tracks. */
data class Collection(
    override val id: Long? = null,
    val title: String? = null,
    val sort_string: String? = null,
    override val updated_at: Long? = null,
    val deleted_at: Long? = null,
    val unpublished_at: Long? = null,
    val released_at: Long? = null,
    val status_code: Long? = null,
    val detail: String? = null,
    val is_serial: Boolean? = null,
    val image_file: ImageFile? = null
) : SlumberDataItem
