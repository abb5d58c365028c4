package studios.slumber.common.insets

import unnamed.SystemBarInsets

/**
 * System bar insets in three forms.
 *
 * [screen] holds the insets for screen-level content, [withSnackBar] also takes the snackbar
 * space into account, and [raw] holds the insets as they were reported, without any adjustment.
 */
data class ApplicationInsets(
    val screen: SystemBarInsets,
    val withSnackBar: SystemBarInsets,
    val raw: SystemBarInsets,
)
