package fm.slumber.sleep.meditation.stories.application.deep_link

import android.os.Parcel
import android.os.Parcelable
import com.android.billingclient.api.SkuDetails

/**
 * What a deep link asks MainActivity to do: open content, redeem a coupon, show the offer, the
 * paywall or a discount purchase. Kept in a Parcel as its creators read it.
 */
sealed class DeepLinkAction : Parcelable {
    override fun describeContents(): Int = 0

    /** Open the track [id]. */
    data class Track(val id: Long) : DeepLinkAction() {
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeLong(id)

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<*> = TrackCreator()
        }
    }

    /** Open the category [id]. */
    data class Category(val id: Long) : DeepLinkAction() {
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeLong(id)

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<*> = CategoryCreator()
        }
    }

    /** Open the collection [id]. */
    data class Collection(val id: Long) : DeepLinkAction() {
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeLong(id)

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<*> = CollectionCreator()
        }
    }

    /** Open the narrator [id]. */
    data class Narrator(val id: Long) : DeepLinkAction() {
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeLong(id)

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<*> = NarratorCreator()
        }
    }

    /** Redeem the coupon [code] that came from [source]. */
    data class Coupon(val code: String, val source: String) : DeepLinkAction() {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(code)
            dest.writeString(source)
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<*> = CouponCreator()
        }
    }

    /** Show the offer; [pending] while it still waits to be shown. */
    data class Offer(val pending: Boolean) : DeepLinkAction() {
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(if (pending) 1 else 0)

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<*> = OfferCreator()
        }
    }

    /** Show the paywall; [pending] while it still waits to be shown. */
    data class Purchase(val pending: Boolean) : DeepLinkAction() {
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(if (pending) 1 else 0)

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<*> = PurchaseCreator()
        }
    }

    /** Buy [sku] with the discount [code]. */
    data class Discount(val code: String, val sku: SkuDetails) : DeepLinkAction() {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(code)
            dest.writeString(sku.sku)
        }
    }
}
