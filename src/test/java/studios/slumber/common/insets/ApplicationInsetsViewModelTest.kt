/*
 * Feeds raw insets and a snackbar height into ApplicationInsetsViewModel, then checks the combined
 * ApplicationInsets it publishes through its LiveData.
 */
package studios.slumber.common.insets

import androidx.core.graphics.Insets
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ApplicationInsetsViewModelTest {
    @Test
    fun screenInsetsDropTheBottomOutsideExpandedLandscapeAndMakeRoomForTheSnackbar() {
        val viewModel = ApplicationInsetsViewModel(RuntimeEnvironment.getApplication())
        var latest: ApplicationInsets? = null
        viewModel.insets.observeForever { latest = it }

        viewModel.updateScreenAndRawInsets(Insets.of(0, 24, 0, 48), expandedLandscape = false)
        viewModel.updateSnackbarVerticalSpace(56)
        // Idling the main looper runs any work queued for the main thread before latest is
        // checked.
        ShadowLooper.idleMainLooper()

        // With raw insets (0, 24, 0, 48) outside expanded landscape, the first value loses the 48
        // bottom. The second keeps the top and takes the 56 of snackbar space as its bottom. The
        // third is the raw insets unchanged.
        assertEquals(ApplicationInsets(Insets.of(0, 24, 0, 0), Insets.of(0, 24, 0, 56), Insets.of(0, 24, 0, 48)), latest)
    }
}
