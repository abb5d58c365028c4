/*
 * Paywall loading states: not loaded yet, items ready to show, or failed.
 */
package fm.slumber.sleep.meditation.stories.notification.dialogs.paywall

sealed class PaywallState {

    data object Init : PaywallState()

    data class Ready(val items: List<PaywallItem>) : PaywallState()

    data object Error : PaywallState()
}
