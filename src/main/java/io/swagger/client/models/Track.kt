package io.swagger.client.models

/** A track of the catalog. */
data class Track(
    override val id: Long? = null,
    val title: String? = null,
    override val updated_at: Long? = null,
    val deleted_at: Long? = null,
    val unpublished_at: Long? = null,
    val released_at: Long? = null,
    val status_code: Long? = null,
    val is_premium: Boolean? = null,
    val detail: String? = null,
    val content_type_id: Long? = null,
    val image_file: ImageFile? = null,
    val media_file: MediaFile? = null
) : SlumberDataItem
