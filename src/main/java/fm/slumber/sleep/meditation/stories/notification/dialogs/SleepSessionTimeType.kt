/*
 * Distinguishes two sleep session time kinds: bed time and wake time.
 */
package fm.slumber.sleep.meditation.stories.notification.dialogs

enum class SleepSessionTimeType {
    BED_TIME,
    WAKE_TIME
}
