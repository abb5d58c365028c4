/*
 * Wraps accessibility node actions so that each pairs a platform
 * AccessibilityNodeInfo.AccessibilityAction with its integer id, an optional argument class and an
 * optional handler. The static initializer builds one instance per known action when the class
 * loads, and keeps a few of them in named constants. Some framework constants exist only at newer
 * SDK levels, so on older devices those entries pass null and the constructor builds a fresh
 * AccessibilityAction from the resource id. Equality, hashing and getId2 read the wrapped platform
 * object, while toString reads the stored id.
 */
package unnamed;

import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo;

final public class AccessibilityActionCompat {
    /**
     * Holds the platform action, typed as Object. getId2 and toString cast it to
     * AccessibilityNodeInfo.AccessibilityAction, so it must hold one.
     */
    public final Object action;
    /**
     * Id given at construction. toString uses it to look up a symbolic name, while getId2 reads
     * the id from the wrapped action instead.
     */
    public final int actionId;
    /**
     * Class describing the arguments the action takes, or null when it takes none. For example,
     * SET_TEXT carries TextArgs, and ids 256 and 512 carry GranularityMoveArgs.
     */
    public final Class commandClass;
    /**
     * Optional handler. Every instance built in this class passes null here.
     */
    public final ViewCommandHandler detail;
    /**
     * Named shortcuts to instances the static initializer creates. The other instances built there
     * are not stored in any field.
     */
    public static final AccessibilityActionCompat SCROLL_UP;
    public static final AccessibilityActionCompat CLICK;
    public static final AccessibilityActionCompat SET_TEXT;
    public static final AccessibilityActionCompat SCROLL_BACKWARD;
    public static final AccessibilityActionCompat SCROLL_FORWARD;
    public static final AccessibilityActionCompat SHOW_ON_SCREEN_EXTRA;
    public static final AccessibilityActionCompat SCROLL_DOWN;

    static {
        // Standard node actions, keyed by their AccessibilityNodeInfo action ids.
        new AccessibilityActionCompat(1, (String)null);
        // The (String) null cast selects the label constructor, so the platform action is built
        // from the id with a null label and no argument class.
        new AccessibilityActionCompat(2, (String)null);
        new AccessibilityActionCompat(4, (String)null);
        new AccessibilityActionCompat(8, (String)null);
        // Id 16 is kept as CLICK, so callers can compare against it without rebuilding the action.
        CLICK = new AccessibilityActionCompat(16, (String)null);
        new AccessibilityActionCompat(32, (String)null);
        new AccessibilityActionCompat(64, (String)null);
        new AccessibilityActionCompat(128, (String)null);
        // These entries use the (int, Class) constructor, which attaches an argument class and
        // leaves the label null.
        new AccessibilityActionCompat(256, GranularityMoveArgs.class);
        new AccessibilityActionCompat(512, GranularityMoveArgs.class);
        new AccessibilityActionCompat(1024, HtmlElementMoveArgs.class);
        new AccessibilityActionCompat(2048, HtmlElementMoveArgs.class);
        // The forward and backward scroll ids, 4096 and 8192, are the ones kept as named constants
        // in this stretch.
        SCROLL_FORWARD = new AccessibilityActionCompat(4096, (String)null);
        SCROLL_BACKWARD = new AccessibilityActionCompat(8192, (String)null);
        new AccessibilityActionCompat(16384, (String)null);
        new AccessibilityActionCompat(32768, (String)null);
        new AccessibilityActionCompat(65536, (String)null);
        new AccessibilityActionCompat(131072, SelectionArgs.class);
        new AccessibilityActionCompat(262144, (String)null);
        new AccessibilityActionCompat(524288, (String)null);
        SHOW_ON_SCREEN_EXTRA = new AccessibilityActionCompat(1048576, (String) null);
        // SET_TEXT is both kept as a constant and given TextArgs as its argument class.
        SET_TEXT = new AccessibilityActionCompat(2097152, TextArgs.class);
        // From here each entry uses the full constructor with an android.R.id resource id. When
        // the first argument is an existing framework AccessibilityAction, that object is stored
        // as is rather than rebuilt.
        new AccessibilityActionCompat(
                AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_ON_SCREEN,
                android.R.id.accessibilityActionShowOnScreen,
                null,
                null,
                null);
        new AccessibilityActionCompat(
                AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_TO_POSITION,
                android.R.id.accessibilityActionScrollToPosition,
                null,
                null,
                ScrollPositionArgs.class);
        SCROLL_UP = new AccessibilityActionCompat(
                AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_UP,
                android.R.id.accessibilityActionScrollUp,
                null,
                null,
                null);
        new AccessibilityActionCompat(
                AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_LEFT,
                android.R.id.accessibilityActionScrollLeft,
                null,
                null,
                null);
        SCROLL_DOWN = new AccessibilityActionCompat(
                AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_DOWN,
                android.R.id.accessibilityActionScrollDown,
                null,
                null,
                null);
        new AccessibilityActionCompat(
                AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_RIGHT,
                android.R.id.accessibilityActionScrollRight,
                null,
                null,
                null);
        // Entries gated on SDK_INT pass null below that level, so the constructor falls back to
        // new AccessibilityAction(resourceId, null). For example, on SDK 28 page-up is built from
        // android.R.id.accessibilityActionPageUp.
        new AccessibilityActionCompat(
                Build.VERSION.SDK_INT >= 29
                        ? AccessibilityActions.pageUp()
                        : null,
                android.R.id.accessibilityActionPageUp,
                null,
                null,
                null);
        new AccessibilityActionCompat(
                Build.VERSION.SDK_INT >= 29
                        ? AccessibilityActions.pageDown()
                        : null,
                android.R.id.accessibilityActionPageDown,
                null,
                null,
                null);
        new AccessibilityActionCompat(
                Build.VERSION.SDK_INT >= 29
                        ? AccessibilityActions.pageLeft()
                        : null,
                android.R.id.accessibilityActionPageLeft,
                null,
                null,
                null);
        new AccessibilityActionCompat(
                Build.VERSION.SDK_INT >= 29
                        ? AccessibilityActions.pageRight()
                        : null,
                android.R.id.accessibilityActionPageRight,
                null,
                null,
                null);
        new AccessibilityActionCompat(
                AccessibilityNodeInfo.AccessibilityAction.ACTION_CONTEXT_CLICK,
                android.R.id.accessibilityActionContextClick,
                null,
                null,
                null);
        // Set-progress carries ProgressArgs whether its platform object came from the framework or
        // was built locally. Move-window below does the same with WindowMoveArgs.
        new AccessibilityActionCompat(
                Build.VERSION.SDK_INT >= 24
                        ? AccessibilityActions.setProgress()
                        : null,
                android.R.id.accessibilityActionSetProgress,
                null,
                null,
                ProgressArgs.class);
        new AccessibilityActionCompat(
                Build.VERSION.SDK_INT >= 26
                        ? AccessibilityActions.moveWindow()
                        : null,
                android.R.id.accessibilityActionMoveWindow,
                null,
                null,
                WindowMoveArgs.class);
        new AccessibilityActionCompat(
                Build.VERSION.SDK_INT >= 28
                        ? AccessibilityActions.showTooltip()
                        : null,
                android.R.id.accessibilityActionShowTooltip,
                null,
                null,
                null);
        new AccessibilityActionCompat(
                Build.VERSION.SDK_INT >= 28
                        ? AccessibilityActions.hideTooltip()
                        : null,
                android.R.id.accessibilityActionHideTooltip,
                null,
                null,
                null);
        new AccessibilityActionCompat(
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                        ? AccessibilityActions.pressAndHold()
                        : null,
                android.R.id.accessibilityActionPressAndHold,
                null,
                null,
                null);
        new AccessibilityActionCompat(
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                        ? AccessibilityActions.imeEnter()
                        : null,
                android.R.id.accessibilityActionImeEnter,
                null,
                null,
                null);
        new AccessibilityActionCompat(
                Build.VERSION.SDK_INT >= 32
                        ? AccessibilityActions.dragStart()
                        : null,
                android.R.id.accessibilityActionDragStart,
                null,
                null,
                null);
        new AccessibilityActionCompat(
                Build.VERSION.SDK_INT >= 32
                        ? AccessibilityActions.dragDrop()
                        : null,
                android.R.id.accessibilityActionDragDrop,
                null,
                null,
                null);
        new AccessibilityActionCompat(
                Build.VERSION.SDK_INT >= 32
                        ? AccessibilityActions.dragCancel()
                        : null,
                android.R.id.accessibilityActionDragCancel,
                null,
                null,
                null);
        new AccessibilityActionCompat(
                Build.VERSION.SDK_INT >= 33
                        ? AccessibilityActions.showTextSuggestions()
                        : null,
                android.R.id.accessibilityActionShowTextSuggestions,
                null,
                null,
                null);
        // The level-34 action comes from a separate helper, but it follows the same null fallback
        // as the entries above.
        new AccessibilityActionCompat(
                Build.VERSION.SDK_INT >= 34
                        ? Api34Actions.scrollInDirection()
                        : null,
                android.R.id.accessibilityActionScrollInDirection,
                null,
                null,
                null);

        final SdkVersionHolder holder = SdkVersionHolder.INSTANCE;
        // Requires both SDK_INT of at least 36 and a passing full SDK version check. Otherwise the
        // action is rebuilt from the raw id 16908383.
        new AccessibilityActionCompat(
                Build.VERSION.SDK_INT >= 36 && SdkVersions.fullSdkVersion() >= 3600001
                        ? Api36Actions.latestAction()
                        : null,
                16908383,
                null,
                null,
                null);
    }

    /**
     * Stores the id, handler and argument class exactly as given. Only the action object depends
     * on the null check below, and the label is used only when that object is built here.
     */
    public AccessibilityActionCompat(Object action, int i, CharSequence charSequence, ViewCommandHandler viewCommandHandler, Class cls) {
        actionId = i;
        detail = viewCommandHandler;
        if (action == null) {
            this.action = new AccessibilityNodeInfo.AccessibilityAction(i, charSequence);
        } else {
            this.action = action;
        }
        commandClass = cls;
    }

    /**
     * Returns the wrapped platform action's id. For entries given a framework constant, this comes
     * from that object rather than from actionId.
     */
    public final int getId2() {
        return ((AccessibilityNodeInfo.AccessibilityAction) action).getId();
    }

    /**
     * Builds an action with an argument class and with no label or handler.
     */
    public AccessibilityActionCompat(int i, Class cls) {
        this((Object) null, i, (CharSequence) null, (ViewCommandHandler) null, cls);
    }

    /**
     * Builds an action labelled with the given string, with no handler or argument class.
     */
    public AccessibilityActionCompat(int i, String str) {
        this((Object) null, i, (CharSequence) str, (ViewCommandHandler) null, (Class) null);
    }

    /**
     * Compares only the wrapped action objects, so id, handler and argument class play no part.
     * Two instances are equal exactly when their actions are equal or both are null.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof AccessibilityActionCompat)) {
            return false;
        }
        AccessibilityActionCompat accessibilityActionCompat = (AccessibilityActionCompat) obj;
        Object obj2 = this.action;
        if (obj2 == null) {
            if (accessibilityActionCompat.action != null) {
                return false;
            }
        } else if (!obj2.equals(accessibilityActionCompat.action)) {
            return false;
        }
        return true;
    }

    /**
     * Consistent with equals: it hashes only the wrapped action and gives 0 for a null action.
     */
    @Override
    public final int hashCode() {
        Object obj = this.action;
        return obj != null ? obj.hashCode() : 0;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("AccessibilityActionCompat: ");
        // The output is the fixed prefix followed by the symbolic name for actionId, or by the
        // action's label in the case handled just below.
        String name = NodeInfoCompat.actionSymbolicName(this.actionId);
        // Unknown ids fall back to the action's own label, when it has one.
        if (name.equals("ACTION_UNKNOWN")
                && ((AccessibilityNodeInfo.AccessibilityAction) action).getLabel() != null) {
            name = ((AccessibilityNodeInfo.AccessibilityAction) action).getLabel().toString();
        }
        stringBuilder.append(name);
        return stringBuilder.toString();
    }
}
