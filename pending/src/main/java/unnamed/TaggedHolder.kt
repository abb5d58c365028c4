package unnamed

import android.content.Context
import android.content.res.AssetManager
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser.Reader.EndOfFileException
import com.google.android.material.appbar.AppBarLayout
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.Type
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.locks.ReentrantLock
import `j$`.util.Objects
import `j$`.util.concurrent.ConcurrentHashMap

open class TaggedHolder : MenuPresenterCallback, Counter, StateFactory, LoaderFactory, AssetFetcherFactory,
    AnalyticsListenerRegistrar, ByteSource, TypeSupplier, BufferRewinder, CompleterAttacher, TypefaceCallback,
    Lockable, ConnectivityObserver, EventLogger, LatchCallback, TaskListener, InsetsListener {
    @JvmField
    val type: Int
    @JvmField
    var value: Any? = null

    constructor(i1: Int) : super() {
        this.type = i1
        when (i1) {
            3 -> {
                // static read kept for its class initialization
                InitMarker.value
                val vts = arrayOf<ChainElement>(ChainElements.first, indexedElement)
                this.value = TaggedChain(7, vts)
            }
            10 -> this.value = AtomicLong()
            15 -> this.value = TaggedChain(8)
            16 -> this.value = HashMap<Any?, Any?>()
            19 -> this.value = CountDownLatch(1)
            23 -> {
            }
            24 -> this.value = Flows.mutableValueFlow(Uninitialized.instance)
            27 -> this.value = ConcurrentHashMap<Any, Any>(16)
            else -> {
                SchemaRegistry.instance
                var lp: InfoFactory?
                try {
                    lp = Class.forName("androidx.datastore.preferences.protobuf.DescriptorMessageInfoFactory")
                        .getDeclaredMethod("getInstance").invoke(null) as InfoFactory?
                } catch (e: Exception) {
                    lp = fallbackInfoFactory
                }
                val lps = arrayOf<InfoFactory?>(GeneratedInfoFactory.instance, lp)
                val cg = CompositeInfoFactory()
                cg.factories = lps
                TextEncoding.charset
                this.value = cg
            }
        }
    }

    constructor(i: Int, value: Any?) : super() {
        this.type = i
        this.value = value
    }

    constructor(context: Context, dc: MonitorListener) : super() {
        this.type = 20
        var connectivityManager: ConnectivityManager? = null
        try {
            val service = context.getSystemService("connectivity")
            connectivityManager = service as? ConnectivityManager
        } catch (e: RuntimeException) {
        }
        this.value = if (connectivityManager == null) {
            EmptyMonitor.instance
        } else if (Build.VERSION.SDK_INT >= 24) {
            NetworkCallbackMonitor(connectivityManager, dc)
        } else {
            NetworkModule(context, connectivityManager, dc)
        }
    }

    constructor(bundle: SlotBundle) : super() {
        this.type = 1
        val context = bundle.second as Context?
        val keysetName = bundle.first as String?
        val preferencesName = bundle.third as String?
        if (keysetName == null) {
            Failures.nullArgument("keysetName cannot be null")
            throw NullPointerException()
        }
        val applicationContext = context!!.applicationContext
        if (preferencesName == null) {
            PreferenceManager.getDefaultSharedPreferences(applicationContext).edit()
        } else {
            applicationContext.getSharedPreferences(preferencesName, 0).edit()
        }
        this.value = bundle.seventh as KeysetSource?
    }

    constructor(list: List<*>) : super() {
        this.type = 28
        this.value = list
    }

    fun hideView(view: View) {
        if (view.getParent() != null) {
            view.setVisibility(8)
        }
        (this.value as VisibilityCallback).onVisibilityChanged(0)
    }

    override fun increment() {
        (this.value as AtomicLong).getAndAdd(1L)
    }

    override fun reset() {}

    override fun getBooleanResult(): Boolean {
        val result = runCatching { (this.value as ConnectivityObserver).getBooleanResult() }
        // a failed check counts as true
        return result.getOrElse { true }
    }

    override fun getErrorMessage(): String {
        val result = runCatching { (this.value as ConnectivityObserver).getErrorMessage() }
        return result.getOrElse { "unknown" }
    }

    override fun applyTypeface(typeface: Typeface?) {
        val obj = this.value as TextTypefaceHolder
        if (obj.updateTypeface(typeface)) {
            obj.recalculate(false)
        }
    }

    override fun releaseLatch() {
        (this.value as CountDownLatch).countDown()
    }

    override fun onFailure(e: Exception) {
        (this.value as CountDownLatch).countDown()
    }

    override fun lock() {
        (this.value as ReentrantLock).lock()
    }

    override fun unlock() {
        (this.value as ReentrantLock).unlock()
    }

    override fun onSuccess(obj: Any?) {
        (this.value as CountDownLatch).countDown()
    }

    override fun onApplyWindowInsets(view: View, ni: WindowInsetsWrapper): WindowInsetsWrapper {
        when (this.type) {
            7 -> {
                val c = (this.value as AppBarLayout)
                var insets2: WindowInsetsWrapper? = ni
                if (!c.getFitsSystemWindows()) {
                    insets2 = null
                }
                if (!Objects.equals(c.D, insets2)) {
                    c.D = insets2
                    c.setWillNotDraw(!((c.U != null) && (c.getTopInset() > 0)))
                    c.requestLayout()
                }
            }
            else -> {
                val insets = ni
                val a = (this.value as CoordinatorLayout)
                if (!Objects.equals(a.K, insets)) {
                    a.K = insets
                    a.L = insets.topInset() > 0
                    a.setWillNotDraw(!a.L && a.getBackground() == null)
                    if (!insets.impl.isConsumed()) {
                        val childCount = a.getChildCount()
                        for (i in 0 until childCount) {
                            val childAt = a.getChildAt(i)
                            val viewMap = ViewCompatRegistry.viewMap
                            if (childAt.getFitsSystemWindows() &&
                                (childAt.getLayoutParams() as ChildLayoutParams).behavior != null &&
                                insets.impl.isConsumed()
                            ) {
                                break
                            }
                        }
                    }
                    a.requestLayout()
                }
            }
        }
        return ni
    }

    override fun rewindBuffer(): Any {
        val b = (this.value as ByteBuffer) as Buffer
        b.position(0)
        return b
    }

    override fun runSafely() {
        runCatching { (this.value as ConnectivityObserver).runSafely() }
    }

    override fun createResourceFetcher(assetManager: AssetManager, str: String): ResourceFetcher {
        return AssetDataFetcher(assetManager, str, 0)
    }

    override fun changeUi(xn: MenuModel, z: Boolean) {
        when (this.type) {
            5 -> {
                if (xn is SubMenuModel) {
                    xn.parentMenu.getRootMenu().close(false)
                }
                val c = (this.value as androidx.appcompat.widget.b).w
                c?.changeUi(xn, z)
            }
            else -> {
                val ce = this.value as WindowDelegate
                val k = xn.getRootMenu()
                val isSubMenu = k !== xn
                // panels are looked up by the root menu of a submenu
                val menu = if (isSubMenu) k else xn
                var aVar: PanelState? = null
                val aVarArr = ce.panels
                if (aVarArr != null) {
                    val length = aVarArr.size
                    var i = 0
                    while (true) {
                        if (i >= length) {
                            break
                        }
                        val aVar2 = aVarArr[i]
                        if ((aVar2 != null) && (aVar2.menu === menu)) {
                            aVar = aVar2
                            break
                        }
                        i++
                    }
                }
                if (aVar != null) {
                    if (isSubMenu) {
                        ce.onPanelClosed(aVar.featureId, aVar, k)
                        ce.closePanel(aVar, true)
                    } else {
                        ce.closePanel(aVar, z)
                    }
                }
            }
        }
    }

    override fun openUi(xn: MenuModel): Boolean {
        return when (this.type) {
            5 -> {
                val c = (this.value as androidx.appcompat.widget.b)
                if (xn !== c.i) {
                    c.V = (xn as SubMenuModel).menuItem.itemId
                    val h = c.w
                    if (h != null) {
                        return h.openUi(xn)
                    }
                }
                false
            }
            else -> {
                val ce = (this.value as WindowDelegate)
                if (xn === xn.getRootMenu() && ce.hasActionBar) {
                    val callback = ce.window.callback
                    if (callback != null && !ce.destroyed) {
                        callback.onMenuOpened(108, xn)
                    }
                }
                true
            }
        }
    }

    override fun wrapSubscriber(r: ResultCompleter): Any {
        val obj = CompletableResult(r)
        val callback = ResultCallback(obj, 0)
        r.setCallback(callback)
        return obj
    }

    override fun createFetcher(registry: LoaderRegistry): DataLoader {
        return AssetLoader(0, (this.value as AssetManager?), this)
    }

    fun createVioletComponents(): SlotBundle? {
        (this.value as NetworkModule?)?.let { vcs ->
            val vio = SlotBundle()

            vio.first = Memoizer.memoize(ModuleProvider(vcs, 0))
            val second = Memoizer.memoize(ModuleProvider(vcs, 2))
            vio.second = second
            val third = ModuleProvider(vcs, 1)
            vio.third = third
            vio.fourth = Memoizer.memoize(CombinedProvider(vio.first as MemoizedProvider, second, third, 3))
            vio.fifth = Memoizer.memoize(
                CombinedProvider(vio.first as MemoizedProvider, vio.second as MemoizedProvider, vio.third as ModuleProvider, 2)
            )
            vio.sixth = Memoizer.memoize(
                CombinedProvider(vio.first as MemoizedProvider, vio.second as MemoizedProvider, vio.third as ModuleProvider, 0)
            )
            vio.seventh = Memoizer.memoize(
                CombinedProvider(vio.first as MemoizedProvider, vio.second as MemoizedProvider, vio.third as ModuleProvider, 1)
            )

            return vio
        }

        BuilderChecks.requireSet(NetworkModule::class.java.canonicalName, " must be set")
        return null
    }

    @Throws(EndOfFileException::class)
    override fun read(buffer: ByteArray, i: Int): Int {
        var n = 0
        var i2 = 0
        while (n < i) {
            i2 = (this.value as InputStream).read(buffer, n, i - n)
            if (i2 == -1) {
                break
            }
            n += i2
        }
        if (n == 0 && i2 == -1) {
            throw EndOfFileException()
        }
        return n
    }

    @Throws(EndOfFileException::class)
    override fun readUnsignedShort(): Int {
        val high = this.readByte().toInt() shl 8
        return this.readByte().toInt() or high
    }

    @Throws(EndOfFileException::class)
    override fun readByte(): Short {
        val i = (this.value as InputStream).read()
        if (i == -1) {
            throw EndOfFileException()
        }
        return i.toShort()
    }

    override fun skip(j: Long): Long {
        val stream = this.value as InputStream
        if (j < 0L) {
            return 0L
        }
        var j2 = j
        while (j2 > 0L) {
            var skip = stream.skip(j2)
            if (skip <= 0L) {
                // skip made no progress: read a single byte to detect end of stream
                if (stream.read() == -1) {
                    break
                }
                skip = 1L
            }
            j2 -= skip
        }
        return j - j2
    }

    override fun buildState(): CompositeState {
        val parts = this.value as StateParts
        return CompositeState(
            parts.firstSource as ValueSource?,
            parts.secondSource as ValueSource?,
            parts.thirdSource as ValueSource?,
            parts.fourthSource as ValueSource?,
            parts.firstTransform as ValueTransform?,
            parts.secondTransform as ValueTransform?,
            parts.config as StateConfig?
        )
    }

    override fun logEvent(bundle: Bundle?) {
        (this.value as AnalyticsService).logEvent("clx", "_ae", bundle)
    }

    fun getNetworkCacheDir(): File {
        val context = (this.value as CacheContext).context
        val cacheDir = File(context.getCacheDir(), "lottie_network_cache")
        if (cacheDir.isFile) {
            cacheDir.delete()
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        return cacheDir
    }

    fun updateState(vm: CacheState) {
        val flow = this.value as MutableValueFlow
        var o: Any?
        var vm1: CacheState
        do {
            val o1 = flow.getValue()
            o = o1
            vm1 = o1 as CacheState
            if (vm1 !is ReadFailure && vm1 != Uninitialized.instance) {
                if (vm1 !is DataState) {
                    // a final state is never replaced
                    if (vm1 is FinalState) {
                        continue
                    }
                    if (vm1 is UnsupportedState) {
                        Failures.illegalState("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                        return
                    }
                    WhenFailures.noBranchMatched()
                    return
                }
                // only a newer version replaces cached data
                if (vm.version <= (vm1 as DataState).version) {
                    continue
                }
            }
            vm1 = vm
        } while (!flow.compareAndSet(o, vm1))
    }

    @Throws(IOException::class)
    fun writeTempCacheFile(str: String, stream: InputStream, fileType: CacheFileType): File {
        val name = cacheFileName(str, fileType, true)
        val file = File(getNetworkCacheDir(), name)
        try {
            val output: OutputStream = FileOutputStream(file)
            try {
                val buffer = ByteArray(1024)
                while (true) {
                    val read = stream.read(buffer)
                    if (read == -1) {
                        break
                    }
                    output.write(buffer, 0, read)
                }
                output.flush()
            } finally {
                output.close()
            }
        } finally {
            stream.close()
        }
        return file
    }

    override fun setAnalyticsListener(nw: AnalyticsEventListener) {
        val bridge = this.value as AnalyticsBridge
        val service = bridge.service
        val oi = ListenerAdapter(1, false)
        oi.target = nw
        bridge.listenerHandle = service.registerListener("fiam", oi)
    }

    fun getCurrentValue(): CacheState? {
        return (this.value as MutableValueFlow).getValue() as CacheState?
    }

    override fun getType(): Type? {
        return this.value as Type?
    }

    fun findCachedFile(str: String): File? {
        val f = File(this.getNetworkCacheDir(), cacheFileName(str, CacheFileType.JSON, false))
        val f2 = if (f.exists()) {
            f
        } else {
            val f3 = File(this.getNetworkCacheDir(), cacheFileName(str, CacheFileType.ZIP, false))
            if (f3.exists()) {
                f3
            } else {
                val f4 = File(this.getNetworkCacheDir(), cacheFileName(str, CacheFileType.GZIP, false))
                if (f4.exists()) {
                    f4
                } else {
                    null
                }
            }
        }
        return f2
    }

    companion object {
        @JvmField
        val sentinel: Any = Any()

        @JvmField
        val fallbackInfoFactory = GeneratedInfoFactory(1)

        @JvmField
        val indexedElement = IndexedElement(3)

        @JvmStatic
        fun cacheFileName(str: String, fileType: CacheFileType, z: Boolean): String {
            var str3 = fileType.extension
            if (z) {
                str3 = ".temp".plus(str3)
            }
            var replace = str.replace(Regex("\\W+"), "")
            val length = 242 - str3.length
            if (replace.length > length) {
                // names that are too long are replaced by their MD5 hex digest
                val instance: MessageDigest
                try {
                    instance = MessageDigest.getInstance("MD5")
                } catch (e: NoSuchAlgorithmException) {
                    replace = replace.substring(0, length)
                    return StringConcat.of("lottie_cache_", replace, str3)
                }
                val digest = instance.digest(replace.toByteArray(Charset.defaultCharset()))
                val sb5 = StringBuilder()
                for (b in digest) {
                    val formattedStr5 = String.format("%02x", b)
                    sb5.append(formattedStr5)
                }
                replace = sb5.toString()
            }
            return StringConcat.of("lottie_cache_", replace, str3)
        }

        @JvmStatic
        fun fromCollectionInfo(i: Int, i2: Int, i3: Int): TaggedHolder {
            return TaggedHolder(4, AccessibilityNodeInfo.CollectionInfo.obtain(i, i2, false, i3))
        }
    }
}
