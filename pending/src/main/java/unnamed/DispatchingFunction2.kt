/*
 * Routes a two-argument callback to one of several screen or view-model actions: kind selects the
 * branch, and target is the object that branch casts to. Kinds 0 through 6 handle track progress,
 * dialog results, collection favoriting, queue completion and playback launches, and each returns
 * Unit. Any other kind treats the call as a fold step over coroutine context elements and returns
 * an Int. Every branch casts its inputs unchecked, so a target or argument of the wrong type for
 * its kind throws ClassCastException.
 */
package unnamed

import android.os.Bundle

import com.midetec.sgplayerandroid.Sound

import fm.slumber.sleep.meditation.stories.application.SlumberApplication
import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer
import fm.slumber.sleep.meditation.stories.navigation.collection.CollectionFragment
import fm.slumber.sleep.meditation.stories.navigation.player.AudioPlayerDialog
import fm.slumber.sleep.meditation.stories.navigation.player.BackgroundEffectsDialog
import fm.slumber.sleep.meditation.stories.navigation.player.report.SleepTrackingDialog

import kotlin.coroutines.CoroutineContext

import studios.slumber.common.Logger
import studios.slumber.common.analytics.AnalyticsCoordinator
import studios.slumber.common.analytics.Event
import studios.slumber.common.extensions.launchMain

/**
 * Two-argument callback whose behaviour is chosen by [kind].
 */
class DispatchingFunction2(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
) : Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        if (kind == 0) {
            val viewModel = target as PlayerViewModel
            val trackId = p1 as Long
            val value = p2 as Int
            val track = viewModel.track
            // A progress report for another track, or one that arrives when no track is loaded, is
            // dropped.
            if (track != null && trackId == track.id) {
                viewModel.updateProgress(value)
            }
            return Unit
        }
        if (kind == 1) {
            val dialog = target as AudioPlayerDialog
            // The String argument is only type-checked; the branch is chosen by the bundle's
            // source entry alone.
            p1 as String
            val bundle = p2 as Bundle

            if (bundle.getString("source") == BackgroundEffectsDialog::class.java.name) {
                dialog.playerViewModel.onBackgroundEffectsResult()
            } else if (bundle.getString("source") == SleepTrackingDialog::class.java.name) {
                dialog.playerViewModel.onSleepTrackingResult()
            }

            return Unit
        }
        if (kind == 2) {
            val dialog = target as BackgroundEffectsDialog

            p1 as String
            val bundle = p2 as Bundle

            // Only a result with dismiss set to true refreshes the label, which reads the stored
            // delay and falls back to 5 minutes when none was saved.
            if (bundle.getBoolean("dismiss")) {
                val sharedPreferences = SlumberApplication.appContext()
                    .getSharedPreferences("com.midetec.slumber.preference_file_key", 0)
                dialog.requireBinding.delayedEndingLayout.delayEndingValueTextView.text =
                    dialog.formatDuration(sharedPreferences.getInt("delayedEndingDurationMinutesKey", 5))
            }

            return Unit
        }
        if (kind == 3) {
            val fragment = target as CollectionFragment
            val collection = p1 as RealmCollection
            val isFavorite = p2 as Boolean

            val dataManager = SlumberApplication.services().realmDataManager()
            val transaction = DispatchingTransaction(dataManager, collection.id, isFavorite, 2)
            // The favorite flag is written through a transaction on the data manager's realm; when
            // realm is null the write is skipped, but the prompt and analytics below still run.
            dataManager.realm?.W(transaction, DispatchingCallback(14, dataManager), null)

            val paywallViewModel by fragment.paywallViewModelDelegate

            val activity = fragment.requireActivity()
            val title = collection.title
            val userPreferences = paywallViewModel.userPreferences
            // The prompt shows once, because the first favorite sets the stored flag so later
            // favorites skip it; unfavoriting never triggers it.
            if (isFavorite && !userPreferences.preferences.getBoolean("hasUserFavoritedACollectionKey", false)) {
                paywallViewModel.showPrompt(activity, 2131886189, 2131886188, title)
                val editor = userPreferences.preferences.edit()
                editor.putBoolean("hasUserFavoritedACollectionKey", true)
                Logger.updateUserProperties(
                    userPreferences.context,
                    mapOf("hasUserFavoritedACollection" to true.toString())
                )
                // commit writes synchronously, after the user property has already been sent.
                editor.commit()
            }

            if (isFavorite) {
                AnalyticsCoordinator.logEvent(
                    Event(
                        "favorite",
                        extras = mapOf(
                            "itemId" to collection.id,
                            "content_type" to "collection",
                        )
                    )
                )
            }

            return Unit
        }

        if (kind == 4) {
            val queueVM = target as QueueViewModel

            val foundSound = p1 as Boolean
            val sound = p2 as Sound
            // The still-awake prompt needs a missed sound whose itemId is not -257 and an
            // existing, empty queue; a null player or a null queue skips it.
            if (!foundSound && sound.itemId != -257L) {
                val player = SlumberPlayer.groupPlayer
                player?.getQueuedSounds()?.let {
                    if (it.isEmpty()) {
                        (queueVM.stillAwakePrompt.value as dv3).l(true)
                        Logger.leaveTrace("Prompt Still Awake dialog")
                    }
                }
            }

            val userPreferences = queueVM.userPreferences()
            // The completed-track counter grows on every call, whatever the check above decided;
            // for example, a stored 4 becomes 5 and is reported as the string "5".
            val completedTracks = userPreferences.preferences.getInt("numberOfCompletedTracksKey", 0) + 1
            val editor = userPreferences.preferences.edit()
            editor.putInt("numberOfCompletedTracksKey", completedTracks)
            Logger.updateUserProperties(
                userPreferences.context,
                mapOf("numberOfCompletedTracks" to completedTracks.toString())
            )
            editor.commit()

            return Unit
        }

        if (kind == 5) {
            val vm = target as PlaybackViewModel

            // Both arguments are only type-checked before a DispatchingTask is launched for the
            // view model.
            p1 as Boolean
            p2 as Sound

            mb4.w(vm).launchMain(DispatchingTask(vm, null, 3))

            return Unit
        }

        if (kind == 6) {
            val vm = target as TrackPlayerViewModel
            val trackId = p1 as Long
            val value = p2 as Int

            val track = vm.track

            // This uses the same track filter as kind 0, but the update runs as a ProgressTask
            // launched through q62.v.
            if (track != null && trackId == track.id) {
                q62.v(mb4.w(vm), null, null, ProgressTask(vm, value, null), 3)
            }
            return Unit
        }

        // Verifies that an emission comes from the collecting coroutine and counts the matching context elements.
        val collector = target as n45
        var count = p1 as Int
        val element = p2 as CoroutineContext.Element
        val key = element.key
        val collectElement = collector.e[key]
        if (key === oi5.F) {
            val collectJob = collectElement as xo2?
            var emissionParent = element as xo2?
            var transitiveParent: xo2? = null
            // Walks up from the emitting job, skipping y65 instances, until it meets the
            // collector's job or any job that is not y65; running off the top leaves
            // transitiveParent null.
            while (emissionParent != null) {
                if (emissionParent === collectJob || emissionParent !is y65) {
                    transitiveParent = emissionParent
                    break
                }
                emissionParent = emissionParent.D()?.parent
            }
            // With no collector job, a chain made only of y65 jobs passes, because both sides are
            // null, and no count is added.
            if (transitiveParent !== collectJob) {
                throw IllegalStateException(
                    "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of $transitiveParent, expected child of $collectJob.\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                )
            }
            if (collectJob != null) {
                count++
            }
        } else if (element !== collectElement) {
            // Int.MIN_VALUE marks a mismatch that later increments cannot undo: even after three
            // more matches the result is MIN_VALUE + 3, which is still negative.
            count = Int.MIN_VALUE
        } else {
            count++
        }
        return count
    }
}
