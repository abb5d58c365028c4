package io.swagger.client.models

/** A mix of background sounds. */
data class Mix(
    override val id: Long? = null,
    val title: String? = null,
    override val updated_at: Long? = null,
    val deleted_at: Long? = null
) : SlumberDataItem
