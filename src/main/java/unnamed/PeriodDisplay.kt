package unnamed

import android.content.res.Resources
import fm.slumber.sleep.meditation.stories.R
import org.threeten.bp.Period

/**
 * The period as the offer texts show it, in its largest whole unit: "1 year", "3 months", "7 days".
 */
fun Period.toDisplayText(resources: Resources): String = when {
    years > 0 && months == 0 && days == 0 -> resources.getQuantityString(R.plurals.n_years, years, years)
    toTotalMonths() > 0 && days == 0 -> toTotalMonths().toInt().let { resources.getQuantityString(R.plurals.n_months, it, it) }
    else -> (toTotalMonths() * 30 + days).toInt().let { resources.getQuantityString(R.plurals.n_days, it, it) }
}
