package io.swagger.client.models

/** A section of the home screen. */
data class Home(
    override val id: Long? = null,
    val title: String? = null,
    override val updated_at: Long? = null,
    val deleted_at: Long? = null,
    val unpublished_at: Long? = null,
    val released_at: Long? = null,
    val status_code: Long? = null,
    val order: Long? = null,
    val home_type: HomeType? = null
) : SlumberDataItem
