package unnamed

import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.card.MaterialCardView

/**
 * View binding of the paywall's product item: its header, price and card.
 */
class PaywallItemBinding(
    private val rootView: FrameLayout,
    val header: TextView,
    val price: TextView,
    val card: MaterialCardView,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView
}
