/*
 * Implements one function object whose integer kind selects one of many unrelated callback bodies:
 * menu and click handlers, navigation builders, view-model launches, database inserts and a
 * work-state update. Each instance carries two captured values, first and second, which invoke
 * casts to the types the chosen branch needs. The call argument supplies the event data, such as a
 * view, a flag, a timestamp or a database connection. Most branches return Unit. Kind 14 returns a
 * back-stack entry or null, and the final branch returns a changed row count. If the captured
 * values or the argument do not match the branch's types, the cast throws ClassCastException.
 */
package unnamed

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.ProgressBar
import com.google.android.material.card.MaterialCardView
import fm.slumber.sleep.meditation.stories.application.deep_link.DeepLinkHandler
import fm.slumber.sleep.meditation.stories.application.deep_link.DiscountDeepLinkContinuation
import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer
import fm.slumber.sleep.meditation.stories.navigation.activities.MainActivity
import fm.slumber.sleep.meditation.stories.navigation.activities.Source
import fm.slumber.sleep.meditation.stories.navigation.common.model.UICategory
import fm.slumber.sleep.meditation.stories.navigation.common.model.UICollection
import fm.slumber.sleep.meditation.stories.navigation.common.model.UIPerson
import fm.slumber.sleep.meditation.stories.navigation.common.model.UITrack
import fm.slumber.sleep.meditation.stories.navigation.home.HomeFragment
import fm.slumber.sleep.meditation.stories.navigation.library.LibraryFragment
import fm.slumber.sleep.meditation.stories.navigation.queue.EditQueueBottomSheet
import fm.slumber.sleep.meditation.stories.notification.dialogs.ShareDialog
import fm.slumber.sleep.meditation.stories.notification.dialogs.paywall.PaywallItem
import fm.slumber.sleep.meditation.stories.notification.dialogs.paywall.PaywallItemViewHolder
import fm.slumber.sleep.meditation.stories.presentation.profile.ProfileFragment
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Ref
import studios.slumber.common.CommonGlobal
import studios.slumber.common.extensions.hideKeyboard
import studios.slumber.common.extensions.launchMain
import studios.slumber.common.extensions.openPlayStoreSubscription
import studios.slumber.common.onboarding.OnboardingSelectionOption
import studios.slumber.common.purchases.presentation.PurchaseViewModel
import java.io.File

/** Shared callback body; [kind] picks the action, [first] and [second] are its captured values. */
class ActionHandler(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : (Any?) -> Any? {

    /**
     * Needed for the cast of second to a function type in kind 27, which the JVM can only check as
     * a raw one-argument function at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(argument: Any?): Any? {
        // Kinds 0 to 28 are matched explicitly. Every other value, negative ones included, runs
        // the work-state update in the else branch.
        return when (kind) {
            0 -> {
                val menu = first as OptionsMenu
                val window = second as PopupWindow
                // The header's action runs first through a programmatic click, and the popup is
                // dismissed after it.
                menu.binding.header.actionButton.callOnClick()
                window.dismiss()
                Unit
            }
            1 -> {
                // The listener may be null, in which case the click is dropped. The argument must
                // still be a View, or the cast throws before that check.
                val listener = first as ItemClickListener?
                val item = second as ClickableItem
                val view = argument as View
                listener?.onItemClick(view, item)
                Unit
            }
            2 -> {
                val handler = first as DeepLinkHandler
                val list = second as List<*>
                val booleanValue = argument as Boolean
                // The flag and the captured list go into a continuation started on the handler's
                // scope. This call returns Unit without waiting for that work.
                ViewModelScopes.of(handler).launchMain(
                    DiscountDeepLinkContinuation(booleanValue, handler, list, null)
                )
                Unit
            }
            3 -> {
                val dao = first as RowDao
                val entity = second as RowEntity
                val connection = argument as DbConnection
                // Inserts the captured entity through the DAO's insert adapter on the connection
                // passed as the argument. Kinds 18, 25 and 28 repeat this with other DAO and
                // entity types.
                dao.insertAdapter.insert(connection, entity)
                Unit
            }
            4 -> {
                val sheet = first as EditQueueBottomSheet
                val binding = second as QueueSheetBinding
                val timestamp = argument as Long
                // Only a timestamp newer than the last one seen rebuilds the list. For example,
                // with last 100, an argument of 100 does nothing, while 101 updates the list and
                // stores 101.
                if (timestamp > sheet.lastQueueUpdate) {
                    sheet.lastQueueUpdate = timestamp
                    // The stored timestamp has already advanced even if the recycler has no
                    // QueueAdapter, so that timestamp will not trigger a rebuild later.
                    val adapter = binding.recyclerView.adapter as? QueueAdapter
                    if (adapter != null) {
                        // Rebuilds the whole item list and redraws every row, with no per-item
                        // diff.
                        adapter.items = adapter.queueSource.buildItems(6)
                        adapter.notifyDataSetChanged()
                    }
                }
                Unit
            }
            5 -> {
                val scheduler = first as DelayedTaskScheduler
                val task = second as PendingTask
                // Removes the captured task from the scheduler's handler, so it does not run if it
                // is still pending.
                scheduler.handler.removeCallbacks(task)
                Unit
            }
            6 -> {
                val configurator = first as KeyedConfigurator
                val value = second as String
                val scope = argument as ConfigScope
                // The value is stored in the scope under the configurator's key first and only
                // then passed to configure. This branch returns a literal null rather than Unit.
                scope.put(KeyedConfigurator.KEY, value)
                configurator.configure(scope, value)
                null
            }
            7 -> {
                val fragment = first as HomeFragment
                val person = second as UIPerson
                // Opens the narrator detail for the person. Kind 9 does the same for a collection.
                fragment.openDetail(person.id, DetailType.NARRATOR)
                Unit
            }
            8 -> {
                val fragment = first as HomeFragment
                val category = second as UICategory
                val id = category.id
                // Sets the category selection first, then switches the main tab to Library.
                fragment.categoryViewModel.value.selectCategory(id)
                fragment.mainViewModel.value.selectTab(MainTab.Library)
                Unit
            }
            9 -> {
                val fragment = first as HomeFragment
                val collection = second as UICollection
                fragment.openDetail(collection.id, DetailType.COLLECTION)
                Unit
            }
            10 -> {
                // The selected id argument may be null. As in kind 2, it is launched together with
                // the captured list in a continuation, and this call does not wait.
                val viewModel = first as SelectionViewModel
                val list = second as ArrayList<*>
                val selectedId = argument as Long?
                ViewModelScopes.of(viewModel).launchMain(
                    SelectionUpdateContinuation(viewModel, selectedId, list, null)
                )
                Unit
            }
            11 -> {
                val activity = first as MainActivity
                val bundle = second as Bundle?
                val ready = argument as Boolean?
                if (ready == true) {
                    // Nothing happens unless the argument is exactly true, so a null argument
                    // counts as not ready.
                    activity.sessionViewModel().initializer.start(activity)
                    // Only a start without a saved bundle forwards the activity's intent for
                    // deep-link handling. The session initializer starts in either case.
                    if (bundle == null) {
                        activity.deepLinkViewModel().handleIntent(activity.intent)
                    }
                }
                Unit
            }
            12 -> {
                val file = first as File
                val sink = second as EventSink
                // Signals only when the argument equals the captured file's name. A null argument
                // never matches.
                if (argument as String? == file.name) {
                    val unit = Unit
                    val coroutine = sink as EventSinkCoroutine
                    // The non-blocking send returns at once. A successful result skips the
                    // blocking path, so the caller's thread is held only when this send fails.
                    val result = coroutine.channel.trySend(unit)
                    if (result is FailedSendResult) {
                        // Channel is full: wait until the event can be delivered
                        CoroutineRunner.runBlocking(
                            EmptyCoroutineContext,
                            ChannelSendAction(coroutine, unit, null, 3),
                        )
                    }
                }
                Unit
            }
            13 -> {
                val destination = first as Destination
                val state = (second as NavigationController).state
                val spec = argument as NavOptionsSpec
                val values = spec.values
                // Clears both enter and exit animations on every spec built here, whatever the
                // destination's type.
                values.enterAnim = 0
                values.exitAnim = 0
                if (destination is DestinationGraph) {
                    // Pop up to the graph's start unless the target already contains the current destination's parent
                    val iterator = SequenceUtils.generateFrom(destination, IndexedLambda(24)).iterator()
                    // Walks the destination and the nodes generated from it, stopping at the first
                    // one equal to the current destination's parent. A null parent matches
                    // nothing.
                    var inHierarchy = false
                    while (iterator.hasNext()) {
                        val node = iterator.next() as Destination
                        if (node == state.currentDestination()?.parent) {
                            inHierarchy = true
                            break
                        }
                    }
                    if (!inHierarchy) {
                        // popUpToId becomes the id of the last node generated from the root graph,
                        // and the inclusive flag pops that node as well.
                        val graph = state.graph()
                        spec.popUpToId = (SequenceTerminals.last(
                            SequenceUtils.generateFrom(graph, IndexedLambda(25))
                        ) as Destination).identity.id
                        spec.popUpToInclusive = true
                    }
                }
                Unit
            }
            14 -> {
                val navigator = first as DestinationNavigator
                val options = second as NavigationOptions?
                val entry = argument as BackStackEntry
                val destination = entry.destination
                val arguments = entry.argumentsHolder
                // Stays null when the entry has no destination or the navigator returns none. If
                // the navigator lands on the entry's own destination, the same entry is returned.
                // Otherwise a new entry is created for the target, with withDefaultArguments
                // applied to the entry's arguments.
                var result: Any? = null
                if (destination != null) {
                    val target = navigator.navigate(destination, arguments.arguments(), options)
                    if (target != null) {
                        result = if (target == destination) {
                            entry
                        } else {
                            navigator.navigatorState()
                                .createEntry(target, target.withDefaultArguments(arguments.arguments()))
                        }
                    }
                }
                result
            }
            15 -> {
                val job = first as JobImpl
                val sink = second as EventSink
                val update = argument as StateUpdate
                // The job is cancelled before the update is emitted. The emit happens either way.
                job.cancel(null)
                (sink as EventSinkCoroutine).emit(update)
                Unit
            }
            16 -> {
                val holder = first as OnboardingOptionHolder
                val option = second as OnboardingSelectionOption
                // Forwards the chosen option unchanged to the holder's selection callback.
                holder.onOptionSelected.invoke(option)
                Unit
            }
            // Delegates to the view holder's static click handler and returns its result. Kind 24
            // does the same for the share dialog.
            17 -> PaywallItemViewHolder.handleItemClick(
                first as PaywallItemViewHolder,
                second as PaywallItem,
                argument as View,
            )
            18 -> {
                val dao = first as RecordDao
                val entity = second as RecordEntity
                val connection = argument as DbConnection
                dao.insertAdapter.insert(connection, entity)
                Unit
            }
            19 -> {
                val fragment = first as ProfileFragment
                val binding = second as RestoreButtonBinding
                // A user with full access is sent to the subscription page for the purchased
                // product. A null context skips this without any feedback.
                if (CommonGlobal.hasFullAccess) {
                    val context = fragment.context
                    context?.openPlayStoreSubscription(CommonGlobal.purchasedProductId)
                } else {
                    // Disables the button and shows a progress bar in place of the icon. A
                    // callback built from the fragment and binding then receives the restore
                    // result.
                    binding.restoreButton.isEnabled = false
                    (binding.progressBar as ProgressBar).visibility = View.VISIBLE
                    (binding.icon as ImageView).visibility = View.INVISIBLE
                    (fragment.purchaseViewModel.value as PurchaseViewModel)
                        .restorePurchases(IndexedCallback(15, fragment, binding))
                }
                Unit
            }
            20 -> {
                val holder = first as QueuedSoundViewHolder
                val listener = second as SoundQueueListener
                val position = holder.bindingAdapterPosition
                // bindingAdapterPosition is -1 when the holder no longer has a position, so such
                // clicks are dropped.
                if (position != -1) {
                    val player = SlumberPlayer.instance
                    // Valid positions run from 0 to size minus 1. With three queued sounds,
                    // position 3 is ignored, and a null player skips removal entirely.
                    if (player != null && position >= 0 && position < player.queuedSounds.size) {
                        player.removeSoundFromQueueWithIndexAsync(
                            position,
                            QueueRemovalCallback(player, listener, position),
                        )
                    }
                }
                Unit
            }
            21 -> {
                val resultHolder = first as SearchResultHolder
                val collection = second as UICollection
                val listener = resultHolder.listener
                val id = collection.id
                val card: MaterialCardView = resultHolder.binding.card
                // The holder's listener must be a LibraryFragment, or this cast throws. Navigation
                // passes the current search query with Library as the source and then hides the
                // keyboard. Kinds 22 and 23 repeat this for a person and a track.
                val fragment = listener as LibraryFragment
                val navController = CommonExtensions.findNavController(fragment)
                val source = Source.Library
                val query = fragment.searchViewModel().searchQuery
                navController.navigate(OpenCollectionAction(id, query, source))
                fragment.hideKeyboard()
                Unit
            }
            22 -> {
                val resultHolder = first as SearchResultHolder
                val person = second as UIPerson
                val listener = resultHolder.listener
                val id = person.id
                val card: MaterialCardView = resultHolder.binding.card
                val fragment = listener as LibraryFragment
                val navController = CommonExtensions.findNavController(fragment)
                val source = Source.Library
                val query = fragment.searchViewModel().searchQuery
                navController.navigate(OpenPersonAction(id, query, source))
                fragment.hideKeyboard()
                Unit
            }
            23 -> {
                val resultHolder = first as SearchResultHolder
                val track = second as UITrack
                val listener = resultHolder.listener
                val id = track.id
                val card: MaterialCardView = resultHolder.binding.card
                val fragment = listener as LibraryFragment
                val navController = CommonExtensions.findNavController(fragment)
                val source = Source.Library
                val query = fragment.searchViewModel().searchQuery
                // The track action takes its arguments in a different order: query, source, a
                // false flag and then the id.
                navController.navigate(OpenTrackAction(query, source, false, id))
                fragment.hideKeyboard()
                Unit
            }
            24 -> ShareDialog.onShareClicked(
                first as ShareTarget,
                second as ShareDialog,
                argument as View,
            )
            25 -> {
                val dao = first as EntryDao
                val entity = second as EntryEntity
                val connection = argument as DbConnection
                dao.insertAdapter.insert(connection, entity)
                Unit
            }
            26 -> {
                val observable = first as ObservableValue
                val forceUpdate = second as Ref.BooleanRef
                // With the force flag off, null-to-null and equal values are skipped. A change
                // from null to non-null, or from non-null to any different value including null,
                // is set.
                val current = observable.currentValue()
                // Only forward values that differ from the current one, except for the first
                if (forceUpdate.element || current == null && argument != null || current != null && current != argument) {
                    // Clearing the flag makes the force apply once. The first argument is set even
                    // if it equals the current value, while a later equal one is not.
                    forceUpdate.element = false
                    observable.setValue(argument)
                }
                Unit
            }
            // Maps the argument through the captured function and stores the result, with no
            // equality check.
            27 -> {
                (first as ObservableValue).setValue((second as (Any?) -> Any?).invoke(argument))
                Unit
            }
            28 -> {
                val dao = first as ItemDao
                val entity = second as ItemEntity
                val connection = argument as DbConnection
                dao.insertAdapter.insert(connection, entity)
                Unit
            }
            else -> {
                val state = first as WorkState
                val id = second as String
                val connection = argument as DbConnection
                // Updates one work spec's state by id and returns the number of rows changed,
                // which is 0 when no row has that id.
                val statement = connection.prepare("UPDATE workspec SET state=? WHERE id=?")
                val changed: Int
                try {
                    // Statement parameters are 1-based: index 1 takes the state's integer code and
                    // index 2 the id.
                    statement.bindLong(1, WorkTypeConverters.stateToInt(state).toLong())
                    statement.bindText(2, id)
                    statement.step()
                    changed = DataUtils.changedRowCount(connection)
                } finally {
                    // Closes the statement even when binding or stepping throws. In that case the
                    // exception propagates and no count is returned.
                    statement.close()
                }
                changed
            }
        }
    }
}
