/*
 * Setup for a media preview, mapping Int focus-change codes to the MediaAction taken on losing or
 * gaining focus.
 */
package studios.slumber.common.media

import android.net.Uri

data class PreviewConfig(
    val url: String?,
    val urlApiKey: String?,
    val uri: Uri,
    val audioFocus: Int,
    val lossFocusAction: Map<Int, MediaAction>,
    val gainFocusAction: Map<Int, MediaAction>,
    val listener: PreviewMediaListener?
)
