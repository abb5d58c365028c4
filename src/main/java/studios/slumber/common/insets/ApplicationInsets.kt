package studios.slumber.common.insets

import androidx.core.graphics.Insets

/**
 * System bar insets in three forms.
 *
 * [screen] holds the insets for screen-level content, [withSnackBar] also takes the snackbar
 * space into account, and [raw] holds the insets as they were reported, without any adjustment.
 */
data class ApplicationInsets(
    val screen: Insets,
    val withSnackBar: Insets,
    val raw: Insets,
)
