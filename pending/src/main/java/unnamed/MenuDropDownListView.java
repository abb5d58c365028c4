/*
 * Drop-down list for menus that reports hover changes to a listener and maps arrow keys to opening
 * and closing submenus. The constructor uses the layout direction to pick which arrow expands and
 * which collapses, and onKeyDown acts on that pair. onHoverEvent keeps the item under the pointer
 * in hoveredItem, so the listener gets one exit and one enter per change. Both methods unwrap a
 * HeaderViewListAdapter to reach the MenuAdapter underneath.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import androidx.appcompat.view.menu.ListMenuItemView;

public final class MenuDropDownListView extends DropDownListView {

    /**
     * Key that closes the menu: KEYCODE_DPAD_LEFT (21) in left-to-right layouts and DPAD_RIGHT
     * (22) in right-to-left ones; expandKeyCode holds the other arrow.
     */
    public final int collapseKeyCode;
    public final int expandKeyCode;
    /**
     * When null, hover events go straight to the superclass and nothing is tracked.
     */
    public MenuItemHoverListener hoverListener;
    /**
     * The item last reported as entered, or null; compared with the current item to decide which
     * callbacks fire.
     */
    public MenuItemImpl hoveredItem;

    public MenuDropDownListView(Context context, boolean hoverEnabled) {
        super(context, hoverEnabled);
        int config = context.getResources().getConfiguration().getLayoutDirection();

        // Right-to-left layouts swap the expand and collapse arrow keys.
        if (1 == config) {
            expandKeyCode = 21;
            collapseKeyCode = 22;
        } else {
            expandKeyCode = 22;
            collapseKeyCode = 21;
        }
    }

    @Override
    public final boolean onHoverEvent(MotionEvent event) {
        if (hoverListener == null) {
            return super.onHoverEvent(event);
        }
        ListAdapter adapter = getAdapter();
        int type = 0;
        MenuAdapter adapterWrapped;

        if (adapter instanceof HeaderViewListAdapter) {
            HeaderViewListAdapter header = (HeaderViewListAdapter) adapter;
            // Header rows come before adapter items, so their count is subtracted from the list
            // position. With one header, list position 3 maps to item 2, and position 0 maps to
            // -1, which gives no item.
            type = header.getHeadersCount();
            adapterWrapped = (MenuAdapter) header.getWrappedAdapter();
        } else {
            adapterWrapped = (MenuAdapter) adapter;
        }

        MenuItemImpl item = null;
        // Action 10 is ACTION_HOVER_EXIT. Leaving the list keeps item null, so the previous item
        // gets its exit callback.
        if (event.getAction() != 10) {
            int positionX = (int) event.getX();
            int positionY = (int) event.getY();
            int position = pointToPosition(positionX, positionY);

            if (position != -1 && (position = position - type) >= 0 && position < adapterWrapped.getCount()) {
                item = adapterWrapped.getItem(position);
            }
        }

        MenuItemImpl prevItem = hoveredItem;
        // Exit is reported for the old item before enter for the new one, and nothing fires while
        // the pointer stays on the same item.
        if (prevItem != item) {
            MenuBuilder adapterMenu = adapterWrapped.adapterMenu;

            if (prevItem != null) {
                hoverListener.onItemHoverExit(adapterMenu, prevItem);
            }

            hoveredItem = item;

            if (item != null) {
                hoverListener.onItemHoverEnter(adapterMenu, item);
            }
        }

        return super.onHoverEvent(event);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        ListMenuItemView selectedItem = (ListMenuItemView) getSelectedView();
        ListAdapter adapter;

        // The expand key is consumed even when the item is disabled or has no submenu; only an
        // enabled item with a submenu is clicked, to open it.
        if (selectedItem != null && keyCode == expandKeyCode) {
            boolean enabled = selectedItem.isEnabled();

            if (enabled) {
                MenuItemImpl menuItem = selectedItem.getItemData();

                if (menuItem.hasSubMenu()) {
                    performItemClick(selectedItem, getSelectedItemPosition(), getSelectedItemId());
                }
            }

            return true;
        } else if (selectedItem != null && keyCode == collapseKeyCode) {
            // The collapse key clears the selection and closes the MenuBuilder behind the adapter,
            // passing false.
            setSelection(-1);
            adapter = getAdapter();
            MenuAdapter adapterReal;

            if (adapter instanceof HeaderViewListAdapter) {
                adapterReal = (MenuAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            } else {
                adapterReal = (MenuAdapter) adapter;
            }

            adapterReal.adapterMenu.close(false);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void setHoverListener(MenuItemHoverListener listener) {
        hoverListener = listener;
    }
}
