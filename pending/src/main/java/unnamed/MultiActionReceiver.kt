/*
 * Routes a broadcast to one of several targets chosen by kind, casting target to the type that
 * kind expects, so a mismatched pair throws ClassCastException on the first broadcast. Kinds 0 to
 * 7 each forward to a single handler: an audio capability refresh, constraint tracking, an in-app
 * review check, executor tasks and a fragment coroutine. Every other kind, including the 8 set by
 * the y77 constructor, treats target as y77, writes messages through y.C and posts tasks to y.D
 * for two measurement actions.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioDeviceInfo

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.work.impl.constraints.trackers.BroadcastReceiverConstraintTracker

import fm.slumber.sleep.meditation.stories.navigation.player.report.SleepTrackingDialog

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import studios.slumber.common.Logger
import studios.slumber.common.model.ReviewRule

class MultiActionReceiver(
    val kind: Int,
    val target: Any
) : BroadcastReceiver() {

    /**
     * Fixes kind at 8, which no numbered branch matches, so these receivers always take the else
     * branch.
     */
    constructor(target: y77) : this(8, target)

    override fun onReceive(context: Context, intent: Intent?) {
        when (kind) {
            0 -> {
                (target as i3).j()
            }

            1 -> {
                (target as zd).r()
            }

            2 -> {
                val i = target as ItemProcessor

                // Skips the sticky broadcast replayed at registration, so capabilities are
                // recomputed only for broadcasts received after that.
                if (!isInitialStickyBroadcast) {
                    val list = i.getDeviceList()
                    i.onCapabilitiesChanged(xj.b(context, intent, i.audioAttributes as tj, i.routedDevice as AudioDeviceInfo, list))
                }
            }

            // intent!! throws NullPointerException on a null intent before the tracker sees it.
            3 -> {
                (target as BroadcastReceiverConstraintTracker<*>).onBroadcastReceive(intent!!)
            }

            4 -> {
                val reviewManager = target as ReviewManager
                val rules = reviewManager.reviewRules
                if (reviewManager.canRequestReview()) {
                    // The deadline is now minus 86,400,000 ms (24 hours); a stored request time
                    // later than that means a request was made within the last day, so nothing
                    // happens. The default of -1 passes, as if no request had ever been made.
                    val deadline = System.currentTimeMillis() - 86_400_000L
                    if (reviewManager.preferences.prefs.getLong("lastReviewRequestTimestampKey", -1L) > deadline) {
                        return
                    }

                    val session = AppController.getInstance().activeSession
                    // The prompt is considered only when there is no session or the current one is
                    // not active.
                    if (session == null || !session.isActive) {
                        val currentIndex = reviewManager.preferences.prefs.getInt("metReviewPromptCriteriaIndexKey", 0)
                        // An index past the end of rules falls back to the last rule; rules.last()
                        // throws NoSuchElementException if rules is empty.
                        val currentRule: ReviewRule = rules.getOrNull(currentIndex) ?: rules.last()
                        // Integer division floors to whole days: 47 hours after install gives 1.
                        val deltaInDays = (System.currentTimeMillis() - reviewManager.preferences.getInstallTimestamp()) / 86_400_000L
                        // All three thresholds must hold: with minDaysAfterInstall 3, minLaunches
                        // 5 and minKeyEvents 2, day 3 with 5 launches but 1 completed track makes
                        // no request.
                        if (deltaInDays >= currentRule.minDaysAfterInstall && reviewManager.preferences.prefs.getInt(
                                "numberOfLaunchesKey",
                                0
                            ) >= currentRule.minLaunches && reviewManager.preferences.prefs.getInt(
                                "numberOfCompletedTracksKey",
                                0
                            ) >= currentRule.minKeyEvents
                        ) {
                            reviewManager.getReviewRequests().l(ReviewRequest)

                            Logger.leaveTrace("Did request in-app Review")
                        }
                    }
                }

            }

            5 -> {
                (target as e04).a.execute(h71(18, this, context))
            }

            6 -> {
                val receiverTarget = target as cg5
                cg5.g.execute(bg5(receiverTarget, 2))
            }

            7 -> {
                val fragment: Fragment = target as SleepTrackingDialog
                val viewLifecycleOwner = fragment.viewLifecycleOwner
                val scope = viewLifecycleOwner.lifecycleScope
                val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default
                // Runs on the main thread in the view's lifecycle scope, so the coroutine is
                // cancelled when the dialog's view is destroyed.
                scope.launch(Dispatchers.Main, block = FragmentCoroutine(fragment, null, 7))
            }

            else -> {
                // Each use of y.C or y.D is preceded by y77.h on it; a null intent, a null action
                // and an unknown action each only write a message.
                val y = target as y77
                if (intent == null) {
                    val log = y.C
                    y77.h(log)
                    log.G.a("App receiver called with null intent")
                } else {
                    val action = intent.action
                    if (action == null) {
                        val log = y.C
                        y77.h(log)
                        log.G.a("App receiver called with null action")
                    } else {
                        when (action) {
                            "com.google.android.gms.measurement.BATCHES_AVAILABLE" -> {
                                val log = y.C
                                y77.h(log)
                                log.L.a("[sgtm] App Receiver notified batches are available")
                                val s = y.D
                                y77.h(s)
                                // For batches, a bg7 task built with this receiver is posted to
                                // y.D, then the method returns.
                                s.P0(bg7(3, this))
                                return
                            }

                            "com.google.android.gms.measurement.TRIGGERS_AVAILABLE" -> {
                                aw6.a()
                                // Triggers are handled only when y.v.R0(null, h47.Q0) is true;
                                // otherwise the broadcast is dropped without a message. The posted
                                // task gets y rather than this receiver.
                                if (!y.v.R0(null, h47.Q0)) {
                                    return
                                }
                                val log = y.C
                                y77.h(log)
                                log.L.a("App receiver notified triggers are available")
                                val s = y.D
                                y77.h(s)
                                s.P0(bg7(4, y))
                                return
                            }

                        }
                        // Reached for any action other than the two handled above, since both of
                        // those return.
                        val log = y.C
                        y77.h(log)
                        log.G.a("App receiver called with unknown action")
                    }

                }
            }
        }
    }
}
