/*
 * Adapts thirteen PaywallDialog callbacks to the Function1 shape: caseIndex, fixed at
 * construction, picks which dialog method receives the argument, and every call returns
 * Unit.INSTANCE. One class can thus be handed out wherever the dialog needs a one-argument
 * callback, with a different index per use.
 */
package unnamed;

import android.view.View;

import com.revenuecat.purchases.Offering;

import fm.slumber.sleep.meditation.stories.notification.dialogs.paywall.PaywallDialog;
import fm.slumber.sleep.meditation.stories.notification.dialogs.paywall.PaywallItem;
import fm.slumber.sleep.meditation.stories.notification.dialogs.paywall.PaywallState;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import studios.slumber.common.insets.ApplicationInsets;

public final class PaywallDialogHandler implements Function1<Object, Unit> {
    /**
     * Cases 0 to 11 each name one handler; any other value, negatives included, goes to
     * onRestoreClicked.
     */
    public final int caseIndex;
    public final PaywallDialog dialog;

    public PaywallDialogHandler(PaywallDialog paywallDialog, int i) {
        this.caseIndex = i;
        this.dialog = paywallDialog;
    }

    @Override
    public final Unit invoke(Object object) {
        // The argument is cast to the handler's parameter type, so an argument of the wrong type
        // for the chosen case throws ClassCastException before the dialog is called.
        switch (this.caseIndex) {
            case 0:
                this.dialog.onPreviewClicked((View) object);
                return Unit.INSTANCE;
            case 1:
                this.dialog.onInsetsChanged((ApplicationInsets) object);
                return Unit.INSTANCE;
            case 2:
                this.dialog.onPriceDetailsChanged((String) object);
                return Unit.INSTANCE;
            case 3:
                this.dialog.onPreviewAvailabilityChanged((Boolean) object);
                return Unit.INSTANCE;
            case 4:
                // The Pair is passed raw, with no check of its element types here.
                this.dialog.onButtonStateChanged((Pair) object);
                return Unit.INSTANCE;
            case 5:
                this.dialog.onStateChanged((PaywallState) object);
                return Unit.INSTANCE;
            case 6:
                this.dialog.onOfferLoaded((Offering) object);
                return Unit.INSTANCE;
            case 7:
                this.dialog.onDismissRequested((Boolean) object);
                return Unit.INSTANCE;
            case 8:
                this.dialog.onSnackbarVisibilityChanged((Boolean) object);
                return Unit.INSTANCE;
            case 9:
                this.dialog.onItemSelected((PaywallItem) object);
                return Unit.INSTANCE;
            case 10:
                this.dialog.onPrimaryPurchaseClicked((View) object);
                return Unit.INSTANCE;
            case 11:
                this.dialog.onSecondaryPurchaseClicked((View) object);
                return Unit.INSTANCE;
            // This is also where 12, the last handler, lands.
            default:
                this.dialog.onRestoreClicked((View) object);
                return Unit.INSTANCE;
        }
    }
}
