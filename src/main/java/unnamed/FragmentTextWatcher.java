/*
 * Text watcher whose behaviour depends on kind. With kind 0, each finished edit re-filters a
 * library fragment's items using the typed text and the bottom inset. With any other kind,
 * onTextChanged saves the changed text for the shown sleep session through a coroutine.
 * beforeTextChanged does nothing for any kind.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.core.graphics.Insets;
import androidx.lifecycle.LifecycleOwnerKt;

import fm.slumber.sleep.meditation.stories.navigation.library.LibraryFragment;

import studios.slumber.common.binding.BindingFragment;
import studios.slumber.common.insets.ApplicationInsets;
import studios.slumber.common.insets.ApplicationInsetsViewModel;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class FragmentTextWatcher implements TextWatcher {
    public final BindingFragment fragment;
    public final int kind;

    public FragmentTextWatcher(BindingFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    private final void afterTextChangedNoop(Editable editable) {}

    private final void beforeTextChangedNoop(int i, int i2, int i3, CharSequence charSequence) {}

    private final void onTextChangedNoop(int i, int i2, int i3, CharSequence charSequence) {}

    private final void textChangedNoop(int i, int i2, int i3, CharSequence charSequence) {}

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (kind) {
            case 0:
                LibraryFragment libraryFragment = (LibraryFragment) fragment;
                LibraryViewModel viewModel = libraryFragment.viewModel();
                // String.valueOf turns a null editable into the text "null" rather than throwing.
                String value = String.valueOf(editable);
                ApplicationInsets insets = (ApplicationInsets) ((ApplicationInsetsViewModel) libraryFragment.insetsViewModel.getValue()).getInsets().getValue();
                Insets withSnackBar;
                // The bottom padding comes from the snack-bar insets and falls back to 0 when
                // either the insets or that value is absent.
                int padding = insets != null && (withSnackBar = insets.getWithSnackBar()) != null ? withSnackBar.bottom : 0;
                // Refreshes with the current query text and padding, passing false as the final
                // flag.
                viewModel.refreshItems(value, padding, false);
                return;
            default:
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        switch (kind) {
            case 0:
            default:
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (kind) {
            case 0:
                break;
            default:
                // This cast assumes any kind other than 0 was paired with a SleepSessionFragment.
                SleepSessionFragment f = (SleepSessionFragment) fragment;
                // Without a shown session (id 0 or less) the note is not saved.
                if (f.sessionId > 0L) {
                    // The coroutine runs in the view lifecycle scope, so it is cancelled when the
                    // fragment's view is destroyed. It receives the CharSequence exactly as passed
                    // to the watcher.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(f.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SearchCoroutine(f, charSequence, null, 27));
                }
                break;
        }
    }
}
