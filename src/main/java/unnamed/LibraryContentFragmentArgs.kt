/*
 * Carries navigation arguments to and from a Bundle. fromBundle checks required values and throws
 * IllegalArgumentException when one is missing.
 */
package unnamed

import android.os.Bundle
import androidx.navigation.NavArgs
import fm.slumber.sleep.meditation.stories.navigation.activities.Source
import fm.slumber.sleep.meditation.stories.navigation.common.model.UICategory

/** Arguments of a library category page: the [category] it shows. */
data class LibraryContentFragmentArgs(val category: UICategory) : NavArgs {
    /**
     * Written under the same "category" key that fromBundle reads.
     */
    fun toBundle(): Bundle = Bundle().apply { putParcelable("category", category) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LibraryContentFragmentArgs {
            // The class loader is set so the Parcelable UICategory can be rebuilt from the app's
            // classes.
            bundle.classLoader = LibraryContentFragmentArgs::class.java.classLoader
            val category = @Suppress("DEPRECATION") bundle.getParcelable<UICategory>("category")
                ?: throw IllegalArgumentException("Required argument \"category\" is missing and does not have an android:defaultValue")
            return LibraryContentFragmentArgs(category)
        }
    }
}

/** Arguments of the collection screen, as [NavigateToCollectionAction] sends them. */
data class CollectionFragmentArgs(val collectionId: Long, val searchText: String?, val source: Source) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CollectionFragmentArgs {
            bundle.classLoader = CollectionFragmentArgs::class.java.classLoader
            // Checked first because getLong returns 0 for an absent key, which would be taken for
            // a real id.
            require(bundle.containsKey("collectionId")) { "Required argument \"collectionId\" is missing and does not have an android:defaultValue" }
            // A missing or null source throws; searchText alone may be absent and becomes null.
            val source = requireNotNull(bundle.get("source") as Source?) { "Argument \"source\" is marked as non-null but was passed a null value." }
            return CollectionFragmentArgs(bundle.getLong("collectionId"), bundle.getString("searchText"), source)
        }
    }
}
