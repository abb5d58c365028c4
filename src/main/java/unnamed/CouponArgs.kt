package unnamed

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The coupon dialog's arguments: the coupon code, which names the store product it unlocks, and
 * where the coupon came from.
 */
data class CouponArgs(val coupon: String, val source: String) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply {
        putString("coupon", coupon)
        putString("source", source)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CouponArgs = CouponArgs(
            requireNotNull(bundle.getString("coupon")) { "Required argument \"coupon\" is missing" },
            requireNotNull(bundle.getString("source")) { "Required argument \"source\" is missing" },
        )
    }
}

/** Opens the coupon dialog (action navigate_to_couponDialog). */
data class CouponDialogAction(val coupon: String, val source: String) : androidx.navigation.NavDirections {
    override val actionId: Int get() = fm.slumber.sleep.meditation.stories.R.id.navigate_to_couponDialog
    override val arguments: Bundle get() = CouponArgs(coupon, source).toBundle()
}
