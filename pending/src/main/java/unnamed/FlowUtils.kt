/*
 * Gathers helpers used across the program around an abstract base class. An instance posts failure
 * reasons to the main looper and checks a metadata buffer's layout before handing it to the
 * subclass's decodeBuffer; the other abstract members are left for subclasses. The companion's
 * helpers keep no state of their own apart from shared constants: DELETED ties compact to sparse
 * arrays, and JSON_NAMES_KEY names the per-descriptor entry that getJsonNameIndex fills in the
 * format's schema cache. beginTrace and endTrace must be called in pairs on the same section so
 * the sections they open and close balance.
 */
package unnamed

import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Trace
import android.view.InputEvent
import android.view.View
import android.view.ViewGroup
import androidx.datastore.core.CorruptionException
import fm.slumber.sleep.meditation.stories.navigation.common.model.UICollection
import java.io.File
import java.io.IOException
import java.math.BigDecimal
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSession
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.serialization.SerializationException

abstract class CommonUtils {

    /** Reports a failure with the given reason on the main thread. */
    fun notifyFailureAsync(reason: Int) {
        // A new main-looper Handler is made on each call, so the action runs later on the main
        // thread even when this is called from there; PostedAction receives the reason, the
        // constant 5 and this instance.
        Handler(Looper.getMainLooper()).post(PostedAction(reason, 5, this))
    }

    fun decode(input: MetadataInput): MetadataResult? {
        // A null data buffer throws NullPointerException here, before any check.
        val buffer = input.data!!
        // The buffer must be read from its start and backed by an array that begins at offset 0,
        // so index i of the backing array is byte i of the buffer when decodeBuffer receives it.
        Checks.checkArgument(buffer.position() == 0 && buffer.hasArray() && buffer.arrayOffset() == 0)
        return decodeBuffer(input, buffer)
    }

    abstract fun onRetrievalFailed(reason: Int)

    abstract fun onRetrieved(typeface: Typeface)

    abstract suspend fun registerSource(uri: Uri, inputEvent: InputEvent?): Any?

    abstract suspend fun registerTrigger(uri: Uri): Any?

    abstract fun getElapsedTime(): Long

    abstract fun areContentsTheSame(oldPosition: Int, newPosition: Int): Boolean

    abstract fun areItemsTheSame(oldPosition: Int, newPosition: Int): Boolean

    abstract fun decodeBuffer(input: MetadataInput, buffer: ByteBuffer): MetadataResult?

    abstract suspend fun getApiStatus(): Any?

    abstract fun getNewListSize(): Int

    abstract fun getOldListSize(): Int

    companion object {
        /**
         * Shared zero-length arrays; having no elements, they cannot be changed, so any caller may
         * hand them out.
         */
        @JvmField
        val EMPTY_INTS = IntArray(0)

        @JvmField
        val EMPTY_LONGS = LongArray(0)

        @JvmField
        val EMPTY_OBJECTS = arrayOfNulls<Any>(0)

        /**
         * Key under which getJsonNameIndex stores each descriptor's alternative-name map inside
         * the format's schema cache.
         */
        @JvmField
        val JSON_NAMES_KEY = CacheKey(29)

        /** Marker for a removed slot in a sparse array. */
        @JvmField
        val DELETED = Any()

        /**
         * A CoroutineTaskImpl takes the node directly; any other job gets the node wrapped as a
         * function reference to its invoke(Throwable), with node.isOnCancelling() passed as the
         * first flag. Either way the Disposer comes from the job.
         */
        @JvmStatic
        fun attachCompletionHandler(job: CoroutineTask, invokeImmediately: Boolean, node: CompletionNode): Disposer {
            if (job is CoroutineTaskImpl) {
                return job.addCompletionNode(invokeImmediately, node)
            }
            return job.addCompletionHandler(
                node.isOnCancelling(), invokeImmediately,
                HandlerReference(1, node, CompletionNode::class.java, "invoke", "invoke(Ljava/lang/Throwable;)V", 0, 6)
            )
        }

        @JvmStatic
        fun checkNamingStrategy(json: JsonFormat, descriptor: Descriptor) {
            descriptor.kind() == StructureKinds.CLASS
        }

        /**
         * Two limits apply in order: more than 10000 characters fails in checkNumberLength, then a
         * scale of magnitude 10000 or more fails here. For example "1e-10000" has scale 10000 and
         * "1e10000" has scale -10000, so both throw NumberFormatException, while "1e-9999" passes.
         */
        @JvmStatic
        fun parseBigDecimal(text: String): BigDecimal {
            checkNumberLength(text)
            val decimal = BigDecimal(text)
            if (Math.abs(decimal.scale().toLong()) >= 10000L) {
                throw NumberFormatException("Number has unsupported scale: " + text)
            }
            return decimal
        }

        /**
         * Fields are copied in order; a null author becomes an empty string, a null isFeatured
         * counts as false, media is converted only when present, and the completed and total
         * counts come from progress.
         */
        @JvmStatic
        fun toUICollection(collection: CollectionEntity, progress: CollectionProgress): UICollection {
            return UICollection(
                collection.id, collection.title, collection.subtitle, collection.description,
                collection.imageUrl, collection.color, collection.itemIds, collection.order, collection.updatedAt,
                collection.author ?: "", collection.isFeatured == true,
                collection.media?.let { UiMappers.toUiModel(it) }, progress.completedCount, progress.totalCount
            )
        }

        /**
         * Any code not listed, such as 0 or 3, yields "valid token".
         */
        @JvmStatic
        fun tokenDescription(token: Byte): String = when (token.toInt()) {
            1 -> "quotation mark '\"'"
            2 -> "string escape sequence '\\'"
            4 -> "comma ','"
            5 -> "colon ':'"
            6 -> "start of the object '{'"
            7 -> "end of the object '}'"
            8 -> "start of the array '['"
            9 -> "end of the array ']'"
            10 -> "end of the input"
            127 -> "invalid token"
            else -> "valid token"
        }

        /** Runs [block] with [context]'s thread-local state installed, without dispatching. */
        @JvmStatic
        suspend fun runInContextUndispatched(
            context: CoroutineContext,
            value: Any?,
            countOrElement: Any?,
            block: suspend (Any?) -> Any?
        ): Any? {
            // The state returned by update is what restore puts back later.
            val previous = ThreadContextHelper.update(context, countOrElement)
            try {
                // The block starts on the current thread with no dispatcher, its continuation
                // wrapped in ContextContinuation with the same context. If the block suspends,
                // this call returns the suspension marker at once and the finally runs then, so
                // the thread-local state is restored on the suspending path, the completing path
                // and when the block throws.
                return suspendCoroutineUninterceptedOrReturn { continuation ->
                    block.startCoroutineUninterceptedOrReturn(value, ContextContinuation(continuation, context))
                }
            } finally {
                ThreadContextHelper.restore(context, previous)
            }
        }

        /** Opens trace sections for [section] and, on its own thread, for all of its parents. */
        @JvmStatic
        fun beginTrace(section: TraceSection) {
            // Recursion happens only on the section's own thread while its d is non-null, and d is
            // begun before this section's span. For a chain of three sections, the last one
            // reached opens a section named by its i, then spans named by v open for all three,
            // four sections in all.
            if (!isOnOtherThread(section) && (section as com.google.android.gms.internal.measurement.e).d != null) {
                beginTrace((section as com.google.android.gms.internal.measurement.e).d)
                beginSpanSection(section)
                return
            }
            Trace.beginSection((section as com.google.android.gms.internal.measurement.e).i)
            beginSpanSection(section)
        }

        @JvmStatic
        fun endTrace(section: TraceSection) {
            // Mirrors beginTrace: each recursive level closes one section and the last level
            // closes two, so the four sections of the three-section example all close, provided
            // the thread checks and d links take the same path as when the trace began.
            if (!isOnOtherThread(section) && (section as com.google.android.gms.internal.measurement.e).d != null) {
                Trace.endSection()
                endTrace((section as com.google.android.gms.internal.measurement.e).d)
                return
            }
            Trace.endSection()
            Trace.endSection()
        }

        @JvmStatic
        fun isOnOtherThread(section: TraceSection): Boolean {
            // Compares by identity with the calling thread; when this is true, beginTrace and
            // endTrace stop following d.
            return (section as com.google.android.gms.internal.measurement.e).w !== Thread.currentThread()
        }

        @JvmStatic
        fun beginSpanSection(section: TraceSection) {
            // A 200-character v opens its section under its first 127 characters; shorter names
            // pass unchanged.
            val name = (section as com.google.android.gms.internal.measurement.e).v
            TraceRegistry.current
            // Trace section names are limited to 127 characters
            Trace.beginSection(if (name.length > 127) name.substring(0, 127) else name)
        }

        @JvmStatic
        fun newTask(): StandaloneTask {
            return StandaloneTask(null)
        }

        /** Removes deleted entries from the sparse array, moving the remaining ones to the front. */
        @JvmStatic
        fun compact(array: IntSparseArray) {
            // One pass with a write cursor: each kept entry moves down to target, and its old
            // value slot is nulled so it keeps no reference. Keys [1, 2, 3] with values [a,
            // DELETED, c] become keys [1, 3] and values [a, c] with size 2; key slots past the new
            // size keep their old contents, and a trailing DELETED that is skipped stays where it
            // was.
            val size = array.size
            val keys = array.keys
            val values = array.values
            var target = 0
            for (index in 0 until size) {
                val value = values[index]
                if (value !== DELETED) {
                    if (index != target) {
                        keys[target] = keys[index]
                        values[target] = value
                        values[index] = null
                    }
                    target++
                }
            }
            // garbage is reset because no DELETED entry remains within the new size.
            array.garbage = false
            array.size = target
        }

        /** Runs [block], turning an [IOException] other than a corruption into a file-specific error. */
        @JvmStatic
        suspend fun runReportingFileErrors(file: File, block: suspend () -> Any?): Any? {
            // Any IOException other than CorruptionException is replaced by the value
            // FileErrors.describe builds from the file and the exception, whichever existence,
            // type and permission checks apply; a CorruptionException reaches the rethrow below
            // unchanged, and other exception types pass through untouched.
            try {
                return block()
            } catch (exception: IOException) {
                if (exception !is CorruptionException) {
                    throw if (file.exists()) {
                        if (file.isFile) {
                            if (file.canRead()) {
                                if (file.canWrite()) FileErrors.describe(file, exception) else FileErrors.describe(file, exception)
                            } else {
                                if (file.canWrite()) FileErrors.describe(file, exception) else FileErrors.describe(file, exception)
                            }
                        } else {
                            if (file.canRead()) {
                                if (file.canWrite()) FileErrors.describe(file, exception) else FileErrors.describe(file, exception)
                            } else {
                                if (file.canWrite()) FileErrors.describe(file, exception) else FileErrors.describe(file, exception)
                            }
                        }
                    } else {
                        FileErrors.describe(file, exception)
                    }
                }
                throw exception
            }
        }

        /** Binary search over the first [size] entries; returns the inverted insertion point when absent. */
        @JvmStatic
        fun binarySearchInts(size: Int, value: Int, array: IntArray): Int {
            // Entries 0 until size must be ascending. A match returns mid; otherwise the inverted
            // low is the insertion point: searching 6 in [2, 5, 9] ends with low = 2 and returns
            // -3, and inverting -3 gives 2 back. An absent value always gives a negative result,
            // and size 0 returns -1.
            var high = size - 1
            var low = 0
            while (low <= high) {
                val mid = (low + high) ushr 1
                val midValue = array[mid]
                if (midValue < value) {
                    low = mid + 1
                    continue
                }
                // Reached only when midValue is not less than value, so this test means equality.
                if (midValue <= value) {
                    return mid
                }
                high = mid - 1
            }
            return low.inv()
        }

        /** Binary search over the first [size] entries; returns the inverted insertion point when absent. */
        @JvmStatic
        fun binarySearchLongs(array: LongArray, size: Int, value: Long): Int {
            // Same search over a LongArray with the arguments in a different order; when a value
            // repeats, any of its positions may be returned.
            var high = size - 1
            var low = 0
            while (low <= high) {
                val mid = (low + high) ushr 1
                val midValue = array[mid]
                if (midValue < value) {
                    low = mid + 1
                    continue
                }
                if (midValue <= value) {
                    return mid
                }
                high = mid - 1
            }
            return low.inv()
        }

        @JvmStatic
        fun tokenClassOf(c: Char): Byte {
            // Characters below '~' index TOKEN_CLASSES by their code; '~' itself and every higher
            // character get class 0.
            if (c < '~') {
                return CharMappings.TOKEN_CLASSES[c.code]
            }
            return 0
        }

        @JvmStatic
        fun checkProvided(value: Any?) {
            // Any non-null value passes; null is reported through Errors.throwNullPointer with the
            // @Provides message.
            if (value != null) {
                return
            }
            Errors.throwNullPointer("Cannot return null from a non-@Nullable @Provides method")
        }

        @JvmStatic
        fun checkNumberLength(text: String) {
            // Only the first 30 characters go into the message; the length test guarantees that
            // many exist.
            if (text.length > 10000) {
                throw NumberFormatException("Number string too large: " + text.substring(0, 30) + "...")
            }
        }

        @JvmStatic
        fun childContext(
            context: ResolverContext,
            owner: DeclarationOwner,
            typeParameterOwner: TypeParameterOwner?,
            mask: Int
        ): ResolverContext {
            // Bit 2 of mask drops the supplied type-parameter owner. Without an owner the parent
            // context's parameter resolver is reused; with one, a LazyParameterResolver over
            // context, owner and that owner is made. Components are always shared, and the
            // qualifiers are a LazyFactory value over context and owner.
            var parameterOwner = typeParameterOwner
            if ((mask and 2) != 0) {
                parameterOwner = null
            }
            val qualifiers = LazyFactory.create(LazyMode.NONE, ContextLambda(2, context, owner))
            val components = context.components as ResolverComponents
            val resolver: ParameterResolver = if (parameterOwner != null) {
                LazyParameterResolver(context, owner, parameterOwner, 0)
            } else {
                context.parameterResolver as ParameterResolver
            }
            return ResolverContext(components, resolver, qualifiers)
        }

        @JvmStatic
        fun withAdditionalAnnotations(context: ResolverContext, annotations: AnnotationSet): ResolverContext {
            // An empty set returns the very same context object; otherwise the new context shares
            // components and resolver, with qualifiers from a LazyFactory value over the parent
            // context and the annotations.
            if (annotations.isEmpty()) {
                return context
            }
            return ResolverContext(
                context.components as ResolverComponents,
                context.parameterResolver as ParameterResolver,
                LazyFactory.create(LazyMode.NONE, ContextLambda(3, context, annotations))
            )
        }

        @JvmStatic
        fun createLibraryVersion(name: String, version: String): ComponentSpec {
            // The component is a fixed LibraryVersionInfo for name and version, supplied by a
            // constant factory and declaring no dependencies, unlike libraryVersionFromContext,
            // which requires a Context.
            val libraryVersion = LibraryVersionInfo(name, version)
            val builder = ComponentSpec.builder(LibraryVersionInfo::class.java)
            builder.type = 1
            builder.factory = ConstantFactory(0, libraryVersion)
            return builder.build()
        }

        @JvmStatic
        fun ensureActive(context: CoroutineContext) {
            // A context without a job never throws; a job that is no longer active throws its own
            // cancellation exception.
            val job = context.get(ContextKeys.JOB) as CoroutineTask?
            if (job != null && !job.isActive()) {
                throw job.cancellationException()
            }
        }

        /** Escapes bytes the way text-format string literals expect, using octal for non-printables. */
        @JvmStatic
        fun escapeBytes(bytes: ByteSequence): String {
            // Quote, apostrophe, backslash and the control bytes 7 to 13 get letter escapes, other
            // bytes from 32 to 126 are copied as characters, and the rest become a backslash with
            // three octal digits from the low eight bits. A byte of 0 gives \000, and a byte read
            // as -56 (0xC8) gives \310 because the masks ignore the sign-extended upper bits.
            val builder = StringBuilder(bytes.size())
            for (index in 0 until bytes.size()) {
                val value = bytes.byteAt(index)
                when (value.toInt()) {
                    34 -> builder.append("\\\"")
                    39 -> builder.append("\\'")
                    92 -> builder.append("\\\\")
                    7 -> builder.append("\\a")
                    8 -> builder.append("\\b")
                    9 -> builder.append("\\t")
                    10 -> builder.append("\\n")
                    11 -> builder.append("\\v")
                    12 -> builder.append("\\f")
                    13 -> builder.append("\\r")
                    else -> {
                        val code = value.toInt()
                        if (code >= 32 && code <= 126) {
                            builder.append(code.toChar())
                        } else {
                            builder.append('\\')
                            builder.append((((code ushr 6) and 3) + 48).toChar())
                            builder.append((((code ushr 3) and 7) + 48).toChar())
                            builder.append(((code and 7) + 48).toChar())
                        }
                    }
                }
            }
            return builder.toString()
        }

        /** Looks up [id] among the children of [view], not the view itself. */
        @JvmStatic
        fun findChildViewById(view: View, id: Int): View? {
            // Children are searched in order with their own findViewById, which also matches the
            // child itself, so the first match in the earliest child wins; a view that is not a
            // ViewGroup always gives null.
            if (view is ViewGroup) {
                val childCount = view.childCount
                for (index in 0 until childCount) {
                    val child = view.getChildAt(index).findViewById<View>(id)
                    if (child != null) {
                        return child
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun libraryVersionFromContext(name: String, extractor: VersionExtractor): ComponentSpec {
            val builder = ComponentSpec.builder(LibraryVersionInfo::class.java)
            builder.type = 1
            builder.add(DependencySpec.required(Context::class.java))
            builder.factory = ComponentFactoryLambda(18, name, extractor)
            return builder.build()
        }

        @JvmStatic
        fun handshakeOf(session: SSLSession): TlsHandshake? {
            val cipherSuite = session.cipherSuite
            if (cipherSuite != null) {
                if (cipherSuite != "TLS_NULL_WITH_NULL_NULL" && cipherSuite != "SSL_NULL_WITH_NULL_NULL") {
                    val suite = CipherSuiteInfo.Companion.forJavaName(cipherSuite)
                    val protocol = session.protocol
                    if (protocol != null) {
                        if ("NONE" != protocol) {
                            val tlsVersion = TlsVersionLookup.forJavaName(protocol)
                            val peerCertificates = try {
                                CertificateLists.toImmutableList(session.peerCertificates)
                            } catch (exception: SSLPeerUnverifiedException) {
                                EmptyLists.INSTANCE
                            }
                            return TlsHandshake(
                                tlsVersion, suite, CertificateLists.toImmutableList(session.localCertificates),
                                PeerCertificatesLambda(10, peerCertificates)
                            )
                        }
                        VersionExtractor.throwIOException("tlsVersion == NONE")
                        return null
                    }
                    Errors.throwIllegalState("tlsVersion == null")
                    return null
                }
                VersionExtractor.throwIOException("cipherSuite == " + cipherSuite)
                return null
            }
            Errors.throwIllegalState("cipherSuite == null")
            return null
        }

        /** Resolves an element index by name, falling back to cached alternative names; -3 means unknown. */
        @JvmStatic
        fun getJsonNameIndex(descriptor: Descriptor, json: JsonFormat, name: String): Int {
            checkNamingStrategy(json, descriptor)
            // -3 is the not-found value; a found index, or a format without useAlternativeNames,
            // returns without touching the cache.
            val index = descriptor.getElementIndex(name)
            if (index != -3 || !json.configuration.useAlternativeNames) {
                return index
            }
            // The schema cache maps each descriptor to its own small map; this descriptor's name
            // map lives there under JSON_NAMES_KEY and NameMapLambda builds it only when it is
            // absent.
            val cache = json.schemaCache
            val computeNames = NameMapLambda(8, descriptor, json)
            val map = cache.map as ConcurrentHashMap<Any, Any?>
            val descriptorMap = map.get(descriptor) as Map<*, *>?
            val key = JSON_NAMES_KEY
            var names: Any? = null
            val cached = if (descriptorMap != null) descriptorMap.get(key) else null
            if (cached != null) {
                names = cached
            }
            if (names == null) {
                names = computeNames.invoke()
                // A missing per-descriptor map is created with capacity 2 before the computed
                // names are stored in it.
                var entry = map.get(descriptor)
                if (entry == null) {
                    entry = ConcurrentHashMap<Any, Any?>(2)
                    map.put(descriptor, entry)
                }
                (entry as MutableMap<Any, Any?>).put(key, names)
            }
            // A name found neither by the descriptor nor in the alternative-name map gives -3.
            val found = (names as Map<*, *>).get(name) as Int?
            if (found != null) {
                return found
            }
            return -3
        }

        @JvmStatic
        fun getJsonNameIndexOrThrow(descriptor: Descriptor, json: JsonFormat, name: String, suffix: String): Int {
            // -3 becomes a SerializationException such as "Foo does not contain element with name
            // 'bar'" followed by suffix; any other index is returned as is.
            val index = getJsonNameIndex(descriptor, json, name)
            if (index == -3) {
                throw SerializationException(
                    descriptor.serialName() + " does not contain element with name '" + name + "'" + suffix
                )
            }
            return index
        }
    }
}
