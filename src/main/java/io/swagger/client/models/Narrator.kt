package io.swagger.client.models

/** Links a track to the person who narrates it. */
data class Narrator(
    override val id: Long? = null,
    override val updated_at: Long? = null,
    val deleted_at: Long? = null,
    val unpublished_at: Long? = null,
    val released_at: Long? = null,
    val status_code: Long? = null,
    val track_id: Long? = null,
    val person_id: Long? = null
) : SlumberDataItem
