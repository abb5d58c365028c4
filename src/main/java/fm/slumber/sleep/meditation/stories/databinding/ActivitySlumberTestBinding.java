/*
 * Holds typed references to the views of the activity_slumber_test layout, a scrolling page of
 * text views and buttons. An instance comes from either inflate overload or from bind. inflate
 * builds the view tree, optionally attaches it to a parent and passes the root to bind. bind casts
 * the root to ScrollView and calls the private constructor, which finds every view by id once. All
 * fields are final, so the binding keeps the views found at construction and never looks them up
 * again.
 */
package fm.slumber.sleep.meditation.stories.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import fm.slumber.sleep.meditation.stories.R;

/**
 * View binding of {@code R.layout.activity_slumber_test}.
 */
public final class ActivitySlumberTestBinding implements ViewBinding {
    /**
     * The root of the tree; the cast in bind requires the layout's top element to be a ScrollView.
     */
    @NonNull private final ScrollView rootView;
    @NonNull public final TextView userIdTextView;
    @NonNull public final Button paywallTestButton;
    @NonNull public final Button openPaywallButton;
    @NonNull public final Button onboardingButton;
    @NonNull public final Button premiumOnButton;
    @NonNull public final Button enablePremiumButton;
    @NonNull public final Button subscribeButton;
    @NonNull public final Button premiumOffButton;
    @NonNull public final Button disablePremiumButton;
    @NonNull public final Button restorePurchasesButton;
    @NonNull public final Button cancelPurchaseButton;
    @NonNull public final TextView promoTextView;
    @NonNull public final Button setPromoButton;
    @NonNull public final Button showPromoButton;
    @NonNull public final Button clearPromoButton;
    @NonNull public final Button openReviewButton;
    @NonNull public final Button showRatingDialogButton;
    @NonNull public final Button rateAppButton;
    @NonNull public final Button checkUpdatesButton;
    @NonNull public final Button lastRequestButton;
    @NonNull public final Button resetLastRequestButton;
    @NonNull public final Button requestCurrentRuleButton;
    @NonNull public final Button installDateButton;
    /**
     * Three text views here each sit next to a decrease and an increase button: launch count,
     * completed tracks and played time. Nothing in this binding connects the buttons to the text,
     * so whatever uses the binding must change the shown value itself.
     */
    @NonNull public final TextView launchCountTextView;
    @NonNull public final Button decreaseLaunchCountButton;
    @NonNull public final Button increaseLaunchCountButton;
    @NonNull public final TextView completedTracksTextView;
    @NonNull public final Button decreaseCompletedTracksButton;
    @NonNull public final Button increaseCompletedTracksButton;
    @NonNull public final TextView playedTimeTextView;
    @NonNull public final Button decreasePlayedTimeButton;
    @NonNull public final Button increasePlayedTimeButton;
    /**
     * These three text views have no buttons beside them in this binding.
     */
    @NonNull public final TextView showBatteryOptimizerAlertTextView;
    @NonNull public final TextView lastBatteryOptimizerAlertTextView;
    @NonNull public final TextView nextPaywallDisplayTextView;
    @NonNull public final Button refreshContentButton;
    @NonNull public final Button forceSyncButton;
    @NonNull public final Button deleteDownloadsButton;
    @NonNull public final Button notificationButton;
    @NonNull public final Button scheduleNotificationButton;
    @NonNull public final Button openSleepTimerButton;
    @NonNull public final Button shareLogsButton;
    @NonNull public final Button clearBlockStoreButton;
    @NonNull public final Button clearUserButton;
    @NonNull public final Button logoutButton;
    @NonNull public final Button createHandledCrashButton;
    @NonNull public final Button createUnhandledCrashButton;

    /**
     * The constructor is private, so instances come only from bind. Each lookup below uses the
     * R.id entry with the same name as its field.
     */
    private ActivitySlumberTestBinding(@NonNull ScrollView rootView) {
        this.rootView = rootView;
        // ViewBindings.findChildViewById searches the views beneath the root. A ScrollView takes
        // one direct child, so every id here is found inside that child's tree.
        this.userIdTextView = ViewBindings.findChildViewById(rootView, R.id.userIdTextView);
        this.paywallTestButton = ViewBindings.findChildViewById(rootView, R.id.paywallTestButton);
        this.openPaywallButton = ViewBindings.findChildViewById(rootView, R.id.openPaywallButton);
        this.onboardingButton = ViewBindings.findChildViewById(rootView, R.id.onboardingButton);
        this.premiumOnButton = ViewBindings.findChildViewById(rootView, R.id.premiumOnButton);
        this.enablePremiumButton = ViewBindings.findChildViewById(rootView, R.id.enablePremiumButton);
        this.subscribeButton = ViewBindings.findChildViewById(rootView, R.id.subscribeButton);
        this.premiumOffButton = ViewBindings.findChildViewById(rootView, R.id.premiumOffButton);
        this.disablePremiumButton = ViewBindings.findChildViewById(rootView, R.id.disablePremiumButton);
        this.restorePurchasesButton = ViewBindings.findChildViewById(rootView, R.id.restorePurchasesButton);
        this.cancelPurchaseButton = ViewBindings.findChildViewById(rootView, R.id.cancelPurchaseButton);
        this.promoTextView = ViewBindings.findChildViewById(rootView, R.id.promoTextView);
        this.setPromoButton = ViewBindings.findChildViewById(rootView, R.id.setPromoButton);
        this.showPromoButton = ViewBindings.findChildViewById(rootView, R.id.showPromoButton);
        this.clearPromoButton = ViewBindings.findChildViewById(rootView, R.id.clearPromoButton);
        this.openReviewButton = ViewBindings.findChildViewById(rootView, R.id.openReviewButton);
        this.showRatingDialogButton = ViewBindings.findChildViewById(rootView, R.id.showRatingDialogButton);
        this.rateAppButton = ViewBindings.findChildViewById(rootView, R.id.rateAppButton);
        this.checkUpdatesButton = ViewBindings.findChildViewById(rootView, R.id.checkUpdatesButton);
        this.lastRequestButton = ViewBindings.findChildViewById(rootView, R.id.lastRequestButton);
        this.resetLastRequestButton = ViewBindings.findChildViewById(rootView, R.id.resetLastRequestButton);
        this.requestCurrentRuleButton = ViewBindings.findChildViewById(rootView, R.id.requestCurrentRuleButton);
        this.installDateButton = ViewBindings.findChildViewById(rootView, R.id.installDateButton);
        this.launchCountTextView = ViewBindings.findChildViewById(rootView, R.id.launchCountTextView);
        this.decreaseLaunchCountButton = ViewBindings.findChildViewById(rootView, R.id.decreaseLaunchCountButton);
        this.increaseLaunchCountButton = ViewBindings.findChildViewById(rootView, R.id.increaseLaunchCountButton);
        this.completedTracksTextView = ViewBindings.findChildViewById(rootView, R.id.completedTracksTextView);
        this.decreaseCompletedTracksButton = ViewBindings.findChildViewById(rootView, R.id.decreaseCompletedTracksButton);
        this.increaseCompletedTracksButton = ViewBindings.findChildViewById(rootView, R.id.increaseCompletedTracksButton);
        this.playedTimeTextView = ViewBindings.findChildViewById(rootView, R.id.playedTimeTextView);
        this.decreasePlayedTimeButton = ViewBindings.findChildViewById(rootView, R.id.decreasePlayedTimeButton);
        this.increasePlayedTimeButton = ViewBindings.findChildViewById(rootView, R.id.increasePlayedTimeButton);
        this.showBatteryOptimizerAlertTextView = ViewBindings.findChildViewById(rootView, R.id.showBatteryOptimizerAlertTextView);
        this.lastBatteryOptimizerAlertTextView = ViewBindings.findChildViewById(rootView, R.id.lastBatteryOptimizerAlertTextView);
        this.nextPaywallDisplayTextView = ViewBindings.findChildViewById(rootView, R.id.nextPaywallDisplayTextView);
        this.refreshContentButton = ViewBindings.findChildViewById(rootView, R.id.refreshContentButton);
        this.forceSyncButton = ViewBindings.findChildViewById(rootView, R.id.forceSyncButton);
        this.deleteDownloadsButton = ViewBindings.findChildViewById(rootView, R.id.deleteDownloadsButton);
        this.notificationButton = ViewBindings.findChildViewById(rootView, R.id.notificationButton);
        this.scheduleNotificationButton = ViewBindings.findChildViewById(rootView, R.id.scheduleNotificationButton);
        this.openSleepTimerButton = ViewBindings.findChildViewById(rootView, R.id.openSleepTimerButton);
        this.shareLogsButton = ViewBindings.findChildViewById(rootView, R.id.shareLogsButton);
        this.clearBlockStoreButton = ViewBindings.findChildViewById(rootView, R.id.clearBlockStoreButton);
        this.clearUserButton = ViewBindings.findChildViewById(rootView, R.id.clearUserButton);
        this.logoutButton = ViewBindings.findChildViewById(rootView, R.id.logoutButton);
        this.createHandledCrashButton = ViewBindings.findChildViewById(rootView, R.id.createHandledCrashButton);
        this.createUnhandledCrashButton = ViewBindings.findChildViewById(rootView, R.id.createUnhandledCrashButton);
    }

    @NonNull
    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySlumberTestBinding inflate(@NonNull LayoutInflater inflater) {
        // A shortcut with no parent: the root gets no layout params from a container and is left
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySlumberTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, even when attaching, so inflate returns the layout's
        // own root rather than the parent, which is the view bind needs. When a parent is given,
        // it still supplies the layout params for the root's layout_ attributes.
        View root = inflater.inflate(R.layout.activity_slumber_test, parent, false);
        // When attachToParent is true, parent must be non-null because addView is called on it.
        // The root is then added as the parent's last child.
        if (attachToParent) {
            parent.addView(root);
        }
        // Both inflate paths end here, so the binding wraps the layout root whether or not it was
        // attached.
        return bind(root);
    }

    @NonNull
    public static ActivitySlumberTestBinding bind(@NonNull View rootView) {
        // Throws ClassCastException if the view passed in is not a ScrollView.
        return new ActivitySlumberTestBinding((ScrollView) rootView);
    }
}
