package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.button.MaterialButton;

/**
 * View binding of {@code R.layout.dialog_offer}, made by {@link DialogOfferBindingInflater}. The close
 * button at the top is the header that takes the top inset and the return button; the scroll view at
 * the bottom is the footer; the unlock button is also the purchase button whose state the offer's
 * timer sets.
 */
public final class DialogOfferBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;
    @NonNull public final View header;
    @NonNull public final ImageButton returnButton;
    @NonNull public final NestedScrollView footer;
    @NonNull public final TextView priceText;
    @NonNull public final TextView subtitleText;
    @NonNull public final TextView titleText;
    @NonNull public final MaterialButton timerText;
    @NonNull public final TextView previewButton;
    @NonNull public final MaterialButton unlockSlumber;
    @NonNull public final MaterialButton purchaseButton;

    public DialogOfferBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton returnButton,
            @NonNull NestedScrollView footer, @NonNull TextView priceText, @NonNull TextView subtitleText,
            @NonNull TextView titleText, @NonNull MaterialButton timerText, @NonNull TextView previewButton,
            @NonNull MaterialButton unlockSlumber) {
        this.rootView = rootView;
        this.header = returnButton;
        this.returnButton = returnButton;
        this.footer = footer;
        this.priceText = priceText;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.timerText = timerText;
        this.previewButton = previewButton;
        this.unlockSlumber = unlockSlumber;
        this.purchaseButton = unlockSlumber;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogOfferBinding inflate(@NonNull LayoutInflater inflater) {
        return DialogOfferBindingInflater.INSTANCE.invoke(inflater);
    }
}
