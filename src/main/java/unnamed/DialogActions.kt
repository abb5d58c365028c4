package unnamed

import android.os.Bundle
import androidx.core.os.bundleOf
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.notification.dialogs.RateSleepSessionDialogArgs
import fm.slumber.sleep.meditation.stories.notification.dialogs.SendFeedbackDialogArgs
import fm.slumber.sleep.meditation.stories.notification.dialogs.ShareDialogArgs
import fm.slumber.sleep.meditation.stories.notification.dialogs.TrackPreviewDialogArgs
import fm.slumber.sleep.meditation.stories.presentation.onboarding.model.OnboardingStepCoupon
import studios.slumber.common.purchases.domain.PaywallPlacement

/** Opens the background effects of track [trackId] (action navigate_to_backgroundEffects). */
data class BackgroundEffectsAction(val trackId: Long = -1L) : NavDirection {
    override val actionId: Int get() = R.id.navigate_to_backgroundEffects
    override val arguments: Bundle get() = bundleOf("trackId" to trackId)
}

/** Opens the rating of sleep session [sleepSessionId]. */
data class RateSleepSessionAction(val sleepSessionId: Long) : NavDirection {
    override val actionId: Int get() = R.id.id_0280
    override val arguments: Bundle get() = RateSleepSessionDialogArgs(sleepSessionId).toBundle()
}

/** Opens the feedback dialog for track [trackId] in place of the track survey. */
data class SendFeedbackAction(val trackId: Long) : NavDirection {
    override val actionId: Int get() = R.id.navigate_to_sendFeedbackDialog_and_pop_trackSurveyDialog
    override val arguments: Bundle get() = SendFeedbackDialogArgs(trackId).toBundle()
}

/** Opens the share dialog for track [trackId] in place of the track survey. */
data class ShareDialogAction(val trackId: Long) : NavDirection {
    override val actionId: Int get() = R.id.navigate_to_shareDialog_and_pop_trackSurveyDialog
    override val arguments: Bundle get() = ShareDialogArgs(trackId).toBundle()
}

/** Opens the preview of track [previewTrackId]. */
data class TrackPreviewAction(val previewTrackId: Long = -1L) : NavDirection {
    override val actionId: Int get() = R.id.previewFragment
    override val arguments: Bundle get() = TrackPreviewDialogArgs(previewTrackId).toBundle()
}

/** The onboarding's paywall step for [placement]. */
data class OnboardingPaywallAction(val placement: PaywallPlacement) : NavDirection {
    override val actionId: Int get() = R.id.navigate_to_onboardingPaywall
    override val arguments: Bundle get() = bundleOf("placement" to placement)
}

/** The onboarding's offer step for [placement]. */
data class OnboardingOfferAction(val placement: PaywallPlacement) : NavDirection {
    override val actionId: Int get() = R.id.navigate_to_onboardingOffer
    override val arguments: Bundle get() = bundleOf("placement" to placement)
}

/** The onboarding's coupon step described by [definition]. */
data class OnboardingCouponAction(val definition: OnboardingStepCoupon) : NavDirection {
    override val actionId: Int get() = R.id.navigate_to_onboardingCoupon
    override val arguments: Bundle get() = bundleOf("definition" to definition)
}
