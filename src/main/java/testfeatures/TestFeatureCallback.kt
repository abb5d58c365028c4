package testfeatures

import androidx.core.graphics.Insets
import androidx.core.content.edit
import androidx.core.view.updatePadding
import androidx.lifecycle.Observer
import com.google.android.gms.auth.blockstore.Blockstore
import com.google.android.gms.auth.blockstore.DeleteBytesRequest
import fm.slumber.sleep.meditation.stories.navigation.SlumberTestActivity
import studios.slumber.common.Logger
import studios.slumber.common.purchases.domain.AcquiredItem

/**
 * The debug screen's callbacks, by kind: 0 pads the screen by the system bars' insets; 1 clears the
 * block store, 2 the stored user id, 3 logs a handled test crash, 6 clears the last review request
 * (taps); 4 passes the acquired items on as the user's status, 12 shows that status (observers).
 */
class TestFeatureCallback(val activity: SlumberTestActivity, val kind: Int) : (Any?) -> Unit, Observer<Any?> {
    override fun onChanged(value: Any?) = invoke(value)

    override fun invoke(value: Any?) {
        val binding = activity.binding
        when (kind) {
            0 -> (value as Insets).let { binding.root.updatePadding(top = it.top, bottom = it.bottom) }
            1 -> Blockstore.getClient(activity).deleteBytes(DeleteBytesRequest.Builder().setDeleteAll(true).build())
            2 -> {
                activity.appInfo.preferences.edit { remove("appUserIdKey") }
                binding.userIdTextView.text = "User ID:\n${activity.appInfo.getAppUserId()}"
            }
            3 -> Logger.logError(Exception("Test handled crash"), activity)
            4 -> activity.mainViewModel.updateUserStatus((value as Set<*>).contains(AcquiredItem.FullAccess))
            6 -> {
                activity.appInfo.preferences.edit { remove("lastReviewRequestTimestampKey") }
                activity.showLastReviewRequest()
            }
            12 -> activity.supportActionBar?.subtitle = value.toString()
        }
    }
}
