package studios.slumber.common.insets

import android.app.Application
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import androidx.core.graphics.Insets
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData

/**
 * Holds the application-wide system bar insets and the vertical space taken by the snackbar,
 * and combines them into [ApplicationInsets].
 */
class ApplicationInsetsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * All three start empty, so insets first emits all-zero ApplicationInsets before any update
     * arrives.
     */
    private val screenInsets = MutableStateFlow(Insets.NONE)
    private val rawInsets = MutableStateFlow(Insets.NONE)
    private val snackbarVerticalSpace = MutableStateFlow(0)

    /**
     * Deliver the [ApplicationInsets] built from the screen insets, the snackbar space and the
     * raw insets.
     */
    val insets: LiveData<ApplicationInsets> = combine(
            screenInsets,
            snackbarVerticalSpace,
            rawInsets
        ) { screen, snackbarSpace, raw ->
            ApplicationInsets(
                screen = screen,
                withSnackBar = Insets.of(
                    screen.left,
                    screen.top,
                    screen.right,
                    screen.bottom + snackbarSpace
                ),
                raw = raw,
            )
        }.asLiveData()

    /**
     * Updates the screen and raw insets.
     *
     * Unless [expandedLandscape] is set, the screen insets leave out the bottom inset.
     */
    fun updateScreenAndRawInsets(insets: Insets, expandedLandscape: Boolean) {

        // Expanded landscape keeps the full insets
        if (expandedLandscape) screenInsets.update { insets }

        // Otherwise the bottom inset is dropped
        else screenInsets.update { Insets.of(insets.left, insets.top, insets.right, 0) }

        // The raw insets always keep the reported bottom inset, even when the screen insets drop
        // it.
        rawInsets.update { insets }
    }

    /**
     * Updates the vertical space required by the snack bar, when present.
     */
    fun updateSnackbarVerticalSpace(verticalSpace: Int) {
        // withSnackBar adds this to the screen bottom; e.g. a screen bottom of 0 plus 56 gives 56.
        snackbarVerticalSpace.update { verticalSpace }
    }

    /**
     * Updates both the screen and the raw insets with [insets] unchanged.
     */
    fun updateScreenAndRawInsets(insets: Insets) {
        // Unlike the overload that takes expandedLandscape, this one never drops the bottom inset.
        screenInsets.update { insets }
        rawInsets.update { insets }
    }
}
