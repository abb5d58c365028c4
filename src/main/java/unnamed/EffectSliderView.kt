package unnamed

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.SeekBar
import fm.slumber.sleep.meditation.stories.navigation.player.BackgroundEffectsDialog
import fm.slumber.sleep.meditation.stories.navigation.player.ThumbTextView

/**
 * One background effect's row in the effects dialog: its title over a volume slider. The slider's
 * changes go to the effect's sound through [SeekBarListener].
 */
class EffectSliderView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /** The effect's title, which also names its sound in the player; -1 until bound. */
    var titleRes = -1
    var titleView: ThumbTextView? = null
    var seekBar: SeekBar? = null

    /** The dialog whose effects the slider changes. */
    var listener: BackgroundEffectsDialog? = null

    /** The drawable of the effect's icon (the main volume's for the playing track's slider). */
    var effectId = -1
        private set

    init {
        orientation = VERTICAL
    }

    fun bindEffect(id: Int) {
        effectId = id
    }
}
