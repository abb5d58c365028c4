/*
 * Applies one kind of update to the player screen, chosen by the integer kind given at
 * construction, each time it is invoked with a new value. Everything it touches comes from the
 * owner binder: the view binding, the track and player view models, the main activity for
 * resources, and the insets state holding the badge. Each kind casts the value to the one type it
 * expects, so one instance must only receive values of that type. Kinds 1 and 2 act as click
 * handlers that defer to the owner's restriction handling before any load. Kinds 3 and 12 keep the
 * last state in the button's tag to decide whether to animate.
 */
package unnamed

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.util.Log
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.viewModelScope

import com.midetec.sgplayerandroid.LoopSetting
import fm.slumber.sleep.meditation.stories.R
import kotlinx.coroutines.launch

import fm.slumber.sleep.meditation.stories.navigation.player.UIQueueData

import studios.slumber.common.extensions.toColorStateList
import studios.slumber.common.insets.ApplicationInsets

/**
 * Implements Function1 so one class can serve as many callbacks; any kind not matched from 0 to 18
 * falls through to the last branch.
 */
class PlayerUiHandler(
    private val owner: PlayerControlsBinder,
    private val kind: Int
) : Function1<Any?, Unit> {

    /**
     * Every branch casts the value before touching a view, so a value of the wrong type throws
     * ClassCastException and leaves the screen unchanged for that call.
     */
    override fun invoke(value: Any?) {
        val owner = this.owner
        when (kind) {
            0 -> {
                val applicationInsets = value as ApplicationInsets
                val binding = owner.binding
                val root = binding.root
                val layoutParams = root.layoutParams

                // The root's height becomes the top inset alone. The content container keeps its
                // left, top and right padding, and only its bottom padding becomes the bottom
                // inset: insets of top 48 and bottom 24 give a root 48 tall and a bottom padding
                // of 24.
                if (layoutParams != null) {
                    layoutParams.height = applicationInsets.raw.top
                    root.layoutParams = layoutParams
                    val container = binding.contentContainer
                    container.setPadding(container.paddingLeft, container.paddingTop, container.paddingRight, applicationInsets.raw.bottom)
                } else {
                    // Missing layout params are a hard error rather than skipped, so neither the
                    // height nor the padding is applied in that case.
                    throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")
                }
            }
            1 -> {
                (value as View)
                owner.trackViewModel.let { trackState ->
                    val track = trackState.currentRestriction()
                    if (track != null) {
                        owner.handleRestriction(track)
                    } else {
                        val playerViewModel = owner.playerViewModel
                        val context = trackState.track
                        val trackId = trackState.sound
                        val context2 = trackState.file
                        // The load runs in the player view model's coroutine scope, so it is
                        // cancelled along with that view model, not with this callback's views.
                        playerViewModel.viewModelScope.launch(block = LoadTrackTask(context, context2, playerViewModel, trackId))
                    }
                }
            }
            2 -> {
                (value as View)
                owner.trackViewModel.let { trackViewModel ->
                    val playerViewModel = owner.playerViewModel
                    // Same restriction gate as kind 1, but this path logs the current title and
                    // loads the track by id directly.
                    val track = trackViewModel.currentRestriction()
                    if (track != null) {
                        owner.handleRestriction(track)
                    } else {
                        Log.d(playerViewModel.eventLog, playerViewModel.title.value)
                        // A null track returns from invoke, skipping both the load and the dismiss
                        // below.
                        val uiTrack = trackViewModel.track ?: return
                        playerViewModel.load(uiTrack.id, true)
                        // The sheet is dismissed only when it is a favorite sheet that is not
                        // already dismissed; a null onDismiss makes this a no-op.
                        if (owner.isFavoriteSheet && !owner.isDismissed) {
                            owner.onDismiss?.invoke()
                        }
                    }
                }
            }
            3 -> {
                val active = value as Boolean
                // The colour pair and the resource-id pair both depend only on active. The id pair
                // flips between the two states, so when active is false the same ids arrive in
                // reverse order.
                val colors = PlayerControlsBinder.buttonColors(active)
                val activeColor = colors.first
                val inactiveColor = colors.second
                val iconIds = if (active) {
                    Pair(R.color.player_button_off, R.color.player_button_on)
                } else {
                    Pair(R.color.player_button_on, R.color.player_button_off)
                }
                val icon = iconIds.first
                val otherIcon = iconIds.second
                val controls = owner.binding.controls

                // The last argument is true when the stored tag differs from active. A view whose
                // tag was never set holds null, which never equals a Boolean, so the first call
                // always passes true.
                ButtonAnimator.animateColors(controls.repeatButton, icon, otherIcon, activeColor, inactiveColor, active != controls.repeatButton.tag)

                // Storing the state after the call makes the next invocation compare against this
                // one, so repeating the same value passes false.
                controls.repeatButton.tag = active
            }
            4 -> {
                val panelStatus = value as PlayerStatus
                val binding = owner.binding
                // The INFO status swaps the panels at once with no animation: the status panel is
                // shown and the controls are removed from layout.
                if (panelStatus == PlayerStatus.INFO) {
                    (binding.statusPanel.container as ConstraintLayout).apply {
                        visibility = View.VISIBLE
                        binding.controls.layout.visibility = View.GONE
                    }
                } else {
                    val statusPanel = binding.statusPanel
                    val container = statusPanel.container as ConstraintLayout
                    val hideAction = VisibilityAction(owner, 2)
                    // The status panel slides down by its own measured height while fading out. A
                    // panel measured at 200 px ends at translationY 200 with alpha 0.
                    val animator = ObjectAnimator.ofPropertyValuesHolder(
                        container,
                        PropertyValuesHolder.ofFloat("translationY", container.measuredHeight.toFloat()),
                        PropertyValuesHolder.ofFloat("alpha", 0.0f)
                    )
                    animator.interpolator = DecelerateInterpolator()
                    // Both animators read the same short-duration integer resource, so the hide
                    // and the show last equally long.
                    animator.duration = container.resources.getInteger(R.integer.default_animation_duration_short).toLong()
                    animator.addListener(ListenerAdapter(0, hideAction))
                    animator.addListener(AnimationStartListener(0))
                    animator.start()

                    val controlsContainer = binding.controls.layout
                    val container2 = statusPanel.container as ConstraintLayout
                    val showAction = VisibilityAction(owner, 3)
                    // The controls start transparent and pushed down by the status panel's
                    // measured height, not their own. They then rise to translationY 0 and alpha
                    // 1, appearing where the panel was.
                    controlsContainer.alpha = 0.0f
                    controlsContainer.translationY = container2.measuredHeight.toFloat()
                    val animator2 = ObjectAnimator.ofPropertyValuesHolder(
                        controlsContainer,
                        PropertyValuesHolder.ofFloat("translationY", 0.0f),
                        PropertyValuesHolder.ofFloat("alpha", 1.0f)
                    )
                    animator2.interpolator = DecelerateInterpolator()
                    animator2.duration = controlsContainer.resources.getInteger(R.integer.default_animation_duration_short).toLong()
                    animator2.addListener(AnimationStartListener(1))
                    animator2.addListener(ListenerAdapter(1, showAction))
                    animator2.start()
                }
            }
            5 -> {
                // A null title is passed straight to setText, which shows empty text.
                val title = value as String?
                owner.binding.titleView.text = title
            }
            6 -> {
                val subtitle = value as String?
                owner.binding.statusPanel.subtitleHolder.text = subtitle
            }
            7 -> {
                val visible = value as Boolean
                val moreButton = owner.binding.moreButton
                // Hiding uses GONE, so the button also gives up its layout space.
                moreButton.visibility = if (visible) View.VISIBLE else View.GONE
            }
            8 -> {
                val visible = value as Boolean
                val secondaryButton = owner.binding.secondaryButton
                secondaryButton.visibility = if (visible) View.VISIBLE else View.GONE
            }
            9 -> {
                val queueData = value as UIQueueData?
                if (queueData != null) {
                    val moreButton = owner.binding.moreButton
                    moreButton.setBackgroundResource(queueData.backgroundDrawable)
                    moreButton.setImageResource(queueData.icon)
                    // The colour resource is resolved through the main activity and wrapped as a
                    // tint list for the icon.
                    moreButton.imageTintList = owner.mainActivity.getColor(queueData.iconColor).toColorStateList()
                    val badgeState = owner.insetsState.value
                    val size = queueData.size
                    val badgeDrawable = badgeState.badgeDrawable
                    // The badge shows only for a positive size, so a size of 0 hides it.
                    val shouldBeVisible = size > 0
                    badgeDrawable.setVisible(shouldBeVisible)
                    // The count is written even when it is 0 and the badge is hidden.
                    badgeDrawable.number = size
                    // BadgeUpdateTask is posted to the button, so it runs later on the UI thread,
                    // after the new background and icon have been set.
                    moreButton.post(BadgeUpdateTask(badgeState, moreButton, 1))
                }
            }
            10 -> {
                val position = value as String?
                val binding = owner.binding
                (binding.statusPanel.positionText as TextView).text = position
                binding.controls.let {
                    it.positionText.text = position
                    // A null or empty position makes the label INVISIBLE rather than GONE. The
                    // label keeps its space, so the layout does not shift. The text is still set
                    // to the same value.
                    val visibility = if (position != null && position.isNotEmpty()) View.VISIBLE else View.INVISIBLE
                    it.positionLabel.visibility = visibility
                }

                (binding.statusPanel.positionLabel as TextView).let {
                    // The status panel's label uses the same test, so both labels are shown or
                    // hidden together in each call.
                    val visibility = if (position != null && position.isNotEmpty()) View.VISIBLE else View.INVISIBLE
                    it.visibility = visibility
                }
            }
            11 -> {
                // Only the status panel shows this string; kind 14 sets the controls' duration
                // text from an Int.
                val duration = value as String?
                (owner.binding.statusPanel.durationText as TextView).text = duration
            }
            12 -> {
                val isSaved = value as Boolean
                val colors = PlayerControlsBinder.buttonColors(isSaved)
                val activeColor = colors.first
                val inactiveColor = colors.second
                val iconIds = if (isSaved) {
                    Pair(R.color.player_button_off, R.color.player_button_on)
                } else {
                    Pair(R.color.player_button_on, R.color.player_button_off)
                }
                val icon = iconIds.first
                val otherIcon = iconIds.second
                val controls = owner.binding.controls

                ButtonAnimator.animateColors(controls.favoriteButton, icon, otherIcon, activeColor, inactiveColor, isSaved != controls.favoriteButton.tag)

                controls.favoriteButton.tag = isSaved
            }
            13 -> {
                val isPlaying = value as Boolean?
                val binding = owner.binding
                // A null playing state is treated like false, showing the play icon and its
                // description.
                val pair = if (isPlaying == true) {
                    Pair(R.drawable.player_pause, R.string.now_playing_pause)
                } else {
                    Pair(R.drawable.player_play, R.string.now_playing_play)
                }
                val drawableRes = pair.first
                val descriptionRes = pair.second

                binding.controls.let {
                    it.playButton.setImageResource(drawableRes)
                    it.playButton.contentDescription = owner.mainActivity.getString(descriptionRes)
                }

                if (isPlaying == true) {
                    // The delayed action is scheduled only while playing; pausing schedules
                    // nothing here.
                    owner.trackViewModel.scheduleAction(VisibilityAction(owner, 4))
                }
            }
            14 -> {
                // The duration in seconds becomes the seek bar's maximum, so progress values
                // use the same unit.
                val durationMs = value as Int
                val binding = owner.binding
                val seekBar = binding.controls.progressView
                seekBar.max = durationMs
                // The label is formatted from the same Int that became the maximum.
                binding.controls.durationText.text = ScopeProvider.formatTime(durationMs)
            }
            15 -> {
                val currentProgress = value as Int
                val binding = owner.binding
                val seekBar = binding.controls.progressView
                // setProgress clamps to the bar's range, but the elapsed text is formatted from
                // the raw value.
                seekBar.progress = currentProgress
                binding.controls.elapsedText.text = ScopeProvider.formatTime(currentProgress)
            }
            16 -> {
                val isLocked = value as Boolean
                // Locking shows the overlay and disables clicks on every control button and on the
                // binding's separate seek bar; unlocking reverses all of them.
                val enabled = !isLocked
                val binding = owner.binding
                val controls = binding.controls
                controls.lockOverlay.visibility = if (isLocked) View.VISIBLE else View.GONE
                binding.controls.let {
                    it.playButton.isClickable = enabled
                    it.forwardButton.isClickable = enabled
                    it.rewindButton.isClickable = enabled
                    it.progressView.isClickable = enabled
                    it.favoriteButton.isClickable = enabled
                    it.repeatButton.isClickable = enabled
                    it.loopButton.isClickable = enabled
                }
                binding.seekBar.isClickable = enabled
            }
            17 -> {
                val canSkip = value as Boolean
                val binding = owner.binding
                val controls = binding.controls
                // Only play, forward and rewind are touched, so whichever of kinds 16 and 17 runs
                // last decides whether those three are clickable.
                controls.playButton.isClickable = canSkip
                binding.controls.let {
                    it.forwardButton.isClickable = canSkip
                    it.rewindButton.isClickable = canSkip
                }
            }
            18 -> {
                val loopSetting = value as LoopSetting?
                val rootContext = owner.mainActivity
                val binding = owner.binding
                // Infinite looping gets 18 sp text and every other setting gets 12 sp. A null
                // setting returns early and leaves the button as it was.
                val textData = when (loopSetting) {
                    LoopSetting.OFF -> rootContext.getString(R.string.loop_setting_off) to 12f
                    LoopSetting.ONE -> rootContext.getString(R.string.delayed_ending_off) to 12f
                    LoopSetting.TWO -> rootContext.getString(R.string.loop_setting_two) to 12f
                    LoopSetting.INFINITE -> rootContext.getString(R.string.loop_setting_infinite) to 18f
                    null -> return
                }
                val title = textData.first
                val size = textData.second

                binding.controls.loopButton.text = title
                binding.controls.loopButton.textSize = size
            }
            else -> {
                // Every kind not listed above lands here and shows the repeat button, or removes
                // it with GONE, according to the Boolean.
                val isLoading = value as Boolean
                val binding = owner.binding
                val progressBar = binding.controls.repeatButton
                progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
            }
        }
    }
}
