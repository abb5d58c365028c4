/*
 * Holds typed references to the views of the paywall dialog layout, each found once by id when the
 * layout is inflated. inflate builds the tree with no parent and passes its root to the private
 * constructor, which stores each view it finds. Callers reach the views through the public final
 * fields and the root through getRoot.
 */
package fm.slumber.sleep.meditation.stories.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import fm.slumber.sleep.meditation.stories.R;

/**
 * View binding of {@code R.layout.dialog_paywall}.
 */
public final class DialogPaywallBinding implements ViewBinding {
    /**
     * The top element of dialog_paywall; the cast in inflate requires it to be a ConstraintLayout.
     */
    @NonNull private final ConstraintLayout rootView;
    /**
     * scrollView, contentContainer and snackbarHost are containers in the layout. The views inside
     * them are still found from the root, because the lookup searches the whole tree beneath the
     * root.
     */
    @NonNull public final ScrollView scrollView;
    @NonNull public final View contentContainer;
    /**
     * Typed only as View, so a caller that needs a specific container type must cast it.
     */
    @NonNull public final View snackbarHost;
    @NonNull public final Button backButton;
    @NonNull public final TextView closeText;
    @NonNull public final TextView titleText;
    @NonNull public final TextView subtitleText;
    @NonNull public final TextView errorText;
    @NonNull public final Button retryButton;
    /**
     * The binding sets no adapter or layout manager on this RecyclerView, and it shows no items
     * until both are set.
     */
    @NonNull public final RecyclerView productsList;
    @NonNull public final Button primaryPriceButton;
    @NonNull public final Button secondaryPriceButton;
    @NonNull public final Button previewButton;
    @NonNull public final TextView restoreText;
    @NonNull public final TextView termsLinkText;
    @NonNull public final TextView termsText;
    @NonNull public final TextView privacyText;

    /**
     * The constructor is private and the class has no bind method, so inflate is the only way to
     * build this binding.
     */
    private DialogPaywallBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
        this.scrollView = ViewBindings.findChildViewById(rootView, R.id.scrollView);
        this.contentContainer = ViewBindings.findChildViewById(rootView, R.id.contentContainer);
        this.snackbarHost = ViewBindings.findChildViewById(rootView, R.id.snackbarHost);
        this.backButton = ViewBindings.findChildViewById(rootView, R.id.backButton);
        this.closeText = ViewBindings.findChildViewById(rootView, R.id.closeText);
        this.titleText = ViewBindings.findChildViewById(rootView, R.id.titleText);
        this.subtitleText = ViewBindings.findChildViewById(rootView, R.id.subtitleText);
        this.errorText = ViewBindings.findChildViewById(rootView, R.id.errorText);
        this.retryButton = ViewBindings.findChildViewById(rootView, R.id.retryButton);
        this.productsList = ViewBindings.findChildViewById(rootView, R.id.productsList);
        this.primaryPriceButton = ViewBindings.findChildViewById(rootView, R.id.primaryPriceButton);
        this.secondaryPriceButton = ViewBindings.findChildViewById(rootView, R.id.secondaryPriceButton);
        this.previewButton = ViewBindings.findChildViewById(rootView, R.id.previewButton);
        this.restoreText = ViewBindings.findChildViewById(rootView, R.id.restoreText);
        this.termsLinkText = ViewBindings.findChildViewById(rootView, R.id.termsLinkText);
        this.termsText = ViewBindings.findChildViewById(rootView, R.id.termsText);
        this.privacyText = ViewBindings.findChildViewById(rootView, R.id.privacyText);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPaywallBinding inflate(@NonNull LayoutInflater inflater) {
        // The layout is inflated without a parent, so the root's layout_ attributes get no
        // LayoutParams until the dialog or the caller adds the root to a container.
        return new DialogPaywallBinding((ConstraintLayout) inflater.inflate(R.layout.dialog_paywall, null, false));
    }
}
