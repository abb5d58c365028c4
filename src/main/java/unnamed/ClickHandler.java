/*
 * Single click listener whose behaviour is chosen by an action code; the target object is cast to
 * the type that action expects. Codes 1, 3, 5 and 8 pop the navigation back stack of a dialog or
 * fragment. Code 0 clears a text field, 6 toggles password masking, 2 toggles a checkable, 4
 * dismisses a date picker and 7 reloads paywall offers. Every other code forwards the click to the
 * track survey dialog. A target of the wrong type for its code fails with ClassCastException on
 * click.
 */
package unnamed;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.textfield.TextInputLayout;

import fm.slumber.sleep.meditation.stories.navigation.player.DelayedEndingDialog;
import fm.slumber.sleep.meditation.stories.navigation.player.report.SleepTrackingDialog;
import fm.slumber.sleep.meditation.stories.navigation.promotion.OfferDialog;
import fm.slumber.sleep.meditation.stories.notification.dialogs.TrackSurveyDialog;
import fm.slumber.sleep.meditation.stories.notification.dialogs.paywall.PaywallDialog;
import fm.slumber.sleep.meditation.stories.presentation.manage_storage.ManageStorageFragment;

public final class ClickHandler implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ClickHandler(int i, Object obj) {
        this.action = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        Object obj = this.target;
        switch (i) {
            case 0:
                TextInputLayout clearTextEndIconDelegate = (TextInputLayout) obj;
                EditText editText = clearTextEndIconDelegate.getEditText();
                if (editText != null) {
                    Editable text = editText.getText();
                    // Moves focus into the edit text only if the clicked view held focus, so
                    // clearing does not shift focus otherwise.
                    if (view.hasFocus()) {
                        clearTextEndIconDelegate.getEditText().requestFocus();
                    }
                    if (text != null) {
                        text.clear();
                    }
                    // Refreshes the end icon after the text change so its drawable state matches
                    // the cleared field.
                    clearTextEndIconDelegate.refreshEndIconDrawableState();
                }
                break;
            case 1:
                NavHostFragment.findNavController((DelayedEndingDialog) obj).popBackStack();
                break;
            case 2:
                ((Checkable) obj).toggle();
                break;
            case 3:
                NavHostFragment.findNavController((ManageStorageFragment) obj).popBackStack();
                break;
            case 4:
                ((MaterialDatePicker<?>) obj).dismiss();
                break;
            case 5:
                NavHostFragment.findNavController((OfferDialog) obj).popBackStack();
                break;
            case 6:
                TextInputLayout passwordToggleHandler = (TextInputLayout) obj;
                TextView textView = passwordToggleHandler.getEditText();
                if (textView != null) {
                    // Captured before the transformation changes so the cursor can be put back
                    // afterwards. A value of -1 means no selection, and the restore below is
                    // skipped.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView textView2 = passwordToggleHandler.getEditText();
                    // The field counts as masked only when its current transformation is a
                    // PasswordTransformationMethod; any other transformation, or none, is treated
                    // as visible.
                    boolean masked = textView2 != null && (textView2.getTransformationMethod() instanceof PasswordTransformationMethod);
                    TextView textView3 = passwordToggleHandler.getEditText();
                    // Masked text is revealed by removing the transformation; otherwise the
                    // password transformation is applied.
                    if (masked) {
                        textView3.setTransformationMethod(null);
                    } else {
                        textView3.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        passwordToggleHandler.getEditText().setSelection(selectionEnd);
                    }
                    passwordToggleHandler.refreshEndIconDrawableState();
                    break;
                }
                break;
            case 7:
                ((PaywallDialog) obj).onReloadOffersClicked(view);
                break;
            case 8:
                NavHostFragment.findNavController((SleepTrackingDialog) obj).popBackStack();
                break;
            // Catches every code outside 0 to 8.
            default:
                TrackSurveyDialog.onOptionClicked((TrackSurveyDialog) obj, view);
                break;
        }
    }
}
