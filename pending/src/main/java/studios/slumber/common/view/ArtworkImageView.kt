/*
 * An ImageView that loads artwork through a lazily built ArtworkCoordinator, passing itself as the
 * target, and clears its drawable and tag on request.
 */
package studios.slumber.common.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import java.util.Objects

class ArtworkImageView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
  defStyleRes: Int = 0
) : ImageView(context, attrs, defStyleAttr, defStyleRes) {

  /**
   * Created on first loadArtwork call, so views that are only cleared never create one.
   */
  private val artworkCoordinator by lazy {
    ArtworkCoordinator()
  }

  fun loadArtwork(
    artwork: Artwork,
    shouldForceUpdate: Boolean = false,
    placeholder: Any? = null,
    listener: ArtworkListener? = null
  ) {
    artworkCoordinator.loadArtwork(artwork, this, placeholder, shouldForceUpdate, listener)
  }

  fun clearArtwork() {
    Objects.toString(tag)
    setImageDrawable(null)
    tag = null
  }
}
