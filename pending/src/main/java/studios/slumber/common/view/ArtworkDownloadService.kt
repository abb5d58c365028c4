package studios.slumber.common.view

import Bb.S_2
import cc.O_2
import ec.f_2
import ec.y_2

interface ArtworkDownloadService {
  /**
   * Must be called from a coroutine, since downloadImage suspends.
   */
  @f_2 suspend fun downloadImage(@y_2 imageUrl: String): O_2<S_2>
}
