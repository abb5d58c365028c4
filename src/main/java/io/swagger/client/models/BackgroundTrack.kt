package io.swagger.client.models

/** A background sound that plays under a track. */
data class BackgroundTrack(
    override val id: Long? = null,
    val title: String? = null,
    override val updated_at: Long? = null,
    val deleted_at: Long? = null,
    val unpublished_at: Long? = null,
    val released_at: Long? = null,
    val status_code: Long? = null,
    val is_music: Boolean? = null,
    val image_file: ImageFile? = null,
    val media_file: MediaFile? = null
) : SlumberDataItem
