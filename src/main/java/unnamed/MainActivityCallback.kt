/*
 * Routes the main activity's observer callbacks: each instance is built with a kind code, and when
 * invoked with one untyped value it casts that value to the type its branch expects, then updates
 * views, navigation, view models or prompt flows. Kinds 0 to 20 cover purchase setup, window
 * insets, prompt states, the now-playing bar, navigation tabs and badges, screen-mode layout and
 * onboarding transitions, and every other kind is treated as a deep link. The onboarding branch
 * produces ScreenMode values and prompt events, which are the same types that the screen-mode and
 * prompt branches accept. A value whose type does not match the kind fails at the cast.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.graphics.Insets
import androidx.core.os.bundleOf
import androidx.lifecycle.viewModelScope
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.navigationrail.NavigationRailView
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.application.SlumberApplication
import fm.slumber.sleep.meditation.stories.application.deep_link.DeepLinkAction
import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer
import fm.slumber.sleep.meditation.stories.databinding.NowPlayingBarBinding
import fm.slumber.sleep.meditation.stories.databinding.PanelBinding
import fm.slumber.sleep.meditation.stories.navigation.activities.MainActivity
import fm.slumber.sleep.meditation.stories.notification.UserNotifications
import studios.slumber.common.CommonGlobal
import studios.slumber.common.Logger
import studios.slumber.common.extensions.fromDpToPx
import studios.slumber.common.extensions.isAppIgnoringBatteryOptimizations
import studios.slumber.common.extensions.isExpandedLandscape
import studios.slumber.common.extensions.launchIO
import studios.slumber.common.extensions.requestInAppReview
import studios.slumber.common.onboarding.OnboardingState
import studios.slumber.common.view.ArtworkSource

/**
 * Handles the MainActivity UI callbacks, selected by [kind].
 */
class MainActivityCallback(
    val activity: MainActivity,
    val kind: Int,
) : (Any?) -> Unit {
    /**
     * The branch is chosen by kind alone, never by the runtime type of first, so a kind paired
     * with the wrong value type throws ClassCastException at the cast.
     */
    override fun invoke(first: Any?) {
        when (kind) {
            0 -> {
                // Comparing the nullable Boolean with true means that null and false both leave
                // everything unchanged.
                if (first as Boolean? == true) {
                    activity.purchaseViewModel.value.configureIfNecessary(true)
                    val configured = activity.mainViewModel.purchasesConfigured
                    // The loop sets purchasesConfigured to true whatever it held before;
                    // compareAndSet repeats only if another writer changed the value between the
                    // read and the write.
                    do {
                        val current = configured.value
                    } while (!configured.compareAndSet(current, true))
                    // Configured once: the observation ends.
                    activity.userConfigured.removeObservers(activity)
                }
            }
            1 -> {
                // The item is not used here; it is passed on to the runnable, which does the work.
                val item: SortableEntry = first as SortableEntry
                // runOnUiThread runs the runnable at once when called on the UI thread and posts
                // it otherwise, so this branch may be invoked from any thread.
                activity.runOnUiThread(MainActivityRunnable(8, activity, item))
            }
            2 -> {
                val b = first as Insets
                val bottomInset = b.bottom
                // The 8 dp gap is converted with the current display density and truncated toward
                // zero; at density 2.75 it gives 22 px.
                val barMargin = 8f.fromDpToPx(activity.resources).toInt()
                // In expanded landscape the rail absorbs the top and bottom insets as padding, and
                // the overlay card is lifted by the bottom inset plus the gap; a 48 px inset with
                // a 22 px gap gives a 70 px margin.
                if (activity.isExpandedLandscape) {
                    val rail = activity.binding.sideView as NavigationRailView
                    rail.setPadding(rail.paddingLeft, b.top, rail.paddingRight, bottomInset)
                    val card = activity.binding.overlay as MaterialCardView
                    val params = card.layoutParams as ConstraintLayout.LayoutParams
                    params.bottomMargin = bottomInset + barMargin
                    // Reassigning layoutParams makes the card request a new layout, so the changed
                    // margin takes effect.
                    card.layoutParams = params
                } else {
                    // Otherwise the bottom navigation takes the bottom inset as padding, so the
                    // card gets only the fixed gap and the inset is not counted twice.
                    val card = activity.binding.overlay as MaterialCardView
                    val params = card.layoutParams as ConstraintLayout.LayoutParams
                    params.bottomMargin = barMargin
                    card.layoutParams = params
                    val bottomNavigation = activity.binding.navigation as BottomNavigationView
                    bottomNavigation.setPadding(
                        bottomNavigation.paddingLeft,
                        bottomNavigation.paddingTop,
                        bottomNavigation.paddingRight,
                        bottomInset
                    )
                }
                // The view model receives the raw insets and the layout flag after the views have
                // been adjusted, in both layouts.
                activity.insetsViewModel.value
                    .updateScreenAndRawInsets(b, activity.isExpandedLandscape)
            }
            3 -> {
                // Reminder, battery and paywall states go to the runner, permission and review
                // states are handled here, banner only hides, and any other subtype throws.
                when (val state: PromptState = first as PromptState) {
                    is ReminderState, is BatteryState, is PaywallState -> {
                        // All three states share the runner and the same completion action, so
                        // they differ only in the state object that is passed.
                        activity.promptRunner.run(state, MainActivityAction(19, activity))
                    }
                    is PermissionState -> {
                        // The permission prompt uses the overlay card in place: title, button
                        // text, click listener and layout listener are set first, and visibility
                        // is switched last so the card never appears with stale content.
                        activity.binding.title.text = activity.getString(R.string.player_notifications_prompt)
                        (activity.binding.actionButton as Button).text =
                            activity.getString(R.string.player_notifications_allow)
                        (activity.binding.actionButton as Button).setOnClickListener(
                            MainActivityClickListener(activity, 4)
                        )
                        (activity.binding.overlay as MaterialCardView).addOnLayoutChangeListener(
                            ListenerCallback(2, activity)
                        )
                        (activity.binding.overlay as MaterialCardView).visibility = View.VISIBLE
                    }
                    is ReviewState -> {
                        // The review request carries the state to its callback.
                        activity.requestInAppReview(ReviewCallback(9, activity, state))
                    }
                    is BannerState -> {
                        // The banner is hidden only when it is visible; if it is already hidden,
                        // nothing happens.
                        if ((activity.binding.overlay as MaterialCardView).visibility == View.VISIBLE) {
                            activity.hideBanner()
                        }
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            4 -> {
                if (first as Boolean? == true) {
                    // The runner is started only for true; false and null do nothing.
                    activity.flagRunner.run(true, MainActivityAction(20, activity))
                }
            }
            5 -> {
                if (first as Boolean? == true) {
                    // Same rule as the previous flag: only true starts the secondary runner.
                    activity.secondaryFlagRunner.run(true, MainActivityAction(21, activity))
                }
            }
            6 -> {
                // The cast only checks that a View was passed; the view itself is not used
                // further.
                first as View
                // If there is no group player or no primary sound, the click does nothing.
                SlumberPlayer.groupPlayer?.primarySound?.let { sound ->
                    val itemId = sound.itemId
                    with(activity) {
                        val controller = navController
                        val source = mainViewModel.currentSource()
                        // The player destination gets the current sound's item id and the view
                        // model's current source.
                        controller.navigate(NavigateToPlayerAction(null, source, false, itemId))
                    }
                }
            }
            7 -> {
                // A null status counts as false.
                activity.mainViewModel.updateUserStatus(first as Boolean? == true)
                // Topic subscriptions and the full sync run after the status update, so both see
                // the new user status.
                UserNotifications.updateUserStatusTopicSubscriptions()
                (activity.application as SlumberApplication).syncManager.sync(SyncMode.FULL)
            }
            8 -> {
                // With no badge holder, nothing happens; with a holder, a null count throws at the
                // non-null assertion.
                val i = first as Int?
                val button = (activity.binding.content as NowPlayingBarBinding).actionButton as ImageButton
                activity.badgeHolder?.let { holder ->
                    val number = i!!
                    val badge = holder.badge
                    // The badge shows only for positive counts; 0 hides it but still stores 0 as
                    // its number.
                    badge.setVisible(number > 0)
                    badge.number = number
                    // Posting to the button defers the runnable until the button's pending layout
                    // work has run.
                    button.post(BadgeRunnable(holder, button, 1))
                }
                activity.badgeHolder?.let { holder ->
                    holder.badge.setVisible(i!! > 0)
                }
            }
            9 -> {
                val visible = first as Boolean?
                val button = (activity.binding.content as NowPlayingBarBinding).actionButton as ImageButton
                // A null value throws at the non-null assertion rather than picking a visibility.
                button.visibility = if (visible!!) View.VISIBLE else View.GONE
            }
            10 -> {
                // Only IN_PROGRESS shows the indicator; null and every other state hide it.
                val state = first as DownloadState?
                ((activity.binding.content as NowPlayingBarBinding).indicator as ProgressBar).visibility =
                    if (state == DownloadState.IN_PROGRESS) View.VISIBLE else View.GONE
            }
            11 -> {
                // One flag drives three buttons, and the progress overlay is its inverse: false
                // disables the buttons and shows the spinner, true enables them and hides it.
                val isEnabled = first as Boolean?
                (activity.binding.content as NowPlayingBarBinding).apply {
                    (navigation as ImageButton).isEnabled = isEnabled!!
                    (panel as ImageButton).isEnabled = isEnabled
                    (content as ImageButton).isEnabled = isEnabled
                    (overlay as ProgressBar).visibility =
                        if (isEnabled == false) View.VISIBLE else View.GONE
                }
            }
            12 -> {
                // Only true selects the pause icon and text; false and null select play.
                val listening = first as Boolean?
                ((activity.binding.content as NowPlayingBarBinding).navigation as ImageButton)
                    .also { imageButton: ImageButton ->
                        val viewStatus: Pair<Int, Int> =
                            if (listening == true) R.drawable.now_playing_pause to R.string.now_playing_pause
                            else R.drawable.now_playing_play to R.string.now_playing_play
                        // The icon and its content description come from the same pair, so what
                        // accessibility services announce matches the icon.
                        imageButton.setImageResource(viewStatus.first)
                        imageButton.contentDescription = activity.getString(viewStatus.second)
                    }
            }
            13 -> {
                // A null source returns early and leaves the artwork already shown.
                val source: ArtworkSource = first as ArtworkSource? ?: return
                val coordinator = activity.artworkCoordinator.value
                coordinator.loadArtwork(
                    source,
                    (activity.binding.content as NowPlayingBarBinding).sideView as ImageView,
                    true
                )
            }
            14 -> {
                // A null string clears the title.
                val text = first as String?
                (activity.binding.content as NowPlayingBarBinding).title.text = text
            }
            15 -> {
                // Only true shows the bar; false and null hide it.
                val visible = first as Boolean?
                (activity.binding.content as NowPlayingBarBinding).root.visibility =
                    if (visible == true) View.VISIBLE else View.GONE
            }
            16 -> {
                // Each tab maps to one fragment destination; null falls to the else branch and
                // throws, so the later non-null assertion never sees null.
                val navTab = first as NavTab?
                when (navTab) {
                    NavTab.TAB_EXPLORE -> activity.showTab(R.id.homeFragment)
                    NavTab.TAB_SEARCH -> activity.showTab(R.id.libraryFragment)
                    NavTab.TAB_PLAYLIST -> activity.showTab(R.id.podcastFragment)
                    NavTab.TAB_SETTINGS -> activity.showTab(R.id.profileFragment)
                    else -> throw NoWhenBranchMatchedException()
                }
                // The tab's menu item id is used to mark the same item as selected in every
                // navigation view.
                val selectedId = navTab!!.menuItemId

                for (navigationView in activity.navigationViews.value) {
                    // Posting defers the selection until each view has handled its pending work.
                    navigationView.post(
                        SelectItemRunnable(activity, navigationView, selectedId)
                    )
                }
            }
            17 -> {
                // A null id removes the two fixed badges and adds none.
                val badgeItemId = first as Int?
                for (navigationView in activity.navigationViews.value) {
                    // Both fixed badges are removed first, so repeated calls do not pile up badges
                    // on these items.
                    navigationView.removeBadge(R.id.tab_podcast)
                    navigationView.removeBadge(R.id.tab_premium)
                    // Only badge an item that exists in this menu
                    if (badgeItemId != null && navigationView.menu.findItem(badgeItemId) != null) {
                        // Badges are only created for items found in the menu, and each one shows
                        // the number 1.
                        navigationView.getOrCreateBadge(badgeItemId).number = 1
                    }
                }
            }
            18 -> {
                // The menu is cleared before the non-null assertion, so a null resource id leaves
                // the first view with an empty menu and then throws.
                val menu = first as Int?
                for (navigationView in activity.navigationViews.value) {
                    navigationView.menu.clear()
                    navigationView.inflateMenu(menu!!)
                    // Inflating a new menu loses the selection, so the view model's selected tab
                    // is applied again; with no tab selected, the menu's default remains.
                    val navTab = activity.mainViewModel.selectedTab.value as NavTab?
                    if (navTab != null) {
                        navigationView.selectedItemId = navTab.menuItemId
                    }
                }
            }
            19 -> {
                // The same listener is attached to whichever navigation view the mode makes active
                // and removed from the other one.
                val listener = activity.itemSelectedListener
                val mode = first as ScreenMode?
                if (mode != null) {
                    when (mode) {
                        ScreenMode.DEFAULT_PORTRAIT -> {
                            val guideline = activity.binding.guideline as Guideline
                            val params = guideline.layoutParams as ConstraintLayout.LayoutParams
                            // A guide percent of 1 puts the guideline at the far edge, giving the
                            // content the full width while the side views are hidden.
                            params.guidePercent = 1f
                            guideline.layoutParams = params
                            val views = arrayOf<View>(
                                activity.binding.sideView as NavigationRailView,
                                activity.binding.indicator,
                                (activity.binding.panel as PanelBinding).root
                            )
                            for (view in views) {
                                view.visibility = View.GONE
                            }
                            (activity.binding.navigation as BottomNavigationView).visibility = View.VISIBLE
                            (activity.binding.navigation as BottomNavigationView)
                                .setOnItemSelectedListener(listener)
                            (activity.binding.sideView as NavigationRailView)
                                .setOnItemSelectedListener(null)
                        }
                        ScreenMode.DEFAULT_LANDSCAPE -> {
                            val guideline = activity.binding.guideline as Guideline
                            val params = guideline.layoutParams as ConstraintLayout.LayoutParams
                            // At 0.7 the guideline sits at 70 percent of the width; in a 2000 px
                            // wide layout that is 1400 px, leaving the rest for the side views.
                            params.guidePercent = .7f
                            guideline.layoutParams = params
                            val views = arrayOf<View>(
                                activity.binding.sideView as NavigationRailView,
                                activity.binding.indicator,
                                (activity.binding.panel as PanelBinding).root
                            )
                            for (view in views) {
                                view.visibility = View.VISIBLE
                            }
                            (activity.binding.navigation as BottomNavigationView).visibility = View.GONE
                            (activity.binding.navigation as BottomNavigationView)
                                .setOnItemSelectedListener(null)
                            (activity.binding.sideView as NavigationRailView)
                                .setOnItemSelectedListener(listener)
                        }
                        ScreenMode.ONBOARDING -> {
                            // Onboarding uses the full width and hides all chrome, including the
                            // now-playing bar, and the loop below detaches the listener from every
                            // navigation view.
                            val guideline = activity.binding.guideline as Guideline
                            val params = guideline.layoutParams as ConstraintLayout.LayoutParams
                            params.guidePercent = 1f
                            guideline.layoutParams = params
                            val views = arrayOf<View>(
                                activity.binding.sideView as NavigationRailView,
                                activity.binding.navigation as BottomNavigationView,
                                activity.binding.indicator,
                                (activity.binding.content as NowPlayingBarBinding).root,
                                (activity.binding.panel as PanelBinding).root
                            )
                            for (view in views) {
                                view.visibility = View.GONE
                            }
                            for (navigationView in activity.navigationViews.value) {
                                navigationView.setOnItemSelectedListener(null)
                            }
                        }
                    }
                    // The layout controller is told about every non-null mode, after the views
                    // have been updated.
                    activity.layoutController.onScreenModeChanged(mode)
                }
            }
            20 -> {
                val state = first as OnboardingState?
                if (state != null) {
                    when (state) {
                        OnboardingState.START -> {
                            // START resets the screen, loads onboarding content off the main
                            // thread, and then switches the screen mode.
                            activity.resetScreen()
                            val onboardingViewModel = activity.onboardingViewModel.value
                            // The load is launched from the view model's scope, so it is tied to
                            // that view model's lifetime rather than to the activity's.
                            onboardingViewModel.viewModelScope.launchIO {
                                onboardingViewModel.loadOnboarding()
                            }
                            activity.mainViewModel.apply {
                                isOnboarding = true
                                // isOnboarding was set just above, so this expression yields
                                // ONBOARDING; the same expression with false picks landscape or
                                // portrait from isLandscape.
                                screenModeData.value.setValue(
                                    if (isOnboarding) ScreenMode.ONBOARDING
                                    else if (isLandscape) ScreenMode.DEFAULT_LANDSCAPE
                                    else ScreenMode.DEFAULT_PORTRAIT
                                )
                            }
                        }
                        OnboardingState.SHOW_BOTTOM_NAVIGATION -> {
                            // The main graph is inflated only when home is not already loaded, so
                            // repeating this state does not reset navigation.
                            if (!activity.isGraphLoaded(R.id.homeFragment)) {
                                Logger.leaveTrace("Home navigation graph added", context = activity)
                                val navController = activity.navController
                                val graph = activity.navController.navInflater.inflate(R.xml.main_navigation)
                                // Home is set as the start destination before the graph is
                                // installed, so it is the first screen after setGraph.
                                graph.setStartDestination(R.id.homeFragment)
                                navController.setGraph(graph, null)
                            }
                            activity.mainViewModel.apply {
                                isOnboarding = false
                                // With isOnboarding false this picks DEFAULT_LANDSCAPE when
                                // isLandscape is true and DEFAULT_PORTRAIT otherwise.
                                screenModeData.value.setValue(
                                    if (isOnboarding) ScreenMode.ONBOARDING
                                    else if (isLandscape) ScreenMode.DEFAULT_LANDSCAPE
                                    else ScreenMode.DEFAULT_PORTRAIT
                                )
                            }
                            val prompts = activity.promptManager
                            val permissionsChecker = prompts.permissionsChecker
                            // At most one prompt is sent per call, in priority order: reminder
                            // permissions, player permissions, battery optimizations, then
                            // paywall.
                            if (prompts.canPrompt()) {
                                // The check runs before shouldRequestPermissions is queried below,
                                // so that query sees fresh results.
                                permissionsChecker.value.checkForRequiredPermissions(activity, "bedtimeReminder")
                                // The reminder prompt needs a user id and the request flag, which
                                // defaults to true until it is first cleared.
                                if (prompts.preferences().getAppUserId() != null &&
                                    prompts.preferences().prefs
                                        .getBoolean("needRequestReminderPermissionsKey", true) &&
                                    permissionsChecker.value.shouldRequestPermissions()
                                ) {
                                    val editor = prompts.preferences().prefs.edit()
                                    editor.putBoolean("needRequestReminderPermissionsKey", false)
                                    // commit writes synchronously, so the flag is stored as false
                                    // before the event is sent and the reminder prompt is
                                    // requested only once.
                                    editor.commit()
                                    prompts.events().send(ReminderState)
                                    Logger.leaveTrace("Prompt Required Reminder Permissions dialog")
                                } else if (prompts.needsPlayerPermissions(activity)) {
                                    prompts.events().send(PermissionState)
                                    Logger.leaveTrace("Prompt Required Player Permissions dialog")
                                } else {
                                    // At most once a day, and only 4320 minutes after the stored timestamp
                                    val showBatteryPrompt =
                                        !prompts.preferences().prefs
                                            .getBoolean("preferenceDoNotShowOptimizationsAlertKey", false) &&
                                            prompts.preferences().prefs
                                                .getLong("lastBatteryOptimizerDisplayTimestampKey", -1L) <=
                                            System.currentTimeMillis() - 86400000L &&
                                            prompts.preferences().let { preferences ->
                                                if (preferences.getInstallDate() > 0L) {
                                                    (System.currentTimeMillis() - preferences.getInstallDate()) / 60000L
                                                } else {
                                                    -1L
                                                }
                                            } >= 4320L &&
                                            !prompts.context.isAppIgnoringBatteryOptimizations()
                                    // The battery prompt needs all of these: no opt-out, last
                                    // shown at least 86,400,000 ms ago or never (-1), at least
                                    // 4320 minutes since install, and optimizations not already
                                    // ignored; an app installed two days ago has 2880 minutes, so
                                    // it is skipped, and a non-positive install date yields -1 and
                                    // also fails.
                                    if (showBatteryPrompt) {
                                        prompts.events().send(BatteryState)
                                        Logger.leaveTrace("Prompt Battery Optimizations dialog")
                                    } else if (!CommonGlobal.hasFullAccess) {
                                        val currentTimeMillis = System.currentTimeMillis()
                                        val preferences = prompts.preferences()
                                        if (currentTimeMillis > preferences.prefs.getLong(
                                                "lastNagScreenTimestampKey",
                                                preferences.getInstallDate()
                                            )
                                        ) {
                                            prompts.events().send(PaywallState)
                                            Logger.leaveTrace("Prompt Paywall dialog")
                                        }
                                    }
                                }
                            }
                            // The main screen is marked ready whether or not a prompt was sent.
                            activity.onMainScreenReady()
                            val launched = activity.launchViewModel.isLaunched
                            // isLaunched is set to true with the same compare-and-set loop used
                            // for purchase configuration.
                            do {
                                val current = launched.value
                            } while (!launched.compareAndSet(current, true))
                        }
                        OnboardingState.SHOW_ONBOARDING -> {
                            // SHOW_ONBOARDING matches START except that it does not load
                            // onboarding content.
                            activity.resetScreen()
                            activity.mainViewModel.apply {
                                isOnboarding = true
                                screenModeData.value.setValue(
                                    if (isOnboarding) ScreenMode.ONBOARDING
                                    else if (isLandscape) ScreenMode.DEFAULT_LANDSCAPE
                                    else ScreenMode.DEFAULT_PORTRAIT
                                )
                            }
                        }
                        OnboardingState.EXIT -> {
                            activity.resetScreen()
                            // When there is no current entry or it is not home, the activity
                            // navigates home; otherwise navigation is left as it is.
                            val h = activity.navController.currentBackStackEntry
                            // If already home, no need to navigate
                            if (h == null || h.destination.id != R.id.homeFragment) {
                                Logger.leaveTrace("Did navigate to Home after onboarding", context = activity)
                                val navController = activity.navController
                                val args = bundleOf()
                                // The home action is given an empty argument bundle and no
                                // navigation options.
                                navController.navigate(R.id.navigate_to_home_after_onboarding, args, null)
                            }

                            activity.mainViewModel.apply {
                                isOnboarding = false
                                screenModeData.value.setValue(
                                    if (isOnboarding) ScreenMode.ONBOARDING
                                    else if (isLandscape) ScreenMode.DEFAULT_LANDSCAPE
                                    else ScreenMode.DEFAULT_PORTRAIT
                                )
                            }
                            val prompts = activity.promptManager
                            // Exiting onboarding checks only the player permission prompt;
                            // reminder, battery and paywall prompts are not considered here.
                            if (prompts.canPrompt() && prompts.needsPlayerPermissions(activity)) {
                                prompts.events().send(PermissionState)
                                Logger.leaveTrace("Prompt Required Player Permissions dialog")
                            }
                            // As in SHOW_BOTTOM_NAVIGATION, the main screen is marked ready and
                            // isLaunched is set to true at the end.
                            activity.onMainScreenReady()
                            val launched = activity.launchViewModel.isLaunched
                            do {
                                val current = launched.value
                            } while (!launched.compareAndSet(current, true))
                        }
                        else -> Unit
                    }
                }
            }
            else -> {
                // Every kind not listed above lands here; a null action is ignored.
                val action = first as DeepLinkAction?
                if (action != null) {
                    // The deep link is handed to its runner together with the completion action.
                    activity.deepLinkRunner.run(action, MainActivityAction(18, activity))
                }
            }
        }
    }
}

