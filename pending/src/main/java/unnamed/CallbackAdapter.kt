/*
 * Routes many unrelated callbacks through one object that holds a single untyped target. Each
 * method casts target to the type it needs, so an instance only serves the methods that match what
 * it was built with; any other call fails on the cast. The methods resume a coroutine continuation
 * from an API response or failure, send a PendingIntent over a binder, copy a stream to a file
 * through a pooled buffer, and feed an int into a message digest. Others read annotation
 * arguments, route menu selections to navigation, and replace a cached sound download. The only
 * shared state is target, which takeStream reads and then clears.
 */
package unnamed

import android.app.PendingIntent
import android.content.Context
import android.content.res.Resources
import android.os.Parcel
import android.os.RemoteException
import android.view.MenuItem
import androidx.activity.result.ActivityResult
import com.android.billingclient.api.ProxyBillingActivityV2
import com.google.android.gms.common.ConnectionResult
import com.google.common.util.concurrent.ListenableFuture
import com.midetec.sgplayerandroid.MideTecPlayer
import com.midetec.sgplayerandroid.Sound
import fm.slumber.sleep.meditation.stories.audio.SlumberPlayer
import fm.slumber.sleep.meditation.stories.core.DownloadManager
import fm.slumber.sleep.meditation.stories.navigation.activities.MainActivity
import studios.slumber.common.purchases.domain.PaywallPlacement
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.concurrent.Callable
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Shared implementation of several small callbacks; each member casts [target]
 * to the type it works on.
 */
class CallbackAdapter : ApiCallback, MenuItemCallback, LoaderFactory, AnnotationValueVisitor,
    AsyncTaskCallable, ConnectionFailureCallback, ActivityResultHandler, DataEncoder,
    KeyDigestUpdater, RemoteOperation, SinkErrorListener, ToggleListener {

    @JvmField
    var target: Any? = null

    /**
     * Builds the form that findKotlinClass needs, since that method casts target back to a
     * ClassLoader.
     */
    constructor(classLoader: ClassLoader) {
        target = classLoader
    }

    override fun onMenuModeChange(menu: MenuHolder) {}

    /**
     * The registry argument is ignored. Target must be Resources, and the loader always gets the
     * DEFAULT URI delegate.
     */
    override fun createResourceLoader(registry: LoaderRegistry): ModelDataLoader {
        return ResourceIdLoader(target as Resources, ResourceUriDelegate.DEFAULT)
    }

    /**
     * Suspends while the shared flow in target delivers to collector. The Nothing return type
     * means it can end only by throwing, including on cancellation.
     */
    suspend fun next(collector: EventCollector): Nothing =
        (target as SharedEventFlow).collect(collector)

    /**
     * Sends target's PendingIntent to the location service as a raw binder transaction. The parcel
     * carries the interface token, the intent, and a binder wrapping a StatusCallback that reports
     * to taskSource. A RemoteException from the transaction propagates to the caller.
     */
    @Throws(RemoteException::class)
    override fun accept(client: Any?, completionSource: Any?) {
        val taskSource = completionSource as TaskSource
        val serviceClient: ServiceClient = client as LocationClient
        val callback = StatusCallback(6, taskSource)
        // Target may be null at this point, which is why it goes through the not-null check before
        // any parcel is obtained.
        val pendingIntent = target as PendingIntent?
        Checks.checkNotNull(pendingIntent, "PendingIntent must be specified.")
        val binder = StatusCallbackBinder(callback)
        val service = serviceClient.getService() as LocationServiceProxy
        val parcel = Parcel.obtain()
        // The token has to be written first, so the receiving side can check the interface before
        // it reads the payload.
        parcel.writeInterfaceToken("com.google.android.gms.location.internal.IGoogleLocationManagerService")
        // Marks the following parcelable as present
        parcel.writeInt(1)
        pendingIntent!!.writeToParcel(parcel, 0)
        parcel.writeStrongBinder(binder)
        // The int passed with the parcel is the transaction code that the service dispatches on.
        service.transact(parcel, 69)
    }

    /**
     * Returns null when target's ClassLoader can't load the class or the reflect factory yields
     * nothing. Otherwise it wraps the class with the tag 28 as given.
     */
    fun findKotlinClass(className: String): KotlinClassLookupResult? {
        val loadedClass = ClassLoaders.tryLoadClass(target as ClassLoader, className)
        if (loadedClass != null) {
            val kotlinClass = ReflectClassFactory.create(loadedClass)
            if (kotlinClass != null) {
                return KotlinClassLookupResult(28, kotlinClass)
            }
        }
        return null
    }

    override fun onConnectionFailed(result: ConnectionResult) {
        (target as ConnectionFailureListener).onConnectionFailed(result)
    }

    /**
     * Wraps target's Callable in a future task, hands it to SameThreadExecutor.INSTANCE, and
     * returns that same task. Callers see the Callable's result or exception through the returned
     * future.
     */
    override fun call(): ListenableFuture<*> {
        val task = CallableFutureTask(target as Callable<*>)
        SameThreadExecutor.INSTANCE.execute(task)
        return task
    }

    /**
     * Resumes the coroutine suspended in target with the response, and onFailure is the other
     * exit. A continuation can be resumed only once, so only one of these two may run for a given
     * target.
     */
    override fun onResponse(call: ApiCall, response: ApiResponse) {
        @Suppress("UNCHECKED_CAST")
        val continuation = target as ResumableContinuation<Any?>
        continuation.resume(response)
    }

    /**
     * The error is rethrown at the suspension point of the waiting coroutine.
     */
    override fun onFailure(call: ApiCall, error: Throwable) {
        @Suppress("UNCHECKED_CAST")
        val continuation = target as ResumableContinuation<Any?>
        continuation.resumeWithException(error)
    }

    /**
     * Deletes the cached file of [oldFile] unless it is the sound playing now, and
     * schedules the download of [newFile] in its place.
     */
    fun downloadSoundIfNeeded(oldFile: MediaFile, newFile: MediaFile, itemId: Long) {
        val receiver = target as PipeReceiver
        val context: Context = receiver.context
        // Sounds are cached under filesDir/sounds. If that directory is missing, nothing is
        // deleted and no download is queued.
        val dir = File(context.filesDir.absolutePath + File.separator + "sounds")
        val curPlayer: MideTecPlayer? = SlumberPlayer.player
        val curSound: Sound? = curPlayer?.primarySound
        if (dir.isDirectory) {
            // listFiles returns null on an I/O error, and treating that as empty skips all the
            // work.
            val files = dir.listFiles() ?: arrayOf()
            for (file in files) {
                if (file.name == oldFile.fileName) {
                    // The old file is kept while it is the current primary sound, so playback
                    // isn't cut off. The replacement download is still queued in that case.
                    if (curSound == null || itemId != curSound.itemId) {
                        file.delete()
                    }
                    val downloadUrl = newFile.url
                    val fileName = newFile.fileName
                    // The request is tagged with the URL and carries the URL and file name as
                    // input data for the DownloadItem worker.
                    val requestBuilder = DownloadRequest(0, DownloadManager.DownloadItem::class.java)
                    requestBuilder.tags.add(downloadUrl)
                    val builder = RequestBuilder(0)
                    builder.put(downloadUrl, "downloadUrl")
                    builder.put(fileName, "fileName")
                    val inputData = builder.build()
                    requestBuilder.workSpec.input = inputData
                    DownloaderFactory.getInstance(context).enqueue(requestBuilder.build())
                    // Only the first file with the old name is handled. If no file matches, no
                    // download is queued.
                    return
                }
            }
        }
    }

    /**
     * Reads the billing response code from the result intent. It passes that code and the intent's
     * extras (null when there is no data) to the activity's receiver if one is set, and finishes
     * the activity in every case.
     */
    override fun onActivityResult(result: Any?) {
        val activity = target as ProxyBillingActivityV2
        val activityResult = result as ActivityResult
        val data = activityResult.data
        val responseCode = BillingIntentParser.resultFromIntent(data, "ProxyBillingActivityV2").responseCode
        val receiver = activity.C
        if (receiver != null) {
            receiver.send(responseCode, data?.extras)
        }
        activity.finish()
    }

    override fun release() {}

    /**
     * A null value adds nothing to the digest, not even the key. Otherwise the key bytes go in
     * first, followed by the int as written into target's buffer.
     */
    override fun update(keyBytes: ByteArray, value: Any?, messageDigest: MessageDigest) {
        val intValue = value as Int? ?: return
        messageDigest.update(keyBytes)
        val buffer = target as ByteBuffer
        // The buffer is shared, so resetting the position, writing the int and reading array() all
        // happen under its lock. Position 0 puts the int in the first four bytes, and the whole
        // backing array is digested. With a 4-byte buffer in the default big-endian order, the
        // value 1 gives 00 00 00 01. The cast to Buffer keeps the position call binary-compatible
        // with Java runtimes where ByteBuffer has no covariant override.
        synchronized(buffer) {
            (buffer as Buffer).position(0)
            messageDigest.update(buffer.putInt(intValue).array())
        }
    }

    /**
     * Returns false when no listener is set. The two upgrade ids open the paywall and return true,
     * and every other id selects a tab and returns false.
     */
    override fun onMenuItemSelected(menu: MenuHolder, item: MenuItem): Boolean {
        val listener = (target as com.google.android.material.navigation.d).w
        if (listener != null) {
            val activity: MainActivity = (listener as NavigationSelectionListener).activity
            // Both upgrade items open the paywall instead of switching tabs
            if (item.itemId != 2131231562 && item.itemId != 2131231563) {
                val viewModel = activity.navigationViewModel
                val itemId = item.itemId
                // Any id other than the three listed falls back to Home.
                val tab = when (itemId) {
                    2131231561 -> TabRegistry.Library
                    2131231564 -> TabRegistry.Podcast
                    2131231565 -> TabRegistry.Profile
                    else -> TabRegistry.Home
                }
                viewModel.selectTab(tab)
                return false
            }
            activity.navigationViewModel.showPaywall(activity.paywallOrigin, placement = PaywallPlacement.UPGRADE)
            activity.navigationViewModel.onUpgradeRequested()
            return true
        }
        return false
    }

    /**
     * Copies the whole stream into the file in 65536-byte chunks, using an array borrowed from
     * target's pool. It returns true only when every read was written and the first close
     * succeeded. Any IOException, including one from opening the file, gives false, and the input
     * stream is not closed here.
     */
    override fun encode(data: Any?, file: File, options: EncodeOptions): Boolean {
        val input = data as InputStream
        val bufferPool = target as BufferPool
        val buffer = bufferPool.get(65536, ByteArray::class.java) as ByteArray
        var success = false
        var output: OutputStream? = null
        try {
            output = FileOutputStream(file)
            while (true) {
                val read = input.read(buffer)
                if (read == -1) {
                    break
                }
                output.write(buffer, 0, read)
            }
            // Closing inside the try means a failure while closing counts as a failed write. The
            // second close in the finally block then has nothing left to do.
            output.close()
            success = true
        } catch (e: IOException) {
            // Writing failed; the result stays false.
        } finally {
            if (output != null) {
                try {
                    output.close()
                } catch (e: IOException) {
                }
            }
            // The buffer goes back to the pool on every path, so nothing may use it after this
            // point.
            bufferPool.put(buffer)
        }
        return success
    }

    /**
     * Fills the listener from annotation arguments by key. Values of the wrong type, empty strings
     * and unknown keys leave the listener unchanged.
     */
    override fun visit(name: SymbolName, value: Any?) {
        val listener = target as ValueListener
        when (name.asString()) {
            "k" -> if (value is Int) {
                // An id with no matching entry is stored as UNKNOWN rather than null.
                val kind = ChangeKind.entryById[value]
                listener.kind = kind ?: ChangeKind.UNKNOWN
            }
            "mv" -> if (value is IntArray) {
                listener.metadataVersion = value
            }
            "xs" -> if (value is String && value.isNotEmpty()) {
                listener.extraString = value
            }
            "xi" -> if (value is Int) {
                listener.extraInt = value
            }
            "pn" -> {}
        }
    }

    override fun visitClassLiteral(name: SymbolName, value: ClassLiteral) {}

    /**
     * Only d1 and d2 get array visitors, and the int picks which LoaderStep slot receives the
     * values. Every other key returns null.
     */
    override fun visitArray(name: SymbolName): ArrayValueVisitor? {
        val key = name.asString()
        if (key == "d1") {
            return LoaderStep(this, 0)
        }
        if (key == "d2") {
            return LoaderStep(this, 1)
        }
        return null
    }

    /**
     * Returns the held stream and clears it.
     */
    fun takeStream(): InputStream? {
        // Clearing target hands the stream over to the caller, so a second call returns null.
        val stream = target as InputStream?
        target = null
        return stream
    }

    /**
     * The error is always logged. It is posted to the renderer's dispatcher only when that
     * dispatcher has a handler.
     */
    fun reportAudioSinkError(exception: Exception) {
        AppUtils.logError("MediaCodecAudioRenderer", "Audio sink error", exception)
        val dispatcher = (target as AudioRendererHost).eventDispatcher
        val handler = dispatcher.handler
        if (handler != null) {
            handler.post(EventDispatchRunnable(dispatcher, exception, 8))
        }
    }

    override fun visitEnum(name: SymbolName, enumClassId: ClassIdentifier, entryName: SymbolName) {}

    override fun visitAnnotation(classId: ClassIdentifier, name: SymbolName): AnnotationValueVisitor? {
        return null
    }

    /**
     * Applies the flag together with the processor's current playlist.
     */
    fun setPlaybackFlag(flag: Boolean) {
        val processor = target as FileProcessor
        processor.ytPlayer.setFlag(processor.playListToPlay, flag)
    }

    constructor(target: Any?) {
        this.target = target
    }

    /**
     * Leaves target null, so every method that casts it fails until it is assigned.
     */
    constructor()
}
