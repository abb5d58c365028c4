/*
 * Supplies a ViewPager2 with three fixed pages: a sleep session page, then report pages for 7 and
 * 30 days. It logs an analytics event whenever a page's fragment is created.
 */
package unnamed

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import studios.slumber.common.analytics.AnalyticsCoordinator
import studios.slumber.common.analytics.Event

class AnalyticsFragmentAdapter(fm: FragmentManager, titleCollection: Lifecycle) : FragmentStateAdapter(fm, titleCollection) {
    /**
     * The fragment instances are built once with the adapter and returned by position, so their
     * order must match eventNames.
     */
    val fragments = listOf(
        SleepSessionFragment(),
        ReportFragment().apply {
            this.arguments = Bundle().apply {
                putInt("reportLength", 7)
            }
        },
        ReportFragment().apply {
            this.arguments = Bundle().apply {
                putInt("reportLength", 30)
            }
        })

    // Analytics event logged when the tab at the same position is shown
    val eventNames = listOf(
        "sleep_tracking_tab_day",
        "sleep_tracking_tab_week",
        "sleep_tracking_tab_month")

    override fun createFragment(position: Int): Fragment {
        // This logs on each creation. FragmentStateAdapter calls createFragment only when it holds
        // no fragment for that position. A position outside 0..2 throws IndexOutOfBoundsException
        // here.
        AnalyticsCoordinator.logEvent(Event(eventNames[position]))
        return fragments[position]
    }

    override fun getItemCount(): Int = fragments.size
}
