package unnamed;

import android.view.View;

import com.revenuecat.purchases.Offering;

import fm.slumber.sleep.meditation.stories.notification.dialogs.paywall.PaywallDialog;
import fm.slumber.sleep.meditation.stories.notification.dialogs.paywall.PaywallItem;
import fm.slumber.sleep.meditation.stories.notification.dialogs.paywall.PaywallState;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

import studios.slumber.common.insets.ApplicationInsets;

/**
 * One class serves as thirteen callbacks, with caseIndex choosing which PaywallDialog handler
 * receives the argument. The argument is cast to that handler's type, so an index paired with the
 * wrong value type throws ClassCastException.
 */
public final class PaywallDialogHandler implements Function1 {
    public final int caseIndex;
    public final PaywallDialog dialog;

    public PaywallDialogHandler(PaywallDialog paywallDialog, int i) {
        this.caseIndex = i;
        this.dialog = paywallDialog;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.caseIndex) {
            case 0:
                return PaywallDialog.onPreviewClicked(this.dialog, (View) object);
            case 1:
                return PaywallDialog.onInsetsChanged(this.dialog, (ApplicationInsets) object);
            case 2:
                return PaywallDialog.onTitleChanged(this.dialog, (String) object);
            case 3:
                return PaywallDialog.onProgressVisibilityChanged(this.dialog, (Boolean) object);
            case 4:
                return PaywallDialog.onPriceDetailsChanged(this.dialog, (Pair) object);
            case 5:
                return PaywallDialog.onStateChanged(this.dialog, (PaywallState) object);
            case 6:
                return PaywallDialog.onOfferLoaded(this.dialog, (Offering) object);
            case 7:
                return PaywallDialog.onDismissRequested(this.dialog, (Boolean) object);
            case 8:
                return PaywallDialog.onSnackbarVisibilityChanged(this.dialog, (Boolean) object);
            case 9:
                return PaywallDialog.onItemSelected(this.dialog, (PaywallItem) object);
            case 10:
                return PaywallDialog.onPrimaryPurchaseClicked(this.dialog, (View) object);
            case 11:
                return PaywallDialog.onSecondaryPurchaseClicked(this.dialog, (View) object);
            // Every index other than 0 to 11 goes to the restore handler.
            default:
                return PaywallDialog.onRestoreClicked(this.dialog, (View) object);
        }
    }
}
