package unnamed

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fm.slumber.sleep.meditation.stories.R
import studios.slumber.common.onboarding.OnboardingSelectionOption

/**
 * The options of an onboarding question; a tap hands the option's id to [onClick]. The selection
 * callback (OnboardingSelectionCallback2, kind 1) replaces [items] and dispatches the diff itself.
 */
class OnboardingSelectionAdapter(private val onClick: (String) -> Unit) :
    RecyclerView.Adapter<OnboardingSelectionAdapter.OptionViewHolder>() {

    class OptionViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    var items: List<*> = emptyList<OnboardingSelectionOption>()

    /** Takes the tapped option in place of [onClick], once set (OnboardingSelectionCallback2, kind 4). */
    var onOptionClick: ((Any?) -> Any?)? = null

    /** Shows [list] in place of the items shown. */
    @SuppressLint("NotifyDataSetChanged")
    fun submitList(list: List<OnboardingSelectionOption>?) {
        items = list.orEmpty()
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = OptionViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_onboarding_selection_option, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        val option = items[position] as OnboardingSelectionOption
        val text = holder.text.context.getString(option.textRes)
        holder.text.text = if (option is OnboardingSelectionOption.Emoji && option.emoji.isNotEmpty()) "${option.emoji} $text" else text
        val icon = (option as? OnboardingSelectionOption.Icon)?.iconRes ?: 0
        holder.text.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)
        holder.text.isSelected = option.isSelected
        holder.text.setOnClickListener { onOptionClick?.invoke(option) ?: onClick(option.id) }
    }
}
