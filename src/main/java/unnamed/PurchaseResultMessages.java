/*
 * Turns a PurchaseResult into a long toast on the given activity. showPurchaseFailure reports only
 * failed purchases, and showRestoreFeedback reports failed restores, a restore with no prior
 * purchase, and successful restores. Both methods do nothing when activity is null.
 */
package unnamed;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.revenuecat.purchases.PurchasesError;

import fm.slumber.sleep.meditation.stories.R;
import studios.slumber.common.purchases.domain.PurchaseResult;
import studios.slumber.common.purchases.domain.SlumberPurchaseError;

/**
 * Shows toasts for the result of a purchase or restore attempt.
 */
public abstract class PurchaseResultMessages {
    public static final void showPurchaseFailure(PurchaseResult result, FragmentActivity activity) {
        // RestoreSuccess and PurchaseSuccess produce no toast, and result types other than
        // PurchaseFail fall through without one.
        if (activity != null && !(result instanceof PurchaseResult.RestoreSuccess)) {
            if (result instanceof PurchaseResult.PurchaseSuccess) {
                return;
            }
            if (result instanceof PurchaseResult.PurchaseFail) {
                String format = activity.getString(R.string.purchase_error_format);
                PurchaseResult.PurchaseFail fail = (PurchaseResult.PurchaseFail) result;
                PurchasesError error = fail.getError();
                // The error is read twice, once for its message and once for its code; when it is
                // null, both format arguments are null.
                String message = error != null ? error.getMessage() : null;
                PurchasesError codeError = fail.getError();
                Toast.makeText(activity,
                        String.format(format, new Object[]{message, codeError != null ? codeError.getCode() : null}),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    public static final void showRestoreFeedback(PurchaseResult result, FragmentActivity activity) {
        if (activity != null) {
            // RestoreFail is tested first and returns, so such a result always gets the formatted
            // error toast and never reaches the Fail branch.
            if (result instanceof PurchaseResult.RestoreFail) {
                String format = activity.getString(R.string.purchase_error_format);
                PurchaseResult.RestoreFail fail = (PurchaseResult.RestoreFail) result;
                PurchasesError error = fail.getError();
                String message = error != null ? error.getMessage() : null;
                PurchasesError codeError = fail.getError();
                Toast.makeText(activity,
                        String.format(format, new Object[]{message, codeError != null ? codeError.getCode() : null}),
                        Toast.LENGTH_LONG).show();
                return;
            }
            if (result instanceof PurchaseResult.Fail) {
                // Only a Fail whose error is NoPriorPurchaseFound shows a message; a Fail with any
                // other error shows nothing.
                if (((PurchaseResult.Fail) result).getError() instanceof SlumberPurchaseError.NoPriorPurchaseFound) {
                    Toast.makeText(activity, activity.getString(R.string.restore_no_prior_purchase), Toast.LENGTH_LONG).show();
                    return;
                }
            } else if (result instanceof PurchaseResult.RestoreSuccess) {
                Toast.makeText(activity, activity.getString(R.string.restore_success), Toast.LENGTH_LONG).show();
            }
        }
    }
}
