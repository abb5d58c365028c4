package unnamed

import android.view.View
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import com.google.android.material.badge.ExperimentalBadgeUtils

/** A badge and the view it marks. */
class BadgeHolder(val badge: BadgeDrawable)

/** Attaches the badge of [holder] to [view] ([kind] 1). */
class BadgeRunnable(val holder: BadgeHolder, val view: View, val kind: Int) : Runnable {
    @OptIn(ExperimentalBadgeUtils::class)
    override fun run() {
        BadgeUtils.attachBadgeDrawable(holder.badge, view)
    }
}
