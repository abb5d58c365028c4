/*
 * Runs one of many small callbacks behind a single function type. The constructor pairs a case
 * number with one captured object, and invoke casts that object and the argument to the types the
 * case expects, then runs the case body. The cases cover serializer descriptions, purchase and
 * analytics hooks, daily preference pruning, storage setup, inset layout and onboarding state.
 * Only the casts tie a number to its types, so a mismatch throws ClassCastException when invoked.
 */
package unnamed

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.Purchases
import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer
import fm.slumber.sleep.meditation.stories.navigation.player.BackgroundEffectsDialog
import fm.slumber.sleep.meditation.stories.notification.dialogs.RateSleepSessionDialog
import fm.slumber.sleep.meditation.stories.presentation.onboarding.OnboardingInfoWithIconFragment
import fm.slumber.sleep.meditation.stories.presentation.reminder.AdjustReminderDialog
import java.io.File
import java.util.Objects
import studios.slumber.common.Logger
import studios.slumber.common.analytics.AnalyticsCoordinator
import studios.slumber.common.analytics.Event
import studios.slumber.common.insets.ApplicationInsets
import studios.slumber.common.onboarding.OnboardingActionButtonState
import studios.slumber.common.onboarding.OnboardingSelectionOption
import studios.slumber.common.purchases.domain.PaywallPlacement
import studios.slumber.common.purchases.domain.PurchaseEventListener
import studios.slumber.common.purchases.domain.PurchaseTools

class SwitchingLambda(
    private val caseIndex: Int,
    private val captured: Any?,
) : (Any?) -> Any? {

    /**
     * Every number from 0 to 28 has its own branch. Any other number reaches else, which treats
     * captured as AppUserManager.
     */
    override fun invoke(o: Any?): Any? {
        when (caseIndex) {
            // Element i is described as "name: serialName". For example, an element id with
            // descriptor kotlin.Int gives "id: kotlin.Int", and i must be a valid element index.
            28 -> { val z1 = captured as PluginGeneratedSerialDescriptor; val i = o as Int; return z1.elementNames[i] + ": " + z1.elementDescriptors[i].serialName }
            27 -> { return (captured as () -> Any?).invoke() }
            26 -> { val y = captured as StateHolder; val u = o as HolderState; y.state = u }
            23 -> return PurchaseTools.dispatchOfferings(captured as PurchaseEventListener, o as Offerings)
            24 -> return PurchaseTools.setFirebaseInstanceId(captured as Purchases, o as String)
            25 -> return RateSleepSessionDialog.onViewClicked(captured as RateSleepSessionDialog, o as View)
            4 -> return AnalyticsCoordinator.handleEventError(captured as Event, o as Throwable?)
            6 -> { val jt1 = captured as ActionViewHolder; val b = jt1.homeFragment; b.paywallViewModel.openPaywall(NavigationUtils.findNavController(b), placement = PaywallPlacement.UPGRADE) }
            // A null captured id matches no junction, so the result is true only for an equal
            // non-null id.
            7 -> { val l = captured as Long?; val ly = o as RealmTrackHomeJunction; val q = ly.id; return l != null && q == l }
            8 -> return (captured as PlaybackProgressStore).progress[(o as RealmTrackHomeJunction).key]
            18 -> { val bj = captured as ItemsHolder; val lb = o as ItemsBuilder; val c = bj.items; lb.items = c }
            // The survey is prompted only when the argument exceeds 14400, the prompter is
            // enabled, and the current primary sound's id has not been prompted yet. That id is
            // appended before publishing, so later calls for the same item do nothing.
            10 -> { val ya = captured as EpisodeSurveyPrompter; val longValue = o as Long; val primaryItemId = SlumberPlayer.player?.primarySound?.itemId; if (longValue > 14400L && ya.isEnabled() && !ya.promptedItemIds.contains(primaryItemId)) { ya.promptedItemIds = ya.promptedItemIds + ListUtils.listOf(primaryItemId); ya.showSurvey.value.publish(true); Logger.leaveTrace("Prompt Episode Survey dialog") } }
            21 -> { val ve = captured as GeneratedDescriptor; val i = o as Int; return ve.elementNames[i] + ": " + ve.getElementDescriptor(i).serialName }
            // Each set-valued preference that lacks today's formatted date is removed, and the
            // rest are collapsed to just today and counted. The Long count entry is not a set, so
            // it is skipped. For example, three sets of which two contain today leave two entries
            // and store 2 under countKey, while zero removes countKey.
            13 -> { val za = captured as DailyUsagePreferences; val gv = o as MutablePreferences; val c = DailyUsagePreferences.countKey; var l = 0L; for (entry in gv.asMap().entries) { if (entry.value !is Set<*>) { continue }; val key = entry.key as PreferencesKey<Set<String>>; val value = entry.value as Set<*>; val today = za.formatDate(System.currentTimeMillis()); if (!value.contains(today)) { gv.remove(key); continue }; gv.set(key, java.util.Set.of(today)); l += 1L }; if (l == 0L) { gv.remove(c) } else { gv.set(c, l) }; return null }
            22 -> { val context = captured as Context; ShortcutUtils.shareText(context) }
            1 -> { val ir = captured as RouteHost; val fq = o as RouteEntry; ir.applyRoute(fq, ir.routes.L() as String) }
            // Returns a single SharedPreferencesMigration, built from the holder's name and fresh
            // shouldRun and migrate lambdas.
            14 -> { val mn = captured as DataStoreHolder; val context = o as Context; val name = mn.name; val migrateAllKeys = ShouldRunMigrationDefaults.allKeys; val shouldRun = ShouldRunMigrationLambda(migrateAllKeys, null, 1); val migrate = MigrateLambda(3, null); val keysToMigrate = SharedPreferencesMigrationDefaults.allKeys; return ListFactory.listOf(SharedPreferencesMigration(context, name, keysToMigrate, shouldRun, migrate)) }
            15 -> return (captured as PositionResolver).resolve(o as Int?)
            3 -> { val fragment = captured as AdjustReminderDialog; val pair = o as Pair<Number, Number>; Objects.toString(pair); (fragment.requireBinding as DialogAdjustReminderBinding).timePicker.setTime(pair.first.toInt(), pair.second.toInt()) }
            16 -> { val ap = captured as ContextScope; val file = o as File; val d = ap.coroutineContext; return FileBackedStorage(d, file) }
            // When the fragment has no activity the list is dropped, and otherwise it is handed to
            // the UI thread.
            2 -> { val fragment = captured as FragmentItem; val list = o as List<*>; val activity = fragment.getActivity(); if (activity != null) activity.runOnUiThread(DeferredActivityTask(2, fragment, list)) }
            17 -> { val ov = captured as CancellableOperation; ov.cancel(null) }
            // The error is stored as the cache's final state first. The connection is closed only
            // if already initialized, so reading value does not create one.
            9 -> { val cx = captured as SuspendState; val j = cx.storageConnectionDelegate; val error = o as Throwable?; if (error != null) { cx.inMemoryCache.tryUpdate(Final(error)) }; if (j.isInitialized()) { j.value.close() } }
            // Either missing layout params throws. A missing button param still leaves the spacer
            // height and text padding changed.
            5 -> { val fragment = captured as BackgroundEffectsDialog; val insets = o as ApplicationInsets; val f = (fragment.requireBinding as BackgroundEffectsBinding).header.insetSpacer; var layoutParams = f.getLayoutParams(); if (layoutParams != null) { layoutParams = layoutParams as ConstraintLayout.LayoutParams; layoutParams.height = insets.raw.d; f.setLayoutParams(layoutParams); val textView = (fragment.requireBinding as BackgroundEffectsBinding).header.headerText; textView.setPadding(textView.getPaddingLeft(), insets.raw.b, textView.getPaddingRight(), textView.getPaddingBottom()); val g = (fragment.requireBinding as BackgroundEffectsBinding).header.headerButton; var buttonLayoutParams = g.getLayoutParams(); if (buttonLayoutParams != null) { buttonLayoutParams = buttonLayoutParams as ConstraintLayout.LayoutParams; buttonLayoutParams.topMargin = insets.raw.b; g.setLayoutParams(buttonLayoutParams); } else { throw NullPointerException("null cannot be cast to non-null type androidx.constraintlayout.widget.ConstraintLayout.LayoutParams") } } else { throw NullPointerException("null cannot be cast to non-null type androidx.constraintlayout.widget.ConstraintLayout.LayoutParams") } }
            // Printing a collection that contains itself shows a placeholder instead of recursing.
            0 -> return if (o === captured) "(this Collection)" else o.toString()
            12 -> { val b = captured as BackStackTracker; val vw = o as NavBackStackEntry; return LifecycleRemover(1, b, vw) }
            // Cancelling the pending auto-advance first keeps it from firing after the new job
            // starts.
            19 -> { val fragment = captured as OnboardingInfoWithIconFragment; val v = fragment.autoAdvanceJob; if (v != null) { v.cancel(null) }; fragment.viewModel.launchOnboardingJob() }
            // The result is (false, false) unless the selection allows multiple picks and has
            // buttonRes. Otherwise it is (true, true) when any option is selected, and (true,
            // false) for none, an empty list or no list.
            20 -> { val m = captured as OnboardingViewModel; val i = m.selection; if (i != null && i.enableMultipleSelections && (m.selection?.buttonRes != null)) { val list1 = m.optionsLazy.value.current() as List<*>?; if (list1 != null && !list1.isEmpty()) { if (list1.any({ (it as OnboardingSelectionOption).isSelected })) { return OnboardingActionButtonState(true, true) } }; return OnboardingActionButtonState(true, false) }; return OnboardingActionButtonState(false, false) }
            11 -> { val ea = captured as CorruptionFallback; return OnboardingErrorEvent(ea.defaultValueProvider.provide(null), null, null) }
            else -> { (captured as AppUserManager).setAppUserId(o as String) }
        }
        return Unit
    }

    /**
     * Builds the case-17 lambda, which cancels the captured operation when invoked.
     */
    constructor(captured: CancellableOperation, nv: ParentOperation) : this(17, captured)
}
