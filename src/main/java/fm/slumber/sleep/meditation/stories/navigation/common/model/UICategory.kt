package fm.slumber.sleep.meditation.stories.navigation.common.model

import android.os.Parcel
import android.os.Parcelable
import unnamed.CategoryEntity

/**
 * A category as the lists show it: a title to tap. [key] names the category's saved state, such
 * as the scroll position of its library page.
 */
data class UICategory(override val id: Long, val title: String, val key: String = "libraryCategory$id") :
    UIModel(), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(title)
        parcel.writeString(key)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<UICategory> {
        override fun createFromParcel(parcel: Parcel): UICategory =
            UICategory(parcel.readLong(), parcel.readString()!!, parcel.readString()!!)

        override fun newArray(size: Int): Array<UICategory?> = arrayOfNulls(size)

        /** The stored [category] as the lists show it. */
        @JvmStatic
        fun of(category: CategoryEntity): UICategory = UICategory(category.id, category.title)
    }
}
