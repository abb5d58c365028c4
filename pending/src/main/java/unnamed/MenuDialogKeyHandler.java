/*
 * Drives a menu shown as a list in an alert dialog. Clicks perform the chosen item, a tracked MENU
 * or BACK press closes the menu and the dialog, and other keys are tried as menu shortcuts.
 * Dismissing the dialog tells presenter the menu closed, and closing this menu dismisses the
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

public final class MenuDialogKeyHandler implements DialogInterface.OnKeyListener, DialogInterface.OnClickListener, DialogInterface.OnDismissListener, MenuPresenter {

	public NestedMenuBuilder menu;
	public MenuAlertDialog dialog;
	public ListMenuPresenter presenter;

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		MenuBuilder menuBuilder = this.menu;
		ListMenuPresenter listPresenter = this.presenter;
		// The adapter is built on the first click if the presenter has none yet, so which maps
		// onto its item positions.
		if (listPresenter.adapter == null) {
			listPresenter.adapter = new MenuAdapter(listPresenter);
		}
		menuBuilder.performItemAction(listPresenter.adapter.getItem(which), null, 0);
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		presenter.onCloseMenu(menu, true);
	}

	@Override
	public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
		MenuBuilder menuBuilder = this.menu;
		if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
			// Only a first, non-repeated press starts tracking, so that only a release paired with
			// it closes the menu; auto-repeat events fall through to the shortcut check.
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
				Window window = dialog.getWindow();
				if (window != null) {
					View decor = window.getDecorView();
					if (decor != null) {
						KeyEvent.DispatcherState ds = decor.getKeyDispatcherState();
						if (ds != null) {
							ds.startTracking(event, this);
							return true;
						}
					}
				}
			} else if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
				Window window = dialog.getWindow();
				if (window != null) {
					View decor = window.getDecorView();
					if (decor != null) {
						KeyEvent.DispatcherState ds = decor.getKeyDispatcherState();
						// The release closes the menu only if tracking began on the matching press
						// and the release was not canceled.
						if (ds != null && ds.isTracking(event)) {
							menuBuilder.close(true);
							dialogInterface.dismiss();
							return true;
						}
					}
				}
			}
		}
		return menuBuilder.performShortcut(keyCode, event, 0);
	}

	@Override
	public void onCloseMenu(MenuBuilder closedMenu, boolean allMenusAreClosing) {
		// A submenu closing on its own is ignored; only this menu or a close-all dismisses the
		// dialog.
		if (allMenusAreClosing || closedMenu == menu) {
			DialogBase dialogBase = this.dialog;
			if (dialogBase != null) {
				dialogBase.dismiss();
			}
		}
	}

	@Override
	public boolean onOpenSubMenu(MenuBuilder subMenu) {
		return false;
	}
}
