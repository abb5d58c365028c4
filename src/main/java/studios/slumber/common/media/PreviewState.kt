/*
 * States of a preview: downloading with percent progress, idle, playing, or failed with its cause.
 */
package studios.slumber.common.media

sealed class PreviewState {
    data class Downloading(val progress: Int, val didStart: Boolean) : PreviewState()
    data object Idle : PreviewState()
    data object Playing : PreviewState()
    data class Error(val error: Throwable?) : PreviewState()
}
