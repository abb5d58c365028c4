/*
 * Reacts to bind and unbind callbacks for four owner types, casting target to the type its kind
 * expects. Kind 0 stores the service's player instance in groupPlayer and wires the main
 * activity's view models, broadcast receivers, queue, completion and player listeners to it. Kinds
 * 1 and 3 log the component name and post the real work to their owner's handler. Kind 2 turns the
 * binder into a billing override service and updates the testing client's connection state.
 */
package unnamed

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.IBinder
import android.os.IInterface
import com.midetec.sgplayerandroid.MideTecPlayer
import fm.slumber.sleep.meditation.stories.application.SlumberApplication
import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer
import fm.slumber.sleep.meditation.stories.navigation.activities.MainActivity
import java.util.Objects
import studios.slumber.common.Logger
import studios.slumber.common.extensions.broadcastManager

/**
 * Service connection shared by several owners; [kind] selects how [target] is notified.
 */
class ServiceConnectionImpl(val kind: Int, val target: Any) : ServiceConnection {
    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        when (kind) {
            0 -> {
                Objects.toString(binder)
                // The binder must be the player service's in-process LocalBinder; a binder from
                // another process fails this cast.
                SlumberPlayer.groupPlayer = (binder as MideTecPlayer.LocalBinder).instance as SlumberPlayer
                val queue = SlumberPlayer.queue
                val activity = target as MainActivity
                val audioViewModelDelegate = activity.audioViewModelDelegate
                queue.add(InitialStartPlayTask(10, activity, this))
                val application = activity.application as SlumberApplication
                val applicationConnection = ApplicationServiceConnection(application)
                // Flag 1 is Context.BIND_AUTO_CREATE, so the second service is created if it is
                // not already running.
                application.bindService(application.serviceIntent.value as Intent, applicationConnection, 1)
                val trackPlayerViewModel = activity.trackPlayerViewModel()
                val manager = activity.broadcastManager()
                // navigator is assigned even when broadcastManager returns null; receivers are
                // registered only when a manager exists.
                trackPlayerViewModel.navigator = manager
                if (manager != null) {
                    manager.registerReceiver(trackPlayerViewModel.playReceiver, IntentFilter("kAudioControllerPlay"))
                    manager.registerReceiver(trackPlayerViewModel.pauseReceiver, IntentFilter("kAudioControllerPause"))
                }
                // The controls view model is registered under the fixed key
                // PlayerControlsViewModel for playback, queue addition, queue removal and
                // background download progress.
                SlumberPlayer.playbackListeners.put("PlayerControlsViewModel", trackPlayerViewModel.playerObserver)
                SlumberPlayer.groupPlayer?.addAddedToQueueListener("PlayerControlsViewModel", trackPlayerViewModel.queueObserver)
                SlumberPlayer.groupPlayer?.addRemovedFromQueueListener("PlayerControlsViewModel", trackPlayerViewModel.queueObserver)
                SlumberPlayer.groupPlayer?.addBackgroundDownloadingTrackProgressListener("PlayerControlsViewModel", trackPlayerViewModel.trackDownloadProgressListener)
                val controlsViewModel = activity.controlsViewModel()
                val widgetManager = activity.broadcastManager()
                controlsViewModel.broadcaster = widgetManager
                widgetManager?.registerReceiver(controlsViewModel.playReceiver, IntentFilter("kAudioControllerPlay"))
                // Completion and player listeners for the widget are keyed by the
                // PlayerViewModel class name, separately from the controls' key.
                SlumberPlayer.groupPlayer?.addTrackCompletedListeners(PlayerViewModel::class.java.name, PlayCompletedTrackListenerDelegate(4, activity.queueViewModel))
                SlumberPlayer.groupPlayer?.let { player ->
                    player.playerListeners.put(PlayerViewModel::class.java.name, PlayerEventCallback(10, controlsViewModel))
                }
                // Reading the value initialises the lazily created binder.
                val playerControls = activity.playerControlsBinderDelegate.value as NowPlayingController
                (audioViewModelDelegate.value as SharedAudioPlayerViewModel).attachListeners(activity.broadcastManager(), MainActivity::class.java.name)
                (audioViewModelDelegate.value as SharedAudioPlayerViewModel).playOrLoadPrimary()
                // Track completions also reach the billing tracker, keyed by its own class name.
                val billingTracker = activity.billingTracker.value as BillingTracker
                SlumberPlayer.groupPlayer?.addTrackCompletedListeners(BillingTracker::class.java.name, PlayCompletedTrackListenerDelegate(5, billingTracker))
                val playerViewModel = activity.trackPlayerViewModel()
                // The queue is refreshed only if a primary sound is already loaded, passing
                // whether audio is playing right now.
                if (SlumberPlayer.groupPlayer?.primarySound != null) {
                    playerViewModel.launchQueueUpdate(SlumberPlayer.groupPlayer?.isAudioPlaying == true, null)
                }
            }
            1 -> {
                val client = target as RemoteServiceClient
                client.logger.log("ServiceConnectionImpl.onServiceConnected(%s)", name)
                // The binder is handled in a runnable posted to the client's handler rather than
                // in this callback, so it runs in order with the handler's other work.
                client.handler().post(ClientConnectedRunnable(this, binder))
            }
            2 -> {
                BillingTestLog.log("BillingClientTesting", "Billing Override Service connected.")
                val client = target as TestingBillingClient
                var overrideService: BillingOverrideService? = null
                // With a null binder overrideService stays null, yet connectionState is still set
                // to 2 and the event recorded.
                if (binder != null) {
                    val localInterface: IInterface? = binder.queryLocalInterface("com.google.android.apps.play.billingtestcompanion.aidl.IBillingOverrideService")
                    // queryLocalInterface returns the implementation only when the service lives
                    // in this process; otherwise calls go through a proxy around the binder.
                    overrideService = if (localInterface is BillingOverrideService) localInterface
                    else BillingOverrideServiceProxy(binder, "com.google.android.apps.play.billingtestcompanion.aidl.IBillingOverrideService", 3)
                }
                client.overrideService = overrideService
                client.connectionState = 2
                client.recordEvent(26)
            }
            else -> {
                val manager = target as RemoteServiceManager
                manager.logger.log("ServiceConnectionImpl.onServiceConnected(%s)", name)
                manager.handler().post(ManagerConnectedRunnable(this, binder))
            }
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        when (kind) {
            // Kind 0 only leaves a trace; groupPlayer and the listeners registered on connect stay
            // as they are.
            0 ->
                Logger.leaveTrace("Player service disconnected", context = (target as MainActivity).applicationContext)
            1 -> {
                val client = target as RemoteServiceClient
                client.logger.log("ServiceConnectionImpl.onServiceDisconnected(%s)", name)
                // Disconnects are likewise handed to the handler instead of being handled inline.
                client.handler().post(ClientRunnable(0, this))
            }
            2 -> {
                val client = target as TestingBillingClient
                // Clears the override service and sets connectionState back to 0; unlike connect,
                // no event is recorded.
                client.overrideService = null
                client.connectionState = 0
            }
            else -> {
                val manager = target as RemoteServiceManager
                manager.logger.log("ServiceConnectionImpl.onServiceDisconnected(%s)", name)
                manager.handler().post(ManagerRunnable(1, this))
            }
        }
    }
}
