package fm.slumber.sleep.meditation.stories.navigation.player

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatTextView

/** An effect slider's title, which moves along the slider with its thumb. */
class ThumbTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    /** Centres the text over the thumb of [seekBar], kept within the slider's width. */
    fun followThumb(seekBar: SeekBar?) {
        if (seekBar == null || seekBar.max <= 0) return
        val track = seekBar.width - seekBar.paddingLeft - seekBar.paddingRight
        val thumbX = seekBar.paddingLeft + track * seekBar.progress / seekBar.max
        translationX = (thumbX - width / 2f).coerceIn(0f, (seekBar.width - width).coerceAtLeast(0).toFloat())
    }
}
