package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import fm.slumber.sleep.meditation.stories.R
import studios.slumber.common.onboarding.OnboardingSelectionOption

/**
 * The options of an onboarding question; a tap hands the option's id to [onClick].
 */
class OnboardingSelectionAdapter(private val onClick: (String) -> Unit) :
    ListAdapter<OnboardingSelectionOption, OnboardingSelectionAdapter.OptionViewHolder>(DIFF) {

    class OptionViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = OptionViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_onboarding_selection_option, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        val option = getItem(position)
        val text = holder.text.context.getString(option.textRes)
        holder.text.text = if (option is OnboardingSelectionOption.Emoji && option.emoji.isNotEmpty()) "${option.emoji} $text" else text
        val icon = (option as? OnboardingSelectionOption.Icon)?.iconRes ?: 0
        holder.text.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)
        holder.text.isSelected = option.isSelected
        holder.text.setOnClickListener { onClick(option.id) }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<OnboardingSelectionOption>() {
            override fun areItemsTheSame(old: OnboardingSelectionOption, new: OnboardingSelectionOption) =
                old.id == new.id && old.textRes == new.textRes
            override fun areContentsTheSame(old: OnboardingSelectionOption, new: OnboardingSelectionOption) = old == new
        }
    }
}
