/*
 * Holds the navigation UI state and exposes it as LiveData: the selected tab, the navigation menu
 * layout and a badge target. updateBanner chooses menu and badge by precedence: full access first,
 * then a current promo offer, then a podcast menu once the install is more than 14 days old.
 * Otherwise it falls back to the free menu. getPromoState feeds both updateBanner and
 * navigateToPaywall, which picks between the paywall and the promo dialog. Preferences flags hold
 * one-time state, such as whether the favorite alert was already shown.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.asLiveData
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.navigation.activities.Source
import fm.slumber.sleep.meditation.stories.notification.dialogs.paywall.PaywallDialogArgs
import java.io.Serializable
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update
import studios.slumber.common.CommonGlobal
import studios.slumber.common.Logger
import studios.slumber.common.onboarding.OnboardingState
import studios.slumber.common.purchases.domain.PaywallPlacement

class PaywallViewModel(private val application: Application) : ApplicationViewModel(application) {

    var isPaywallShown = false
    var isSourceLogged = false

    private val preferences: UserPreferences = UserPreferences()
    private val tabState: MutableStateFlow<PaywallTab> = MutableStateFlow(PaywallTab.Home)
    val tabFlow = tabState.distinctUntilChanged { old, new -> old == new }.asLiveData()

    /**
     * Id of the tab item to badge; null means no badge.
     */
    private val badgeIcon: MutableStateFlow<Int?> = MutableStateFlow(null)
    val badgeIconFlow = badgeIcon.asLiveData()

    /**
     * Menu resource for the navigation bar; starts as the free menu until updateBanner runs.
     */
    private val bannerLayout = MutableStateFlow(R.menu.menu_navigation_free)
    val bannerLayoutFlow = bannerLayout.distinctUntilChanged { old, new -> old == new }.asLiveData()

    private val isPaywallLoading = MutableStateFlow(false)
    /**
     * Outside the onboarding in progress (where its paywall step is) this always reports loading;
     * only there does isPaywallLoading pass through.
     */
    val paywallLoadingFlow = combine(
        OnboardingSteps.currentState,
        isPaywallLoading
    ) { step, isLoading ->
        if (step == OnboardingState.IN_PROGRESS) {
            isLoading
        } else {
            true
        }
    }.asLiveData()

    private val lastShownTimestamp = MutableStateFlow(0L)
    val lastShownTimestampFlow = lastShownTimestamp.distinctUntilChanged { old, new -> old == new }.asLiveData()

    private val promoEvents by lazy { MutableSharedFlow<Any>() }
    val promoEventFlow = promoEvents.asSharedFlow()

    fun getSource(): Source {
        // Each tab maps to one Source; the Podcast tab reports PodcastOrOffer.
        return when (tabState.value) {
            PaywallTab.Home -> Source.Home
            PaywallTab.Library -> Source.Library
            PaywallTab.Profile -> Source.Profile
            PaywallTab.Podcast -> Source.PodcastOrOffer
        }
    }

    fun getPromoState(): Pair<PromoType, Boolean> {
        val promo = preferences.getPromo()
        val prefs = preferences.prefs

        if (promo == null) return Pair(PromoType.Default, false)

        // The stored deep-link open time defaults to -1 when absent. The promo counts as new when
        // its productId differs from the last opened offer product id; a missing id reads as null.
        if (promo.isEligible(prefs.getLong("deepLinkPromoOpenedTimestampKey", -1L))) {
            return Pair(PromoType.Offer, promo.productId != prefs.getString("lastOpenedOfferProductIdKey", null))
        }

        return Pair(PromoType.Default, false)
    }

    fun navigateToPaywall(
        controller: NavController?,
        previewTrackId: Long = -1L,
        popUpToId: Int? = null,
        placement: PaywallPlacement
    ) {

        val navController = controller ?: run {
            Logger.logError(
                Throwable("Did try to navigate to the Paywall or Offer with a NULL NavController!"),
                application
            )

            return
        }

        val promoType = getPromoState().first
        val isOfferDestination = promoType == PromoType.Offer

        // An explicit popUpToId wins. Otherwise, if a paywall or promo screen is already current,
        // that screen becomes the pop target, so the new screen replaces it instead of stacking.
        val inlineUpdate = if (popUpToId == null) {
            val isOnOfferPaywall =
                navController.currentBackStackEntry?.destination?.id == R.id.paywallPromoDialogFragment
            val isOnPaywall = navController.currentBackStackEntry?.destination?.id == R.id.paywallFragment

            if (isOnOfferPaywall) {
                R.id.paywallPromoDialogFragment
            } else if (isOnPaywall) {
                R.id.paywallFragment
            } else {
                null
            }
        } else {
            popUpToId
        }

        if (inlineUpdate != null) {
            // Example: current destination paywallFragment, promo Default and no popUpToId give a
            // pop target of paywallFragment. That screen is popped inclusively and reopened with
            // new arguments.
            val destination = if (promoType != PromoType.Offer) {
                R.id.paywallFragment
            } else {
                R.id.paywallPromoDialogFragment
            }

            val argsBundle = if (isOfferDestination) {
                val bundle = Bundle()
                bundle.putLong("previewTrackId", previewTrackId)
                // The placement goes in as Parcelable or Serializable, depending on its class at
                // runtime; if it is neither, UnsupportedOperationException is thrown before
                // navigating.
                if (Parcelable::class.java.isAssignableFrom(PaywallPlacement::class.java)) {
                    bundle.putParcelable("placement", (placement as Any) as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(PaywallPlacement::class.java)) {
                    bundle.putSerializable("placement", (placement as Any) as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        PaywallPlacement::class.java.name
                            + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                bundle
            } else {
                PaywallDialogArgs(placement, previewTrackId).toBundle()
            }

            val optionsBuilder = NavOptions.Builder()
                .setPopUpTo(inlineUpdate, true)
                .build()

            navController.navigate(destination, argsBundle, optionsBuilder)
        } else if (isOfferDestination) {
            navController.navigate(OfferAction(placement, previewTrackId))
        } else {
            navController.navigate(PaywallAction(placement, previewTrackId))
        }
    }

    fun showAlert(activity: Activity, titleRes: Int, descriptionRes: Int, detail: String? = null) {
        // Returns before any dialog work once the activity is destroyed.
        if (activity.isDestroyed) return

        val title = activity.getString(titleRes)

        // With a blank or null detail, descriptionRes is ignored and a fixed string resource is
        // shown instead.
        val description = if (detail != null && !detail.isBlank()) {
            activity.getString(descriptionRes, detail)
        } else {
            activity.getString(2131886243)
        }

        showAlertDialog(
            activity = activity,
            title = title,
            description = description,
            actionText = activity.getString(R.string.onboarding_continue),
            cancelText = activity.getString(R.string.labelCancel),
            action = EmptyAction(),
            onDismiss = FavoriteAlertAction(this, activity)
        )
    }

    fun setTab(tab: PaywallTab) {
        tabState.update { tab }
    }

    fun updateBanner(hasFullAccess: Boolean) {
        // Full access overrides everything: premium menu, no badge, and the Podcast tab selection
        // is dropped.
        if (hasFullAccess) {
            bannerLayout.update { R.menu.menu_navigation_premium }
            badgeIcon.update { null }

            resetPodcastTab()

            return
        }

        val (promoState, isNewPromotion) = getPromoState()
        val installDuration = preferences.getInstallDate()

        var passedDays = 0L

        val prefs = preferences.prefs

        // When the install date is 0 or negative, passedDays stays 0, so the podcast branch cannot
        // apply. Integer division truncates: 14.9 days gives 14, which fails the > 14 check.
        if (installDuration > 0L) {
            // 86400000 ms per day
            passedDays = (System.currentTimeMillis() - preferences.getInstallDate()) / 86400000L
        }

        if (promoState == PromoType.Offer) {
            bannerLayout.update { R.menu.menu_navigation_offer }

            // The premium tab is badged only while the offer's product differs from the last
            // opened one.
            if (isNewPromotion) {
                badgeIcon.update { R.id.tab_premium }
            } else {
                badgeIcon.update { null }
            }

            resetPodcastTab()

            return
        }

        // Example: installed 15 days ago gives 1,296,000,000 / 86,400,000 = 15 > 14, so the
        // podcast menu shows unless the user opted out. This branch keeps a Podcast selection,
        // since that menu is in use.
        if (!prefs.getBoolean("preferenceDoNotShowPodcastKey", false) && passedDays > 14L) {
            bannerLayout.update { R.menu.menu_navigation_podcast }

            // The podcast tab keeps its badge until the user has opened it once.
            if (!prefs.getBoolean("didUserOpenPodcastKey", false)) {
                badgeIcon.update { R.id.tab_podcast }
            } else {
                badgeIcon.update { null }
            }

            return
        }

        bannerLayout.update { R.menu.menu_navigation_free }
        badgeIcon.update { null }

        resetPodcastTab()
    }

    fun onTrackFavorited(activity: Activity, isFavorited: Boolean?, detail: String?) {
        // A null isFavorited still proceeds; only an explicit false stops here.
        if (isFavorited == false) return
        // The alert is shown at most once; the flag written below blocks later calls.
        if (preferences.prefs.getBoolean("hasUserFavoritedATrackKey", false)) return

        showAlert(activity, 2131886193, 2131886192, detail)

        val editor = preferences.prefs.edit()

        editor.putBoolean("hasUserFavoritedATrackKey", true)
        Logger.updateUserProperties(preferences.context, mapOf("hasUserFavoritedATrack" to true.toString()))

        // commit writes synchronously, so the flag is persisted before this method returns.
        editor.commit()
    }

    fun updateFullAccess() {
        // Re-evaluates the banner from the global full-access flag.
        updateBanner(CommonGlobal.hasFullAccess)
    }

    /**
     * Called from each updateBanner branch that sets a non-podcast menu; it moves a Podcast
     * selection to Library.
     */
    fun resetPodcastTab() {
        if (tabState.value == PaywallTab.Podcast) setTab(PaywallTab.Library)
    }
}
