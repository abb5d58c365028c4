/*
 * Runs the profile screen's settings actions. kind picks the branch that runs on invoke, and p1
 * carries that branch's input, which is a Boolean, a String, ApplicationInsets or a non-null flag
 * depending on kind. Most branches navigate or open another app or screen through the fragment,
 * and several log a settings event afterwards. Kind 7 sets a new handler of kind 11 as the
 * reminder row's click action.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.presentation.profile.ProfileFragment
import studios.slumber.common.analytics.AnalyticsCoordinator
import studios.slumber.common.analytics.Event
import studios.slumber.common.extensions.openNotificationsSettings
import studios.slumber.common.extensions.openPlayStore
import studios.slumber.common.extensions.sendUserFeedback
import studios.slumber.common.extensions.shareText
import studios.slumber.common.extensions.setOnSingleClickListener
import studios.slumber.common.insets.ApplicationInsets
import studios.slumber.common.purchases.domain.PaywallPlacement
import studios.slumber.common.tools.PlayStoreApplicationId
import studios.slumber.common.tools.PlayStoreReferrer
import studios.slumber.common.tools.valueWithReviewSuffix

class ProfileSettingsClickHandler(
	val fragment: ProfileFragment,
	val kind: Int,
) : (Any?) -> Unit {
	override fun invoke(p1: Any?) {
		when (kind) {
			// The purchase starts only when p1 is exactly true; false, null or a non-Boolean value
			// does nothing.
			0 -> if (p1 == true) fragment.profileDataViewModel.launchPurchase(fragment.activity)
			1 -> {
				val intent = Intent(Intent.ACTION_VIEW).apply {
					data = Uri.parse("https://app.example/about")
				}
				fragment.startActivity(intent)
				AnalyticsCoordinator.logEvent(
					Event("settings_about")
				)
			}
			2 -> {
				// context is null once the fragment is detached, and then no feedback is sent, but
				// the event below is still logged.
				fragment.context?.sendUserFeedback(
					fragment.settingsViewModel.describeUserId(),
					"1.14.1",
					4533,
					"support@app.example",
					"App Feedback - Android",
				)
				AnalyticsCoordinator.logEvent(
					Event("settings_feedback"),
				)
			}
			3 -> {
				fragment.findNavController().navigate(R.id.navigate_to_storageManager, bundleOf(), null)
				AnalyticsCoordinator.logEvent(
					Event("settings_storage")
				)
			}
			4 -> {
				fragment.context?.openPlayStore(
					PlayStoreApplicationId.DSS.value,
					PlayStoreReferrer.SLUMBER.value
				)
				AnalyticsCoordinator.logEvent(
					Event("settings_dss_link"),
				)
			}
			5 -> {
				fragment.context?.openNotificationsSettings()
			}
			6 -> {
				// Any non-null value triggers a rebind, and the value itself is ignored.
				if (p1 != null) {
					fragment.bindPremiumState()
				}
			}
			7 -> {
				val text = p1 as String?
				fragment.reminderRowBinding?.apply {
					subtitle.visibility = View.VISIBLE
					subtitle.text = text
					// Each click runs kind 11, which chooses the reminders route from the premium
					// state at the time of the click.
					root.setOnSingleClickListener { view ->
						ProfileSettingsClickHandler(fragment, 11).invoke(view)
					}
				}
			}
			8 -> {
				// Top and bottom padding come from insets.withSnackBar; left and right padding
				// stay as they were.
				val insets = p1 as ApplicationInsets
				val view = fragment.requireBinding.container
				view.setPadding(
					view.paddingLeft,
					insets.withSnackBar.top,
					view.paddingRight,
					insets.withSnackBar.bottom
				)
			}
			9 -> {
				fragment.activity?.let { it.shareText(it.getString(R.string.share_app_text), null, null) }
			}
			10 -> {
				fragment.findNavController().navigate(
					R.id.initialization_paywall_screen,
					bundleOf("placement" to PaywallPlacement.UPGRADE),
				)
			}
			11 -> {
				fragment.findNavController().navigate(
					when (fragment.profileDataViewModel.isPremium) {
						true -> R.id.action_profile_to_reminders_permanent
						else -> R.id.action_profile_to_reminders_trial
					},
					bundleOf(),
					null,
				)
			}
			else -> {
				// This branch runs for every kind not listed above, including negative ones.
				fragment.activity?.openPlayStore(
					PlayStoreApplicationId.SLUMBER.value,
					PlayStoreReferrer.SLUMBER.valueWithReviewSuffix(),
				)
			}
		}
	}
}
