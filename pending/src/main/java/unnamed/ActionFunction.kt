/*
 * Runs one of many small actions against self and returns what it produces, with kind choosing the
 * action. Each branch casts self to the type that action needs, so a kind paired with the wrong
 * object throws ClassCastException. Many branches build or look up a value, such as an adapter, a
 * system service, a preferences holder or a fresh UUID. Others only trigger work and return Unit.
 * Kinds 17 and 18 leave the when block and return result instead.
 */
package unnamed

import android.app.AlarmManager
import android.app.job.JobScheduler
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper

import androidx.work.Worker
import androidx.work.impl.WorkDatabase

import com.midetec.sgplayerandroid.MideTecPlayer

import fm.slumber.sleep.meditation.stories.SlumberBackupAgent
import fm.slumber.sleep.meditation.stories.application.SlumberApplication
import fm.slumber.sleep.meditation.stories.core.SavedContentUpdater
import fm.slumber.sleep.meditation.stories.notification.dialogs.TrackPreviewDialog
import fm.slumber.sleep.meditation.stories.notification.dialogs.paywall.PaywallDialogViewModel
import fm.slumber.sleep.meditation.stories.notification.dialogs.paywall.PaywallItemViewHolder
import fm.slumber.sleep.meditation.stories.presentation.onboarding.OnboardingPaywallFragment
import fm.slumber.sleep.meditation.stories.presentation.onboarding.OnboardingSelectionFragment
import fm.slumber.sleep.meditation.stories.presentation.profile.ProfileFragment
import fm.slumber.sleep.meditation.stories.presentation.reminder.RequestReminderPermissionsDialog

import java.io.File
import java.util.Objects
import java.util.UUID

import studios.slumber.common.extensions.launchMain
import studios.slumber.common.media.PreviewMediaViewModel
import studios.slumber.common.migration.SGMigrationManager

// One shared function object; kind selects which action runs on self
class ActionFunction(
    val kind: Int,
    val self: Any?,
) : () -> Any? {

    override fun invoke(): Any? {
        // result starts as self, so kind 17 returns self unchanged and kind 18 returns whatever it
        // stores here.
        var result = self
        when (kind) {
            0 -> {
                val activity = (self as OnboardingPaywallFragment).requireActivity()
                // Kind 8 runs this same call on the ProfileFragment's activity.
                return ik6.j(activity as gd)
            }

            1 -> {
                val fragment = self as OnboardingSelectionFragment
                return OnboardingSelectionAdapter(
                    (fragment.selectionArgs.value as OnboardingSelectionFragmentArgs).selectionConfig.enableMultipleSelections,
                    fragment.onClickHandler,
                )
            }

            2 -> return PaywallDialogViewModel.lazyInitializer(self as PaywallDialogViewModel)

            3 -> return PaywallItemViewHolder.strokeWidthPx(self as PaywallItemViewHolder)

            4 -> {
                val viewModel = self as TrackPlayerViewModel
                val isPlaying: Any? = viewModel.savedState.b("isPlaying")
                // The == true check means a missing or non-Boolean saved value counts as not
                // playing.
                viewModel.launchQueueUpdate(isPlaying == true, null)
                return Unit
            }

            5 -> {
                // In this kind, self is itself a function, called on each run to get the file.
                val file = (self as () -> Any?).invoke() as File
                // substringAfterLast falls back to "" when the name has no dot. So
                // "user.preferences_pb" is accepted, while "user" gives "", fails and is reported.
                if (file.name.substringAfterLast('.', "") == "preferences_pb") {
                    return file.absoluteFile
                }
                ErrorReporter.report(
                    file, " does not match required extension for Preferences file: preferences_pb",
                    "File extension for file: "
                )
                // Callers get null instead of an exception when the extension does not match.
                return null
            }

            6 -> return PreviewMediaViewModel.lookupAudioManager(self as PreviewMediaViewModel)

            // Ignores self and gives a new random string on every call.
            7 -> return UUID.randomUUID().toString()

            8 -> {
                val activity = (self as ProfileFragment).requireActivity()
                return ik6.j(activity as gd)
            }

            9 -> {
                val context = (self as AlarmScheduler).context
                // The non-null cast throws if the service lookup returns null.
                return context.getSystemService("alarm") as AlarmManager
            }

            10 -> {
                val context = (self as AlarmClient).context
                return context.getSystemService("alarm") as AlarmManager
            }

            11 -> return g8.t((self as RequestReminderPermissionsDialog).requireContext(), 2131165393)

            12 -> return AlarmClient((self as AlarmClientFactory).context)

            13 -> return SGMigrationManager.sharedPreferencesOf(self as SGMigrationManager)

            14 -> {
                val updater = self as SavedContentUpdater
                val application = SlumberApplication.instance
                p62.s().a().j(ht4.d)
                // Posting to the main looper runs this work later on the main thread, whatever
                // thread called invoke.
                Handler(Looper.getMainLooper()).post(f55(updater, 2))
                return Unit
            }

            15 -> return ds0.C(self as zd6)

            16 -> {
                val owner: c63 = self as r55
                owner.lifecycle.a(hu4(0, owner))
                return Unit
            }

            // Does nothing, so invoke returns self.
            17 -> {}

            18 -> {
                val descriptor = self as z85
                result = nz.n(descriptor, descriptor.k)
            }

            19 -> {
                (self as SharedAudioPlayerViewModel).playOrLoadPrimary()
                return Unit
            }

            20 -> {
                val fragment = self as SleepSessionFragment
                val viewLifecycleOwner: c63 = fragment.viewLifecycleOwner
                n62.m(viewLifecycleOwner).launchMain(wg5(fragment, null, 1))
                return Unit
            }

            21 -> {
                val context: Context = self as SlumberBackupAgent
                val stable = SlumberBackupAgent.stable
                // requireNonNull throws NullPointerException when the application context is null.
                return PrefsHolder(Objects.requireNonNull(context.applicationContext))
            }

            22 -> return MideTecPlayer.lazyInitializer(self as MideTecPlayer)

            23 -> return TrackPreviewDialog.lazyInitializer(self as TrackPreviewDialog)

            24 -> {
                ri1.a(self as uj6)
                return Unit
            }

            25 -> {
                val workManager = self as gk6
                val database: WorkDatabase = workManager.c
                val context: Context = workManager.a
                val tag = ts5.C
                // This step only runs on API level 34 and higher.
                if (Build.VERSION.SDK_INT >= 34) {
                    ap2.b(context).cancelAll()
                }
                // The nullable cast lets a missing JobScheduler pass through to the lookup below.
                val jobScheduler = context.getSystemService("jobscheduler") as JobScheduler?
                val pendingJobs = ts5.f(context, jobScheduler)
                // Each pending job is cancelled by its id, and a null or empty list skips the
                // loop.
                if (pendingJobs != null && !pendingJobs.isEmpty()) {
                    for (jobInfo in pendingJobs) {
                        ts5.a(jobScheduler, jobInfo.id)
                    }
                }
                (bn4.t0(database.w().a, false, true, lo4(24)) as Number).toInt()
                // Runs after the pending jobs are cancelled and the database call above has
                // finished.
                q65.b(workManager.b, database, workManager.e)
                return Unit
            }

            else -> return (self as Worker).d()
        }
        return result
    }
}
