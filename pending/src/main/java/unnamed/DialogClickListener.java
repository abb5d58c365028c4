/*
 * Routes a dialog button click to one of several actions, chosen by the kind number. target holds
 * what that action needs: a Function0 for kinds 0 to 4, or a SimulatedStoreErrorDialogActivity for
 * any other kind.
 */
package unnamed;

import android.content.DialogInterface;

import com.revenuecat.purchases.SimulatedStoreErrorDialogActivity;
import com.revenuecat.purchases.utils.DefaultAlertDialogHelper;

import kotlin.jvm.functions.Function0;

// Shared click listener; the kind selects which action runs on the target.
public final class DialogClickListener implements DialogInterface.OnClickListener {
   public final int kind;

   public final Object target;

   public DialogClickListener(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      int kind = this.kind;
      Object target = this.target;
      switch (kind) {
         // Kinds 0 and 1 behave the same. They run the action if one was given, then dismiss the
         // dialog even when the action is null.
         case 0: {
            Function0 action = (Function0) target;
            if (action != null) {
               action.invoke();
            }
            dialog.dismiss();
            return;
         }
         case 1: {
            Function0 action = (Function0) target;
            if (action != null) {
               action.invoke();
            }
            dialog.dismiss();
            return;
         }
         // Kinds 2 to 4 pass the action, the dialog and the button index to a
         // DefaultAlertDialogHelper method, and do not dismiss the dialog here.
         case 2:
            DefaultAlertDialogHelper.b((Function0) target, dialog, which);
            return;
         case 3:
            DefaultAlertDialogHelper.c((Function0) target, dialog, which);
            return;
         case 4:
            DefaultAlertDialogHelper.a((Function0) target, dialog, which);
            return;
         // Any kind outside 0 to 4, including negative values, lands here, so target must then be
         // the activity or the cast fails.
         default:
            SimulatedStoreErrorDialogActivity.a((SimulatedStoreErrorDialogActivity) target, dialog, which);
            return;
      }
   }
}
