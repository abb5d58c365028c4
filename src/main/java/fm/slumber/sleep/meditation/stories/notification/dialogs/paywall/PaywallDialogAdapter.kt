/*
 * Feeds a list of paywall options into a RecyclerView. update swaps in a new list and lets
 * DiffUtil emit per-row changes, and getItemCount and onBindViewHolder then read that list.
 * onCreateViewHolder inflates each row, checks that its child views exist, and wraps them in a
 * binding together with the selection callback.
 */
package fm.slumber.sleep.meditation.stories.notification.dialogs.paywall

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.google.android.material.card.MaterialCardView

import fm.slumber.sleep.meditation.stories.R
import unnamed.ListDiffCallback
import unnamed.PaywallItemBinding

/**
 * The callback is handed unchanged to every view holder created here; the adapter itself never
 * calls it.
 */
class PaywallDialogAdapter(
    private val selectionCallback: (PaywallItem) -> Unit,
) : RecyclerView.Adapter<PaywallItemViewHolder>() {

    /**
     * Starts empty, so no rows show until update runs; it is only ever replaced as a whole, never
     * changed in place.
     */
    private var options: List<PaywallItem> = emptyList()

    override fun getItemCount(): Int = options.size

    override fun onBindViewHolder(holder: PaywallItemViewHolder, position: Int) {
        holder.bind(options[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaywallItemViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.paywall_item, parent, false)
        // Tracks the child view being looked up so a missing one can be reported
        var id = R.id.id_017e
        // Views are checked in a fixed order, and the first missing one ends the chain with its id
        // left in id.
        val firstText = ViewBindings.findChildViewById<TextView>(view, R.id.id_017e)
        if (firstText != null) {
            id = R.id.id_02f9
            val secondText = ViewBindings.findChildViewById<TextView>(view, R.id.id_02f9)
            if (secondText != null) {
                id = R.id.id_03ec
                val card = ViewBindings.findChildViewById<MaterialCardView>(view, R.id.id_03ec)
                if (card != null) {
                    id = R.id.id_03ed
                    // This LinearLayout only has to exist; it is not passed into the binding.
                    if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.id_03ed) != null) {
                        // The cast requires the root of paywall_item to be a FrameLayout,
                        // otherwise a ClassCastException is thrown.
                        val binding = PaywallItemBinding(view as FrameLayout, firstText, secondText, card)
                        return PaywallItemViewHolder(binding, selectionCallback)
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    fun update(newOptions: List<PaywallItem>) {
        // The diff is computed while options still holds the old list, since DiffUtil compares
        // both lists.
        val diff = ListDiffCallback(options, newOptions, 1)
        val diffResult = DiffUtil.calculateDiff(diff)
        // options must hold the new list before dispatch, because the notify calls trigger rebinds
        // that read it.
        options = newOptions
        diffResult.dispatchUpdatesTo(this)
    }
}
