package unnamed;

import android.widget.PopupWindow;

/**
 * Forwards the dismissal of a popup window to its host.
 */
public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    /**
     * Host whose dismiss() runs every time the popup window is dismissed.
     */
    public final PopupHost host;

    public PopupDismissListener(PopupHost host) {
        this.host = host;
    }

    @Override
    public final void onDismiss() {
        host.dismiss();
    }
}
