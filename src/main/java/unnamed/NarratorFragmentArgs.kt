/*
 * Builds narrator screen arguments from a navigation Bundle by checking narratorId, searchText and
 * source in turn and throwing IllegalArgumentException for the first one that is absent.
 */
package unnamed

import android.os.Bundle
import android.os.Parcelable
import fm.slumber.sleep.meditation.stories.navigation.activities.Source
import androidx.navigation.NavArgs
import java.io.Serializable

data class NarratorFragmentArgs(
  val narratorId: Long,
  val searchText: String?,
  val source: Source
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): NarratorFragmentArgs {
      // Lets the Bundle unmarshal a Parcelable or Serializable Source with the class loader of
      // this app's classes.
      bundle.classLoader = NarratorFragmentArgs::class.java.classLoader
      var _narratorId : Long
      if (bundle.containsKey("narratorId")) {
        _narratorId = bundle.getLong("narratorId")
      } else {
        throw IllegalArgumentException("Required argument \"narratorId\" is missing and does not have an android:defaultValue")
      }
      var _searchText : String?
      if (bundle.containsKey("searchText")) {
        _searchText = bundle.getString("searchText")
      } else {
        throw IllegalArgumentException("Required argument \"searchText\" is missing and does not have an android:defaultValue")
      }
      var _source : Source?
      if (bundle.containsKey("source")) {
        // This tests the Source class itself, not the stored value, so the outcome is the same for
        // every call; Kotlin enums are Serializable, so they pass.
        if (Parcelable::class.java.isAssignableFrom(Source::class.java) ||
            Serializable::class.java.isAssignableFrom(Source::class.java)) {
          _source = bundle.get("source") as Source?
        } else {
          throw UnsupportedOperationException(Source::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Unlike searchText, a present key holding null is rejected here.
        if (_source == null) {
          throw IllegalArgumentException("Argument \"source\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"source\" is missing and does not have an android:defaultValue")
      }
      return NarratorFragmentArgs(_narratorId, _searchText, _source)
    }
  }
}
