/*
 * Carries one navigation step to the collection screen. actionId picks the navigation action, and
 * arguments packs collectionId, searchText and source into a new Bundle on each read. equals,
 * hashCode and toString all use those same three values.
 */
package unnamed

import android.os.Bundle
import android.os.Parcelable
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.navigation.activities.Source
import java.io.Serializable

class NavigateToCollectionAction(
    val collectionId: Long,
    val searchText: String?,
    val source: Source,
) : NavDirection {

    override val actionId: Int get() = R.id.action_MainFragment_to_CollectionFragment

    /**
     * The class checks test the declared Source type rather than the instance, so every call for
     * that class takes the same branch.
     */
    override val arguments: Bundle get() {
        val bundle = Bundle()
        bundle.putLong("collectionId", collectionId)
        bundle.putString("searchText", searchText)
        // Parcelable is checked first, so a Source that is both is stored as Parcelable. If it is
        // neither, this throws.
        if (Parcelable::class.java.isAssignableFrom(Source::class.java)) {
            bundle.putParcelable("source", source as Parcelable)
            return bundle
        }
        if (Serializable::class.java.isAssignableFrom(Source::class.java)) {
            bundle.putSerializable("source", source as Serializable)
            return bundle
        }
        throw UnsupportedOperationException(Source::class.java.getName() +
                " must implement Parcelable or Serializable or must be an Enum.")
    }

    override fun hashCode(): Int {
        var result = collectionId.hashCode()
        // A null searchText hashes to 0, e.g. collectionId 5 with no text gives 31 * 5 + 0 = 155
        // before the source hash is mixed in.
        result = 31 * result + searchText.hashCode()
        result = 31 * result + source.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NavigateToCollectionAction) return false

        if (collectionId != other.collectionId) return false
        if (searchText != other.searchText) return false
        if (source != other.source) return false

        return true
    }

    override fun toString(): String {
        return "NavigateToCollection(" +
                "collectionId=$collectionId, " +
                "searchText=$searchText, " +
                "source=$source" +
                ")"
    }
}
