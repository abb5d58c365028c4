package io.swagger.client.models

/** A person who narrates or writes tracks. */
data class Person(
    override val id: Long? = null,
    val name: String? = null,
    override val updated_at: Long? = null,
    val deleted_at: Long? = null,
    val unpublished_at: Long? = null,
    val released_at: Long? = null,
    val status_code: Long? = null,
    val detail: String? = null,
    val image_file: ImageFile? = null
) : SlumberDataItem
