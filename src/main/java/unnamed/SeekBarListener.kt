/*
 * Handles seek-bar changes for two kinds of slider, chosen by type. Type 0 moves the primary
 * sound's position through a player-controls binding, and any other value sets one sound's volume
 * through an EffectSliderView. Progress changes act on the player at once: seeking, adding or
 * removing sounds, and changing their volume. Touch start and stop handle the access prompt,
 * resuming playback and saving the chosen volume. The binding is cast to the class that type
 * implies on every call, so a mismatched pair throws a ClassCastException. Volumes are always
 * progress divided by the bar's max.
 */
package unnamed

import android.widget.SeekBar
import android.widget.Toast
import androidx.core.content.edit
import androidx.navigation.fragment.navArgs
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.application.SlumberApplication
import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer
import studios.slumber.common.Logger

class SeekBarListener(
    val type: Int,
    val binding: Any,
) : SeekBar.OnSeekBarChangeListener {
    private fun handleBar(keyGetter: SeekBar) {
    }

    /**
     * For type 0, volume is the raw progress and is used as a seek position, not as a volume.
     */
    override fun onProgressChanged(keyGetter: SeekBar?, volume: Int, fromUser: Boolean) {
        when (type) {
            0 -> {
                if (fromUser) {
                    // Without access the bar snaps back to 0, so the drag has no effect on
                    // playback; the toast is shown by onStartTrackingTouch.
                    if ((binding as PlayerControlsBinder).playerViewModel.hasAccess()) {
                        SlumberPlayer.instance?.primarySound?.moveToPosition(volume)
                    } else {
                        keyGetter?.progress = 0
                    }
                }
            }
            else -> {
                val bindingState = binding as EffectSliderView
                when (val dialogState = bindingState.listener) {
                    // With no listener there is no dialog to act through, so only the thumb label
                    // is moved.
                    null -> {
                        val childState = bindingState.titleView
                        if (childState !== null) {
                            childState.followThumb(keyGetter)
                        }
                    }
                    else -> {
                        val sharedViewModel = dialogState.navArgs<BackgroundEffectsDialogArgs>()
                        val soundRes = bindingState.titleRes
                        // This is the bar's fraction: progress 30 on a max of 60 gives 0.5. If the
                        // bar is null, the divisor falls back to 100.
                        val volumeValue = volume.toFloat().div(
                            keyGetter?.max ?: 100
                        )
                        // Progress set from code still moves the thumb label below, but it never
                        // changes player state.
                        if (fromUser) {
                            SlumberPlayer.instance?.let { player ->
                                val getterKey = when (soundRes == R.string.simple_and_clean || soundRes == R.string.sleepcast || soundRes == R.string.volume) {
                                    // For these three resources the slider controls the primary
                                    // sound, which is keyed in the sound map by its title. With no
                                    // primary sound, the resource string is used as the key.
                                    true -> player.primarySound?.title ?: dialogState.getString(soundRes)
                                    else -> dialogState.getString(soundRes)
                                }
                                val primarySound = player.primarySound
                                val soundToRestoreVolume = player.sounds[getterKey]
                                // This is true only when the map entry under the key is the
                                // primary sound itself, compared by itemId.
                                val isPrimarySound = when {
                                    primarySound != null && soundToRestoreVolume != null -> primarySound.itemId == soundToRestoreVolume.itemId
                                    else -> false
                                }
                                primarySound?.title
                                soundToRestoreVolume?.title
                                when {
                                    volumeValue > 0 -> {
                                        val audioPlaying = player.isAudioPlaying
                                        when (soundRes) {
                                            // The youtube slider adds no sound here. It passes the
                                            // track id from the dialog's nav args and the current
                                            // playing state to SoundFactory.
                                            R.string.youtube -> {
                                                SoundFactory.updatePlayback(sharedViewModel.value.trackId, audioPlaying, null)
                                            }
                                            else -> {
                                                // A missing effect is created and added at its first
                                                // non-zero volume. It is started at once only if
                                                // audio is already playing, so it joins the mix in
                                                // step.
                                                when (player.sounds.containsKey(getterKey)) {
                                                    false -> {
                                                        val newSound = SoundFactory.create(soundRes)
                                                        player.sounds.size
                                                        player.addSound(newSound, false)
                                                        if (audioPlaying) {
                                                            newSound.play()
                                                        }
                                                    }
                                                    else -> {
                                                    }
                                                }
                                            }
                                        }
                                        // This runs for every positive value, including right
                                        // after a sound was added, so a new sound takes the
                                        // slider's volume.
                                        player.updateSoundVolume(getterKey, volumeValue)
                                    }
                                    else -> {
                                        // Dragging to 0 removes a background effect from the
                                        // player, but the primary sound is kept and only set to
                                        // volume 0.
                                        when {
                                            isPrimarySound -> player.updateSoundVolume(getterKey, volumeValue)
                                            else -> player.removeSound(getterKey)
                                        }
                                    }
                                }
                                // The trace is written on every user change during the drag, not
                                // only on release.
                                Logger.leaveTrace(
                                        "Background Effects volume changed",
                                        mapOf(Pair("sound", getterKey), Pair("volume", volumeValue.toString())),
                                        dialogState.context
                                )
                            }
                        }
                        val thumbTextView = bindingState.titleView
                        if (thumbTextView !== null) {
                            thumbTextView.followThumb(keyGetter)
                        }
                    }
                }
            }
        }
    }

    override fun onStartTrackingTouch(keyGetter: SeekBar?) {
        when (type) {
            0 -> {
                val controls = binding as PlayerControlsBinder
                // This only shows a prompt; the drag itself is blocked in onProgressChanged, which
                // resets the progress.
                if (!controls.playerViewModel.hasAccess()) {
                    Toast.makeText(
                            controls.mainActivity,
                            R.string.you_must_have_premium_to_use_the_slider,
                            Toast.LENGTH_LONG,
                    ).show()
                }
            }
            else -> {
            }
        }
    }

    override fun onStopTrackingTouch(keyGetter: SeekBar?) {
        when (type) {
            0 -> {
                keyGetter?.let {
                    val moveToPosition = keyGetter.progress
                    // Releasing the bar resumes playback whatever the access state.
                    SlumberPlayer.instance?.play()
                    // When released near the start (progress under 3), the primary sound's volume
                    // is reset to its stored track volume, or to 1.0 if none is stored.
                    if (moveToPosition < 3) {
                        SlumberPlayer.instance?.primarySound?.let {
                            it.setVolume(
                                    SlumberApplication.instance.realmContentSync.getTrackVolume(it.itemId)
                                            ?: 1.0f,
                                    false
                            )
                        }
                    }
                }
            }
            else -> {
                val child = binding as EffectSliderView
                // Volumes are saved only when the slider sits in a dialog; a slider without a
                // listener saves nothing.
                when (child.listener) {
                    null -> {
                    }
                    else -> {
                        val soundRes = child.titleRes
                        when (keyGetter) {
                            null -> {
                            }
                            else -> {
                                // This is the same fraction as in onProgressChanged, but taken
                                // from the bar's final progress.
                                val plus = keyGetter.progress.toFloat().div(keyGetter.max)
                                when (soundRes) {
                                    // Primary-sound sliders save the volume in the track's realm
                                    // record, while other effects save it in shared preferences.
                                    R.string.simple_and_clean, R.string.sleepcast, R.string.volume -> {
                                        SlumberPlayer.instance?.primarySound?.let { sm ->
                                            SlumberApplication.instance
                                                .realmContentSync
                                                .apply {
                                                    val id = sm.itemId
                                                    // A track whose itemId is -257 is skipped, and no
                                                    // volume is stored for it.
                                                    if (id != -257L) {
                                                        when {
                                                            // A negative fraction is logged as an error and not
                                                            // written. Otherwise VolumeUpdate runs as an async
                                                            // realm transaction without callbacks, and nothing
                                                            // happens when realm is null.
                                                            plus < 0.0f -> Logger.logError(Throwable("Failed to update track volume: Invalid volume ($plus) or track ID ($id)"), SlumberApplication.appContext())
                                                            else -> realm?.executeTransactionAsync(VolumeUpdate(id, plus), null, null)
                                                        }
                                                    }
                                                }
                                            sm.itemId
                                            when {
                                                // Fadable primary sounds start a fade through
                                                // FadeController after their volume is saved.
                                                sm.isFadable -> FadeController.fade()
                                            }
                                        }
                                    }
                                    else -> {
                                        // Effects are matched to the slider by title resource, so
                                        // an unknown resource saves nothing.
                                        val sound = EffectsCatalog.all().firstOrNull { it.titleRes == soundRes }
                                        when (sound) {
                                            null -> {
                                            }
                                            else -> {
                                                val context = SlumberApplication.appContext()
                                                // The key joins the prefix with the effect's key, so
                                                // each effect keeps its own mix volume. The same
                                                // pair is also sent as a user property, and edit
                                                // applies the change without blocking by default.
                                                context.getSharedPreferences("com.midetec.slumber.preference_file_key", 0)
                                                    .edit {
                                                        val key = sound.key
                                                        this@edit.putFloat(
                                                            "backgroundMixVolumeKey" + key,
                                                            plus
                                                        )
                                                        Logger.updateUserProperties(
                                                            context,
                                                            mapOf(Pair("backgroundMixVolumeKey" + key, plus.toString()))
                                                        )
                                                    }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
