package unnamed

import io.swagger.client.models.SlumberDataItem

/**
 * Placeholder header. The id is always -99, and every timestamp, status code and image is zero or
 * null, so only favoriteAt and lastViewedAt vary. Equality and hashing use just those two.
 */
class EmptyContentHeader : ContentHeader {
    @JvmField
    var favoriteAt: Long = 0L

    @JvmField
    var lastViewedAt: Long = 0L

    override fun isStale(): Boolean {
        return RecordUtils.isStale(this)
    }

    override fun setFavoriteAt(inputTime: Long) {
        favoriteAt = inputTime
    }

    override fun getUpdatedAt(): Long {
        return 0L
    }

    override fun getDeletedAt(): Long {
        return 0L
    }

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

    /**
     * Binding copies nothing from src, so the placeholder keeps its fixed values.
     */
    override fun bind(src: SlumberDataItem, realm: DatabaseHandle) {
    }

    override fun getUnpublishedAt(): Long {
        return 0L
    }

    override fun getId(): Long {
        return -99L
    }

    override fun getStatusCode(): Long {
        return 0L
    }

    override fun getImageFile(): ImageFile? {
        return null
    }

    /**
     * 923521 is 31^4, the multiplier left after the four trailing zero-valued fields.
     */
    override fun hashCode(): Int {
        val favorite = favoriteAt
        val lastViewed = lastViewedAt
        // The constant terms stand for the fixed id, timestamps and status code.
        return ((favorite.hashCode() * 31 + lastViewed.hashCode()) * 31 + 98) * 923521
    }

    override fun setLastViewedAt(inputTime: Long) {
        lastViewedAt = inputTime
    }

    override fun toString(): String {
        val favorite = favoriteAt
        val lastViewed = lastViewedAt
        return "ContentHeader(imageFile=null, favoriteAt=" + favorite + ", lastViewedAt=" + lastViewed +
                ", id=-99, updatedAt=0, deletedAt=0, unpublishedAt=0, statusCode=0)"
    }
}
