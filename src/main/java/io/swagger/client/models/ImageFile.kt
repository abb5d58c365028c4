package io.swagger.client.models

/** An artwork image: its path on the content server and its version. */
data class ImageFile(
    val path: String? = null,
    val version: Long? = null
)
