/*
 * Provides a ContentHeader with fixed values: id -99, zero timestamps and status code, no image
 * file, and an updateFrom that changes nothing. Only favoriteAt and lastViewedAt can change, so
 * equality, hashing and text output depend on those two alone.
 */
package unnamed

import io.swagger.client.models.SlumberDataItem

class EmptyContentHeader : ContentHeader {
    override var favoriteAt: Long = 0L

    override var lastViewedAt: Long = 0L

    override val updatedAt: Long
        get() = 0L

    override val deletedAt: Long
        get() = 0L

    /**
     * Two instances with equal favoriteAt and lastViewedAt are equal, since every other property
     * is constant.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other is EmptyContentHeader) {
            if (favoriteAt == other.favoriteAt && lastViewedAt == other.lastViewedAt) {
                return true
            }
        }
        return false
    }

    override fun updateFrom(item: SlumberDataItem?, callback: SoundDownloadCallback?) {
    }

    override val unpublishedAt: Long
        get() = 0L

    override val id: Long
        get() = -99L

    override val statusCode: Long
        get() = 0L

    override val imageFile: ImageFileItem?
        get() = null

    /**
     * With both timestamps 0, this gives (0 * 31 + 0) * 31 + 98 = 98, and 98 * 923521 = 90505058.
     */
    override fun hashCode(): Int {
        val favorite = favoriteAt
        val lastViewed = lastViewedAt
        // The constant terms stand for the fixed id, timestamps and status code.
        return ((favorite.hashCode() * 31 + lastViewed.hashCode()) * 31 + 98) * 923521
    }

    override fun toString(): String {
        val favorite = favoriteAt
        val lastViewed = lastViewedAt
        return "ContentHeader(imageFile=null, favoriteAt=" + favorite + ", lastViewedAt=" + lastViewed +
                ", id=-99, updatedAt=0, deletedAt=0, unpublishedAt=0, statusCode=0)"
    }
}
