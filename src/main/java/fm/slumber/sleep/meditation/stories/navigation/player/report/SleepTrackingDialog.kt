/*
 * Shows sleep tracking pages in a ViewPager2 linked to a TabLayout inside a full-screen,
 * transparent dialog. A receiver registered in onCreate and removed in onDestroy calls refreshTabs
 * on every tracking status broadcast. When the view is created, it may ask for the activity
 * recognition permission. The number of requests is kept in shared preferences, and no further
 * request is made after two. Without the permission, every tab after the first is disabled. When
 * the view is destroyed, the dialog either pauses the shared audio player or posts a fragment
 * result to the audio player's key.
 */
package fm.slumber.sleep.meditation.stories.navigation.player.report

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavArgsLazy
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.application.SlumberApplication
import kotlin.Pair
import studios.slumber.common.Logger
import studios.slumber.common.analytics.AnalyticsCoordinator
import studios.slumber.common.analytics.Event
import studios.slumber.common.dialog.AnimatedDialog
import studios.slumber.common.extensions.bindUIOrientationBased
import studios.slumber.common.extensions.broadcastManager
import studios.slumber.common.extensions.isExpandedLandscape
import studios.slumber.common.insets.ApplicationInsetsViewModel
import unnamed.ClickHandler
import unnamed.DialogSleepTrackingBinding
import unnamed.FragmentArgumentsSupplier
import unnamed.ObserverAdapter
import unnamed.SharedAudioPlayerViewModel
import unnamed.SleepTrackingCallback
import unnamed.SleepTrackingBindingInflater
import unnamed.SleepTrackingDialogArgs
import unnamed.SleepTrackingLazyInitializer
import unnamed.AnalyticsFragmentAdapter
import unnamed.SleepTrackingTabConfigurator
import unnamed.refreshTabs
import unnamed.wakeupReport

class SleepTrackingDialog : AnimatedDialog<DialogSleepTrackingBinding>(
    isFullscreen = true,
    isTransparent = true,
    inflate = SleepTrackingBindingInflater
) {

    override fun getTheme(): Int = R.style.Theme_Slumber_Dialog

    /**
     * Navigation arguments are parsed lazily from the bundle the supplier returns, so args.value
     * is only safe once the fragment has its arguments.
     */
    val args = NavArgsLazy(SleepTrackingDialogArgs::class, FragmentArgumentsSupplier(8, this) as () -> Bundle)

    /**
     * Scoped to the activity, so other fragments of the same activity get the same instance. It is
     * created on the first value access, and requireActivity throws if the fragment is not
     * attached at that point.
     */
    val viewModel = ViewModelLazy(
        SharedAudioPlayerViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelProviderFactory },
        { requireActivity().defaultViewModelCreationExtras }
    )

    val insetsViewModel = ViewModelLazy(
        ApplicationInsetsViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelProviderFactory },
        { requireActivity().defaultViewModelCreationExtras }
    )

    // Tabs shown by the view pager.
    val tabList = lazy(SleepTrackingLazyInitializer(this, 0))

    /**
     * Lazily created, and only read in onViewCreated, where its value is cast to
     * ActivityResultLauncher<String> to request the permission.
     */
    val permissionLauncher = lazy(SleepTrackingLazyInitializer(this, 1))

    // Listens for tracking session status broadcasts.
    val sleepPhaseReceiver = object : BroadcastReceiver() {
        // Ignores the intent, which may be null, and refreshes on every broadcast that matches the
        // filter.
        override fun onReceive(context: Context, intent: Intent?) = refreshTabs()
    }

    override fun onCreate(savedInstanceState: Bundle?) = super.onCreate(savedInstanceState).also {
        // Registered here rather than in onViewCreated, so status updates keep arriving for the
        // whole fragment lifetime. If broadcastManager returns null, the safe call skips
        // registration, and the matching unregister is skipped too.
        broadcastManager()?.registerReceiver(
            /* receiver = */ sleepPhaseReceiver,
            /* filter = */ IntentFilter("kTrackingSessionStatusUpdated")
        )
    }

    /**
     * Reapplies the same guideline binding as onViewCreated, so the app bar follows the new
     * orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        bindUIOrientationBased(
            listOf(requireBinding.toolbar.appbar),
            R.id.startGuideline,
            R.id.endGuideline
        )
    }

    override fun onDestroy() {
        broadcastManager()?.unregisterReceiver(sleepPhaseReceiver)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // In expanded landscape playback is paused. Otherwise the audio player's result key gets this
        // class name as the "source" entry.
        if (this.isExpandedLandscape()) {
            (viewModel.value as SharedAudioPlayerViewModel).setPlaying(false)
        } else {
            // The key is the audio player dialog's class name, so only a listener registered under
            // that string receives the "source" entry.
            setFragmentResult(
                "fm.slumber.sleep.meditation.stories.navigation.player.AudioPlayerDialog",
                bundleOf(Pair("source", SleepTrackingDialog::class.java.name))
            )
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) = super.onViewCreated(view, savedInstanceState).also {
        bindUIOrientationBased(
            listOf(requireBinding.toolbar.appbar),
            R.id.startGuideline,
            R.id.endGuideline
        )

        val toolbar = requireBinding.toolbar
        val viewPager = toolbar.viewPager as ViewPager2
        val back: View = toolbar.back as ImageButton
        val tabLayout = toolbar.tabs as TabLayout

        back.setOnClickListener(ClickHandler(8, this))

        // Mode 0 is Context.MODE_PRIVATE.
        val context = SlumberApplication.appContext()
        val sharedPreferences = context.getSharedPreferences(
            "com.midetec.slumber.preference_file_key",
            0
        )
        // Read once and reused by both permission checks below.
        val sdkInt = Build.VERSION.SDK_INT

        // Below API 29 the first branch is never taken, so a request still happens if the other
        // two checks pass. For example, with permission missing, no manual disable and a stored
        // count of 1, the launcher runs and the count becomes 2. The next opening then stops at
        // the count check.
        if (
            sdkInt >= Build.VERSION_CODES.Q
            && ContextCompat.checkSelfPermission(SlumberApplication.appContext(), Manifest.permission.ACTIVITY_RECOGNITION)
            == PackageManager.PERMISSION_GRANTED
        ) {
            /**
             * The activity recognition permission is already granted.
             */
        } else if (
            sharedPreferences.getBoolean("sleepTrackingManuallyDisabledKey", false)
        ) {
            /**
             * Sleep tracking was turned off manually.
             */
        } else if (
            sharedPreferences.getLong("sleepTrackingPermissionRequestCountKey", 0L) >= 2L
        ) {
            /**
             * The permission has already been requested twice.
             */
        } else {
            (permissionLauncher.value as ActivityResultLauncher<String>).launch(Manifest.permission.ACTIVITY_RECOGNITION)

            // Reads the count a second time instead of reusing the value compared above; the
            // result is the same.
            val incrementedValue =
                sharedPreferences.getLong("sleepTrackingPermissionRequestCountKey", 0L) + 1L

            val editor = sharedPreferences.edit()
            editor.putLong("sleepTrackingPermissionRequestCountKey", incrementedValue)

            // The new count is reported as a string user property before the edit is committed.
            Logger.updateUserProperties(
                context,
                mapOf(
                    Pair("sleepTrackingPermissionRequestCount", incrementedValue.toString())
                )
            )
            // apply commits asynchronously, and no other preference is changed in this edit.
            editor.apply()
        }

        viewPager.apply {
            // Keeps one page on each side of the current page alive off screen.
            offscreenPageLimit = 1
            adapter = AnalyticsFragmentAdapter(
                childFragmentManager,
                viewLifecycleOwner.lifecycle
            )
            // Swiping is disabled, so pages change only when a tab is selected.
            isUserInputEnabled = false
        }

        // attach needs the pager's adapter already set, which is why the adapter is assigned
        // above. autoRefresh is true, so the tabs are rebuilt when the adapter's data changes.
        TabLayoutMediator(tabLayout, viewPager, true, SleepTrackingTabConfigurator(this)).attach()

        if (
            sdkInt >= Build.VERSION_CODES.Q
            && ContextCompat.checkSelfPermission(SlumberApplication.appContext(), Manifest.permission.ACTIVITY_RECOGNITION)
            == PackageManager.PERMISSION_GRANTED
        ) {
            /**
             * The activity recognition permission is already granted.
             */
        } else {
            /**
             * Without the permission only the first tab stays enabled.
             */
            tabLayout.setTabTextColors(
                ContextCompat.getColorStateList(requireContext(), R.color.sleep_tracking_tab_text)
            )

            (tabLayout.getChildAt(0) as ViewGroup).apply {
                // The TabLayout's first child is the strip that holds the tab views, and index 0
                // is left enabled. With three tabs, positions 1 and 2 are disabled; with one tab
                // or none, the loop does not run.
                val size = (tabList.value as List<*>).size
                for (tabPosition in 1..<size) {
                    (getChildAt(tabPosition) as TabLayout.TabView).isEnabled = false
                }
            }
        }

        (insetsViewModel.value as ApplicationInsetsViewModel).insets.observe(
            viewLifecycleOwner,
            ObserverAdapter(SleepTrackingCallback(0, this), 5)
        )

        // The wakeup report runs only when the dialog opens as the report of a stored session (an
        // id above zero). The task is bound to the view lifecycle, so it is cancelled when the view
        // is destroyed.
        if (
            (args.value as SleepTrackingDialogArgs).isWakeupReport
            && (args.value as SleepTrackingDialogArgs).wakeupReportSessionId > 0L
        ) {
            // The session id is known to be above zero here because of the condition.
            wakeupReport((args.value as SleepTrackingDialogArgs).wakeupReportSessionId)

            // Logged after the report is started, and only on this path.
            AnalyticsCoordinator.logEvent(Event("sleep_tracking_wakeup_report"))
        }
    }

}
