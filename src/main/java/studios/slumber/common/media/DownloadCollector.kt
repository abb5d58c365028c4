/*
 * Turns each download state into a preview state on the view model. Progress becomes a Downloading
 * state, failure stops the preview and posts an Error, and completion starts playback on the main
 * thread.
 */
package studios.slumber.common.media

import android.util.Log
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.FlowCollector
import studios.slumber.common.extensions.launchMain

/**
 * 下载收集
 */
class DownloadCollector(val viewModel: PreviewMediaViewModel) : FlowCollector<DownloadState> {
    override suspend fun emit(value: DownloadState) {
        when (value) {
            is DownloadState.Downloading -> {
                // didStart is true here, unlike the Downloading(0, false) that download() posts
                // before any bytes arrive.
                viewModel.previewStateMutable.postValue(PreviewState.Downloading(value.progress, true))
                Log.d("PreviewMediaViewModel", "PROGRESS:${value.progress}")
            }
            is DownloadState.Failed -> {
                // stop() posts Idle itself, so Error is posted afterwards to be the value left.
                viewModel.stop()
                viewModel.previewStateMutable.postValue(PreviewState.Error(value.error))
            }
            DownloadState.Finished -> {
                // emit runs in the IO coroutine that collects the flow, so play(), which builds
                // the player, is moved to the main thread.
                viewModel.viewModelScope.launchMain { viewModel.play() }
            }
        }
    }
}
