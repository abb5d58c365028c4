/*
 * Adapts one of three StillAwakeDialog click handlers to a Kotlin Function1 that takes the clicked
 * View. The handler is chosen by the action code given at construction.
 */
package unnamed;

import android.view.View;

import fm.slumber.sleep.meditation.stories.notification.dialogs.StillAwakeDialog;

import kotlin.jvm.functions.Function1;

public final class DialogClickDispatcher implements Function1 {
    public final int action;
    public final StillAwakeDialog dialog;

    public DialogClickDispatcher(StillAwakeDialog dialog, int i) {
        this.action = i;
        this.dialog = dialog;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int i = this.action;
        StillAwakeDialog dialog = this.dialog;
        View it = (View) obj;
        // Code 0 runs the first action and 1 the second; any other value, not only 2, runs the
        // third.
        switch (i) {
            case 0:
                return StillAwakeDialog.onFirstActionClicked(dialog, it);
            case 1:
                return StillAwakeDialog.onSecondActionClicked(dialog, it);
            default:
                return StillAwakeDialog.onThirdActionClicked(dialog, it);
        }
    }
}
