/*
 * Wraps a platform View.AccessibilityDelegate and forwards nearly every accessibility callback to
 * it unchanged. The exception is performAccessibilityAction, which tries three handlers in turn
 * and stops at the first that succeeds. First come the action entries stored in the view's tag
 * list, then the wrapped delegate, and last, for the clickable-span action, a span looked up
 * through weak references held in another view tag. The constructor also builds a bridge that
 * receives this wrapper.
 */
package unnamed;

import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeProvider;

import com.appsflyer.R;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

public class AccessibilityDelegateWrapper {
    /**
     * One shared platform default delegate, so every wrapper made with the no-argument constructor
     * forwards to the same instance.
     */
    public static final View.AccessibilityDelegate DEFAULT_DELEGATE = new View.AccessibilityDelegate();
    public final View.AccessibilityDelegate originalDelegate;
    public final AccessibilityDelegateBridge bridge;

    public AccessibilityDelegateWrapper() {
        this(DEFAULT_DELEGATE);
    }

    public AccessibilityDelegateWrapper(View.AccessibilityDelegate accessibilityDelegate) {
        this.originalDelegate = accessibilityDelegate;
        // The bridge is handed this wrapper after originalDelegate is assigned, so that field is
        // already set when the bridge is built.
        this.bridge = new AccessibilityDelegateBridge(this);
    }

    public boolean dispatchPopulateAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        return this.originalDelegate.dispatchPopulateAccessibilityEvent(view, accessibilityEvent);
    }

    /**
     * Returns null when the wrapped delegate supplies no provider; otherwise the platform provider
     * is wrapped in a NodeProviderHolder.
     */
    public NodeProviderHolder getAccessibilityNodeProvider(View view) {
        AccessibilityNodeProvider accessibilityNodeProvider = this.originalDelegate.getAccessibilityNodeProvider(view);
        if (accessibilityNodeProvider != null) {
            return new NodeProviderHolder(3, accessibilityNodeProvider);
        }
        return null;
    }

    public void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        this.originalDelegate.onInitializeAccessibilityEvent(view, accessibilityEvent);
    }

    public void onInitializeAccessibilityNodeInfo(View view, NodeInfoCompat nodeInfoCompat) {
        // The compat wrapper is unwrapped, so the delegate receives the underlying platform node
        // info.
        this.originalDelegate.onInitializeAccessibilityNodeInfo(view, nodeInfoCompat.nodeInfo);
    }

    public void onPopulateAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        this.originalDelegate.onPopulateAccessibilityEvent(view, accessibilityEvent);
    }

    public boolean onRequestSendAccessibilityEvent(ViewGroup viewGroup, View view, AccessibilityEvent accessibilityEvent) {
        return this.originalDelegate.onRequestSendAccessibilityEvent(viewGroup, view, accessibilityEvent);
    }

    public boolean performAccessibilityAction(View view, int action, Bundle bundle) {
        // A view with no action list tagged is treated as having an empty list, so the loop is
        // skipped and the action falls through to the delegate.
        List list = (List) view.getTag(R.id.tag_accessibility_actions);
        if (list == null) {
            list = Collections.EMPTY_LIST;
        }
        boolean handled = false;
        for (int index = 0; index < list.size(); index++) {
            AccessibilityActionEntry entry = (AccessibilityActionEntry) list.get(index);
            // Only the first entry whose id equals the action is used; the break below also
            // applies when its detail is null, so later entries with the same id are never tried.
            if (entry.getId() != action) {
                continue;
            }
            Class commandClass = entry.commandClass;
            ViewCommand detail = entry.detail;
            if (detail != null) {
                if (commandClass != null) {
                    // Instantiating the argument class always ends in an exception here, which is only logged.
                    try {
                        if (commandClass.getDeclaredConstructor().newInstance() == null) {
                            throw new NullPointerException();
                        }
                        throw new ClassCastException();
                    } catch (Exception exception) {
                        Log.e("A11yActionCompat",
                                "Failed to execute command with argument class ViewCommandArgument: "
                                .concat(commandClass.getName()), exception);
                    }
                }
                // The command's own return value decides whether the wrapped delegate is still
                // consulted.
                handled = detail.perform(view);
            }
            break;
        }
        if (!handled) {
            // The wrapped delegate is asked only when no tagged entry handled the action.
            handled = this.originalDelegate.performAccessibilityAction(view, action, bundle);
        }
        // The span fallback runs only for the clickable-span action id, only when nothing has
        // handled it yet, and only when arguments were passed.
        if (!handled && action == R.id.accessibility_action_clickable_span && bundle != null) {
            boolean clicked = false;
            // A missing key yields -1, which is then looked up in the sparse array like any other
            // id.
            int spanId = bundle.getInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", -1);
            SparseArray spanReferences = (SparseArray) view.getTag(R.id.tag_accessibility_clickable_spans);
            if (spanReferences != null) {
                // Spans are held weakly, so a null entry or a span that has since been collected
                // leaves clicked false.
                Reference reference = (WeakReference) spanReferences.get(spanId);
                if (reference != null) {
                    ClickableSpan span = (ClickableSpan) reference.get();
                    if (span != null) {
                        ClickableSpan[] spans = null;
                        // The span is clicked only if it still appears, by equals, among the
                        // ClickableSpans of the view's current accessibility text; text that is
                        // not Spanned leaves spans null and nothing is clicked.
                        CharSequence text = view.createAccessibilityNodeInfo().getText();
                        if (text instanceof Spanned) {
                            spans = ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class);
                        }
                        for (int i = 0; spans != null && i < spans.length; i++) {
                            if (span.equals(spans[i])) {
                                span.onClick(view);
                                clicked = true;
                                break;
                            }
                        }
                    }
                }
            }
            // In this branch the result is just whether a span was clicked.
            handled = clicked;
        }
        return handled;
    }

    public void sendAccessibilityEvent(View view, int eventType) {
        this.originalDelegate.sendAccessibilityEvent(view, eventType);
    }

    public void sendAccessibilityEventUnchecked(View view, AccessibilityEvent accessibilityEvent) {
        this.originalDelegate.sendAccessibilityEventUnchecked(view, accessibilityEvent);
    }

}
