/*
 * Routes a single callback type to many OfferDialog actions, chosen by kind. These cover starting
 * a purchase, applying insets to the header and footer margins, showing observed text and timer
 * state, and popping or navigating. Each branch casts arg to the type its kind expects, so a
 * mismatched kind and argument throws ClassCastException.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import fm.slumber.sleep.meditation.stories.R
import studios.slumber.common.extensions.fromDpToPx
import studios.slumber.common.insets.ApplicationInsets
import fm.slumber.sleep.meditation.stories.navigation.promotion.OfferDialog
import fm.slumber.sleep.meditation.stories.navigation.promotion.TimerState

class OfferDialogCallback(
    val dialog: OfferDialog,
    val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                arg as View
                // A click with no loaded product does nothing. Otherwise the purchase runs with
                // the activity and the dialog's placement, and success is reported to
                // onOfferSuccess.
                val product = dialog.paywallViewModel.product ?: return
                val fm = dialog.requireActivity()
                dialog.purchaseViewModel.value.purchase(
                    product,
                    fm,
                    dialog.args.value.placement,
                    { dialog.onOfferSuccess(it) },
                )
            }

            1 -> {
                val insets = arg as ApplicationInsets

                run {
                    val container = dialog.requireBinding.header
                    val params = container.layoutParams as ConstraintLayout.LayoutParams
                    // The top margin is the raw top inset plus 16dp converted to pixels and
                    // truncated to Int. For example, a 24px inset with 16dp converting to 32px
                    // gives 56.
                    params.topMargin =
                        (insets.raw.top +
                            16f.fromDpToPx(dialog.resources).toInt())
                    // Assigning the params back is what makes the view apply the changed margin.
                    container.layoutParams = params
                }

                run {
                    val container = dialog.requireBinding.footer
                    val params = container.layoutParams as ConstraintLayout.LayoutParams
                    // Adds 24dp to the raw bottom inset in the same way as the header.
                    params.bottomMargin =
                        (insets.raw.bottom +
                            24f.fromDpToPx(dialog.resources).toInt())
                    container.layoutParams = params
                }
            }

            2 -> {
                val isVisible = arg as Boolean
                dialog.requireBinding.footer.isVisible = isVisible
            }

            3 -> {
                // Null and false both leave the dialog open; kind 8 behaves the same as this kind.
                val shouldFinish = arg as Boolean?
                if (shouldFinish == true) {
                    dialog.findNavController().popBackStack()
                }
            }

            4 -> {
                val title = arg as String?
                dialog.requireBinding.titleText.text = title
            }

            5 -> {
                val subtitle = arg as String?
                dialog.requireBinding.subtitleText.text = subtitle
            }

            6 -> {
                val priceText = arg as String?
                dialog.requireBinding.priceText.text = priceText
            }

            7 -> {
                // The purchase button stays disabled until the state allows purchase, and the
                // timer text shows only when the state asks for it.
                val state = arg as TimerState
                dialog.requireBinding.apply {
                    purchaseButton.isEnabled = state.canPurchase
                    timerText.isVisible = state.shouldDisplayExpirationTimer
                    timerText.text = state.expirationText
                }
            }

            8 -> {
                val shouldFinish = arg as Boolean?
                if (shouldFinish == true) {
                    dialog.findNavController().popBackStack()
                }
            }

            else -> {
                // Any kind not listed above opens the preview dialog with the view model's track
                // id stored under previewTrackId. If there is no track id, nothing happens.
                arg as View
                val id = dialog.paywallViewModel.trackId ?: return
                dialog.findNavController().navigate(
                    R.id.previewDialog,
                    Bundle().apply {
                        putLong("previewTrackId", id)
                    },
                    null,
                )
            }
        }
    }
}
