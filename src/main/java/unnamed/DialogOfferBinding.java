package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import fm.slumber.sleep.meditation.stories.R;

/**
 * View binding of {@code R.layout.dialog_offer}. The unlock button is also the purchase button
 * whose state the offer's timer sets.
 */
public final class DialogOfferBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;
    @NonNull public final LinearLayout header;
    @NonNull public final LinearLayout footer;
    @NonNull public final Button returnButton;
    @NonNull public final TextView titleText;
    @NonNull public final TextView subtitleText;
    @NonNull public final Button previewButton;
    @NonNull public final TextView priceText;
    @NonNull public final TextView timerText;
    @NonNull public final Button unlockSlumber;
    @NonNull public final Button purchaseButton;

    private DialogOfferBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
        this.header = ViewBindings.findChildViewById(rootView, R.id.header);
        this.footer = ViewBindings.findChildViewById(rootView, R.id.footer);
        this.returnButton = ViewBindings.findChildViewById(rootView, R.id.returnButton);
        this.titleText = ViewBindings.findChildViewById(rootView, R.id.titleText);
        this.subtitleText = ViewBindings.findChildViewById(rootView, R.id.subtitleText);
        this.previewButton = ViewBindings.findChildViewById(rootView, R.id.previewButton);
        this.priceText = ViewBindings.findChildViewById(rootView, R.id.priceText);
        this.timerText = ViewBindings.findChildViewById(rootView, R.id.timerText);
        this.unlockSlumber = ViewBindings.findChildViewById(rootView, R.id.unlockSlumber);
        this.purchaseButton = this.unlockSlumber;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogOfferBinding inflate(@NonNull LayoutInflater inflater) {
        return new DialogOfferBinding((ConstraintLayout) inflater.inflate(R.layout.dialog_offer, null, false));
    }
}
