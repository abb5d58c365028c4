package io.swagger.client.models

/** An audio file: where to download it, its size in bytes, its length and its file name. */
data class MediaFile(
    val url: String? = null,
    val size: Long? = null,
    val duration_ms: Long? = null,
    val file_name: String? = null
)
