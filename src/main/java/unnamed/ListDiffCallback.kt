package unnamed

import androidx.recyclerview.widget.DiffUtil
import fm.slumber.sleep.meditation.stories.navigation.common.model.UICategory
import fm.slumber.sleep.meditation.stories.navigation.common.model.UIModel
import fm.slumber.sleep.meditation.stories.notification.dialogs.paywall.PaywallItem
import fm.slumber.sleep.meditation.stories.presentation.manage_storage.UIDownloadedTrack
import studios.slumber.common.onboarding.OnboardingSelectionOption

/**
 * Callback for calculating the diff between two lists; [type] selects how items are identified.
 */
class ListDiffCallback(val oldList: List<*>, val newList: List<*>, val type: Int) : DiffUtil.Callback() {
    /**
     * Sizes of the old and the new list.
     */
    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    /**
     * Compares whole items with equals, unlike areItemsTheSame, which compares only a key.
     */
    override fun areContentsTheSame(i: Int, j: Int): Boolean = oldList[i] == newList[j]

    /**
     * Each type casts both entries to one model class and compares its stable key. A list of
     * another class than type selects throws ClassCastException. Types above 4 fall back to
     * UIModel id.
     */
    override fun areItemsTheSame(i: Int, j: Int): Boolean =
        when(type){
            0 -> (oldList[i] as OnboardingSelectionOption).textRes == (newList[j] as OnboardingSelectionOption).textRes
            1 -> (oldList[i] as PaywallItem).product.id == (newList[j] as PaywallItem).product.id
            2 -> (oldList[i] as IdentifiableItem).id == (newList[j] as IdentifiableItem).id
            3 -> (oldList[i] as UICategory).id == (newList[j] as UICategory).id
            4 -> (oldList[i] as UIDownloadedTrack).id == (newList[j] as UIDownloadedTrack).id
            else -> (oldList[i] as UIModel).id == (newList[j] as UIModel).id
        }
}
