/*
 * Shows a full-screen, transparent animated dialog that plays the item given in its navigation
 * args. onCreate registers the player and track view models with the broadcast manager under this
 * class's name, loads the item, and listens for a result under that name that dismisses the
 * dialog. onCreateView builds a PlayerControlsBinder over the inflated content, and onViewCreated
 * binds it and forwards playback state, full access and current sound to it. onStart subscribes it
 * to the skip policy. Rotations rebind the motion scene and may close the dialog through
 * dismissIfPlaying, and onDestroy releases the player view model.
 */
package fm.slumber.sleep.meditation.stories.navigation.player

import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.ComponentDialog
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import fm.slumber.sleep.meditation.stories.R
import fm.slumber.sleep.meditation.stories.application.SlumberApplication
import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer
import fm.slumber.sleep.meditation.stories.navigation.activities.MainActivity
import studios.slumber.common.dialog.AnimatedDialog
import studios.slumber.common.extensions.bindUIOrientationBased
import studios.slumber.common.extensions.broadcastManager
import studios.slumber.common.extensions.heightWindowSize
import studios.slumber.common.extensions.isExpandedLandscape
import studios.slumber.common.insets.ApplicationInsetsViewModel
import studios.slumber.common.purchases.presentation.PurchaseViewModel
import studios.slumber.common.view.ArtworkCoordinator
import unnamed.AudioPlayerDialogArgs
import unnamed.PaywallViewModel
import unnamed.PlayerBinding
import unnamed.PlayerControlsBinder
import unnamed.PlayerViewModel
import unnamed.SharedAudioPlayerViewModel
import unnamed.TrackPlayerViewModel
import unnamed.setResultListener

class AudioPlayerDialog : AnimatedDialog<PlayerBinding>(
    isFullscreen = true,
    isTransparent = true,
    inflate = PlayerBinding::inflate
) {

    /**
     * Although named for the library, this holds the paywall model and is only handed to the
     * presenter.
     */
    private val libraryViewModel by activityViewModels<PaywallViewModel>()
    private val insetsViewModel by activityViewModels<ApplicationInsetsViewModel>()
    private val playerViewModel by viewModels<PlayerViewModel>()
    private val trackViewModel by activityViewModels<SharedAudioPlayerViewModel>()
    private val downloadViewModel by activityViewModels<TrackPlayerViewModel>()
    private val purchaseViewModel by activityViewModels<PurchaseViewModel> {
        PurchaseViewModel.Factory(requireActivity().application)
    }

    private val artworkCoordinator by lazy { ArtworkCoordinator() }

    val playerArgs by navArgs<AudioPlayerDialogArgs>()

    /**
     * Stays null until onCreateView, so the ?. calls in onConfigurationChanged and onStart do
     * nothing before then.
     */
    private var presenter: PlayerControlsBinder? = null

    /**
     * Copied from the args in onCreate and used for the player load.
     */
    private var shouldAutoPlay = false

    override fun getTheme(): Int = R.style.ThemeOverlay_Slumber_FullscreenAudioPlayer

    /**
     * Pops the dialog only when the player's primary sound matches this dialog's item and the
     * layout is expanded landscape. Otherwise it does nothing. It is called on rotation, view
     * creation and the presenter's dismiss request.
     */
    fun dismissIfPlaying() {
        // Touches the lazily created player view model
        playerViewModel
        val id = playerArgs.itemId
        val isLandscape = isExpandedLandscape
        // If there is no player or no primary sound, this is false. For example, itemId 5 with
        // primary sound item 5 on an expanded landscape window pops the dialog, and the same case
        // in portrait keeps it.
        val playing = SlumberPlayer.player?.primarySound?.itemId == id
        if (playing && isLandscape) findNavController().popBackStack()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Swaps between the landscape and portrait motion scenes for the new configuration.
        bindUIOrientationBased(
            listOf(requireBinding.content.rootView),
            R.id.play_dialog_motion_scene_landscape,
            R.id.play_dialog_motion_scene_portrait,
        )
        presenter?.let {
            it.isLandscapeLayout = isExpandedLandscape

            // Landscape with light artwork fits the whole image; dark artwork or portrait fills
            // and crops it.
            if (it.isLandscapeLayout && !it.isDarkArtwork) {
                it.binding.artwork.scaleType = ImageView.ScaleType.FIT_CENTER
            } else {
                it.binding.artwork.scaleType = ImageView.ScaleType.CENTER_CROP
            }
        }

        // Rotating to expanded landscape while this item is playing closes the dialog.
        dismissIfPlaying()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        shouldAutoPlay = playerArgs.autoPlay

        // Both models register with the class name as a tag, the same string the result listener
        // below uses.
        playerViewModel.register(broadcastManager(), AudioPlayerDialog::class.java.name)
        trackViewModel.register(broadcastManager(), AudioPlayerDialog::class.java.name)

        // Starts playback at once only when the args ask for autoPlay.
        playerViewModel.load(playerArgs.itemId, shouldAutoPlay)
        // Only on first creation, not after a state restore
        if (playerArgs.itemId == -257L && savedInstanceState == null) {
            // Loads the same id into the shared track model with true for its second argument.
            trackViewModel.load(playerArgs.itemId, true)
        }

        // A result sent under this class name closes the dialog.
        setResultListener(AudioPlayerDialog::class.java.name) {
            dismiss()
        }

        val contentManager = SlumberApplication.instance.contentManager()
        val itemId = playerArgs.itemId
        // Marks the item as opened through the database's async executor. When the database is
        // null, nothing is marked.
        contentManager.database?.executeAsync({ contentManager.markAsOpened(itemId) }, null, null)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        (dialog as ComponentDialog).onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                findNavController().popBackStack()
            }
        })

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Set before the view and presenter exist, so the presenter reads the right source from
        // the shared model.
        trackViewModel.source = playerArgs.source
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // Built after super.onCreateView because it needs requireBinding.content. Its dismiss
        // requests go through dismissIfPlaying, so they only close the dialog in the playing,
        // landscape case.
        presenter = PlayerControlsBinder(
            trackViewModel,
            playerViewModel,
            libraryViewModel,
            insetsViewModel,
            artworkCoordinator,
            requireActivity() as MainActivity,
            scope = this,
            isLandscapeLayout = isExpandedLandscape,
            requestFullscreen = false,
            binding = requireBinding.content,
            heightSizeClass = heightWindowSize,
            requestId = playerArgs.itemId,
            dismissRequested = { dismissIfPlaying() }
        )

        return view
    }

    override fun onStart() {
        super.onStart()
        presenter?.run {
            // Subscribes on each start and passes each new skip policy to onVisibilityChanged.
            skipPolicy.subscribe { policy ->
                onVisibilityChanged(policy)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindUIOrientationBased(
            listOf(requireBinding.content.rootView),
            R.id.play_dialog_motion_scene_landscape,
            R.id.play_dialog_motion_scene_portrait,
        )

        // Binds the presenter before the observers below are added, so their first values reach
        // views that are already set up.
        presenter?.bind()

        playerViewModel.playbackState.observe(viewLifecycleOwner) {
            presenter?.onPlayerStateChanged(it)
        }

        purchaseViewModel.hasFullAccess.observe(viewLifecycleOwner) {
            presenter?.onFullAccessChanged(it)
        }

        playerViewModel.currentSound.observe(viewLifecycleOwner) { sound ->
            presenter?.onTrackChanged(sound)
        }

        // Opening the dialog in expanded landscape for an item that is already playing pops it
        // straight away.
        dismissIfPlaying()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Releases the player model after the base teardown, undoing the load done in onCreate.
        playerViewModel.release()
    }
}
