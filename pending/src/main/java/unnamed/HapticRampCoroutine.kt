/*
 * After a delay read from an integer resource, steps a level from its current value (or 1 if
 * unset) up to 100. Each step fires a 30 ms vibration and then publishes the level. When the ramp
 * ends, the state flag is set to true.
 */
package unnamed

import android.os.VibrationEffect
import fm.slumber.sleep.meditation.stories.R
import kotlinx.coroutines.delay

internal suspend fun HapticRampController.runHapticRamp() {
    delay(context.resources.getInteger(R.integer.haptic_ramp_intial_delay).toLong())

    val levelLive = levelData
    var idx = levelLive.value.value ?: 1
    val max = 100

    // Amplitude is the level scaled by 102/100 in integer steps
    val rampRange = 102
    val pauseDuration = 30L

    while(idx <= max) {
        // The amplitude runs from 1 up to 102. For example, idx 50 gives 50*102/100 = 51.
        val vibAmplitude = idx * rampRange / max
        val vibType = VibrationEffect.createOneShot(pauseDuration, vibAmplitude)
        vibrator.value?.vibrate(vibType)
        delay(pauseDuration)
        levelLive.value.value = idx
        idx++
    }

    delay(pauseDuration)
    stateData.value.value = true
}
