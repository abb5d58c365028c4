package studios.slumber.common.extensions

import org.threeten.bp.Period

/**
 * The period's length in days, counting a year as 365 days and a month as 30.
 */
fun Period.getAmountInDays(): Long = years * 365L + months * 30L + days
