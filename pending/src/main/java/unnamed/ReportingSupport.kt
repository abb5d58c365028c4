/*
 * Implements many small callback interfaces in one class, and the level given to the constructor
 * picks what create and toString return. Many other overrides return fixed values or do nothing.
 * The SSLSession constructor sets level 11 and logs at FINE when the peer certificate is
 * unavailable, and the ErrorLogger constructor sets level 7. create builds a named cached thread
 * pool or a SHA-256 digest holder, and close expects an ExecutorService. The companion object
 * computes type projections and builds EventFilenameInfo, either from an event or by parsing a
 * report file name.
 */
package unnamed

import android.content.Context
import android.os.Looper
import androidx.media3.exoplayer.drm.DrmSession
import androidx.media3.exoplayer.drm.UnsupportedDrmException
import java.io.File
import java.io.InputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.logging.Level
import javax.crypto.Mac
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSession
import studios.slumber.common.view.GlideRequests

class ReportingSupport(
    val level: Int
) : DrmSessionProvider, ArrayFunction, StreamSeeker, EngineFactory, RequestManagerCreator, StringConverter,
    ValueConsumer, PooledResource, WorkPolicy, Preparable, Releasable, kotlin.coroutines.f, LoaderFactory {
    /**
     * Sets level 11, so create takes its SHA-256 branch and toString uses the default. If the peer
     * was not verified, peerCertificates throws SSLPeerUnverifiedException, which is logged with
     * the peer host and not rethrown.
     */
    constructor(
        session: SSLSession
    ) : this(11) {
        session.cipherSuite
        // The first local and peer certificates are read but not kept.
        session.localCertificates?.get(0)
        try {
            session.peerCertificates?.get(0)
        } catch (e: SSLPeerUnverifiedException) {
            ChannelStats.logger.log(Level.FINE, "Peer cert not available for peerHost=" + session.peerHost, e)
        }
    }

    /**
     * The logger argument is not used; level 7 selects the default branches of create and
     * toString.
     */
    constructor(logger: ErrorLogger) : this(7)

    /**
     * Wraps the loader that the factory builds for ImageUrl models producing InputStream in a
     * UrlStreamLoader.
     */
    override fun createLoader(factory: ClassDescriptorContext): ModelLoader {
        return UrlStreamLoader(
            factory.build(ImageUrl::class.java, InputStream::class.java)
        )
    }

    override fun prepare() {
    }

    // Combines a two-element array into an entry.
    override fun apply(values: Any?): Any? {
        // Input that is not an array throws ClassCastException here. An array of any other size
        // goes to ArrayChecks.sizeError, and null is returned only if that call returns.
        val items = values as Array<*>
        if (items.size == 2) {
            // Element 0 must be a String and element 1 an EntryValue, or the casts throw.
            val key = items[0] as String
            val value = items[1] as EntryValue
            return KeyedEntry(key, value)
        }
        ArrayChecks.sizeError(items.size, "Array of size 2 expected but got ")
        return null
    }

    override fun close(value: Any?) {
        run {
            // Any value that is not an ExecutorService throws ClassCastException, so only the pool
            // branches of create produce values that fit here.
            value as ExecutorService
        }.shutdown()
    }

    /**
     * Levels 9 and 16 each return a new unbounded cached pool whose threads are named by the given
     * pattern. Every other level returns a DigestHolder, or null after logging if SHA-256 is
     * unavailable. For example, level 11 from the SSLSession constructor yields a DigestHolder.
     */
    override fun create(): Any? {
        return when (level) {
            9 -> Executors.newCachedThreadPool(
                ThreadFactories.named("grpc-default-executor-%d")
            )

            16 -> Executors.newCachedThreadPool(
                ThreadFactories.named("grpc-okhttp-%d")
            )

            else -> {
                try {
                    DigestHolder(MessageDigest.getInstance("SHA-256"))
                } catch (e: NoSuchAlgorithmException) {
                    ErrorLogger.log(e)
                    null
                }
            }
        }
    }

    /**
     * Never pre-acquires a session; every call returns the empty reference.
     */
    override fun preacquireSession(dispatcher: DrmEventDispatcher?, format: androidx.media3.common.b): DrmSessionReference {
        return DrmSessionReference.EMPTY
    }

    /**
     * Casts without converting, so a non-String value throws.
     */
    override fun convertToString(value: Any?): String? {
        return value as String?
    }

    override fun release() {
    }

    /**
     * With no provider, Mac.getInstance chooses the implementation itself;
     * NoSuchAlgorithmException propagates to the caller.
     */
    override fun getInstance(algorithm: String, provider: Provider?): Any? {
        return if (provider == null) {
            Mac.getInstance(algorithm)
        } else {
            Mac.getInstance(algorithm, provider)
        }
    }

    override fun build(
        glide: com.bumptech.glide.a,
        lifecycle: RequestLifecycle,
        treeNode: RequestTreeNode,
        context: Context
    ): ImageRequestManager {
        return GlideRequests(glide, lifecycle, treeNode, context)
    }

    /**
     * Returns -1 without reading from the input.
     */
    override fun read(input: ExtractorInput): Long {
        return -1L
    }

    /**
     * Only checks the item type; every WorkItem is enabled.
     */
    override fun isEnabled(item: Any?): Boolean {
        item as WorkItem
        return true
    }

    /**
     * A format whose field s is null gets no session. Any other format gets an ErrorDrmSession
     * wrapping UnsupportedDrmException in a DrmSessionException with code 6001.
     */
    override fun acquireSession(dispatcher: DrmEventDispatcher?, format: androidx.media3.common.b): ErrorDrmSession? {
        return if (format.s == null) {
            null
        } else {
            ErrorDrmSession(
                23,
                DrmSession.DrmSessionException(UnsupportedDrmException(), 6001)
            )
        }
    }

    /**
     * Every WorkItem gets the same priority, 5.
     */
    override fun getPriority(item: Any?): Int {
        item as WorkItem
        return 5
    }

    override fun convertFromString(text: String): Any? {
        return text
    }

    override fun createSeekMap(): SeekMap {
        return UnseekableSeekMap(-9223372036854775807L)
    }

    override fun accept(value: Any?) {
    }

    override fun setPlayer(looper: Looper, playerId: PlayerId) {
    }

    /**
     * Returns 1 exactly when acquireSession would return an error session, and 0 when it would
     * return null.
     */
    override fun getCryptoType(format: androidx.media3.common.b): Int {
        return if (format.s != null) 1 else 0
    }

    override fun startSeek(timeUs: Long) {
    }

    fun createSubstitution(typeConstructor: TypeConstructorInfo, arguments: List<TypeArgument>): Substitution {
        // Only the last parameter decides the branch. An empty parameter list makes lastOrNull
        // return null, which takes the positional branch.
        val array = typeConstructor.getParameters().toTypedArray()

        // A captured last parameter maps arguments by parameter constructor. zip stops at the
        // shorter list, so unmatched parameters or arguments are dropped. Otherwise both lists are
        // used by position.
        return if (array.lastOrNull()?.isCaptured() == true) {
            val argumentsMap = typeConstructor.getParameters().zip(arguments) { parameter, argument ->
                parameter.getConstructor() to argument
            }.toMap()
            MapSubstitution(
                1,
                argumentsMap
            )
        } else {
            IndexedSubstitution(
                array,
                arguments.toTypedArray(),
                false
            )
        }
    }

    /**
     * Level 9 matches the thread name pattern of create. Levels 12 and 23 return labels that
     * create has no branch for. Level 16 builds okhttp-named pools in create but falls through to
     * Object's toString here.
     */
    override fun toString(): String {
        return when (level) {
            9 -> "grpc-default-executor"

            12 -> "internal:health-check-consumer-listener"

            23 -> "NO_SOURCE"
            else -> super.toString()
        }
    }

    companion object {
        /**
         * Chooses the type argument that replaces a parameter during erasure. Attributes that are
         * not raw are first copied with INFLEXIBLE flexibility and the given flags, and only then
         * is the branch picked.
         */
        @JvmStatic
        fun computeProjection(
            parameter: TypeParameter,
            attributes: TypeAttributes,
            eraser: TypeEraser,
            erasedType: ErasedType
        ): TypeArgument? {
            val variance: TypeAttributes = attributes.let {
                if (it.isRaw) it else {
                    val flags = TypeFlexibility.INFLEXIBLE
                    TypeAttributes.withFlexibility(it, flags, false, null, null, 61)
                }
            }

            // Ordinals 0 and 1 give one of three results. A parameter whose variance does not
            // allow out gets the module's Nothing type, invariant. Otherwise an erased type that
            // has parameters is out-projected, and a parameterless one becomes a star projection.
            // Ordinal 2 gives the erased type, invariant.
            when (variance.flexibility.ordinal) {
                0, 1 -> {
                    if (!parameter.variance.allowsOut) {
                        val star = ProjectionVariance.INVARIANT
                        return FixedProjection(
                            DescriptorUtils.moduleOf(parameter).builtIns().nothingType(),
                            star
                        )
                    }
                    if (erasedType.getTypeConstructor().getParameters().isNotEmpty()) {
                        val star = ProjectionVariance.OUT_VARIANCE
                        return FixedProjection(erasedType, star)
                    } else {
                        return StarProjections.make(parameter, variance)
                    }
                }

                2 -> {
                    val star = ProjectionVariance.INVARIANT
                    return FixedProjection(erasedType, star)
                }

                else -> {
                    // Any other ordinal goes to Unreachable.fail; null is returned only if that
                    // call returns.
                    Unreachable.fail()
                    return null
                }
            }
        }

        /**
         * Builds name info for a new report, with a fresh random UUID and the current time on each
         * call. The app version comes from the ErrorEvent, else from data if it is non-empty, else
         * from the config. A non-event source gets only the DEFAULT error type.
         */
        @JvmStatic
        fun fromEvent(source: Any?, data: String?, configHolder: ConfigHolder): EventFilenameInfo {
            val uuid = UUID.randomUUID().toString()
            val timestamp = System.currentTimeMillis()
            val appVersion = if (source is ErrorEvent) {
                source.impl.appVersion
            } else if (data.isNullOrEmpty()) {
                // Fall back to the configured value when none was given.
                configHolder.appVersion
            } else
                data
            val type = if (source is ErrorEvent)
                // isLaunching is compared with true, so a null flag gives an empty type just as
                // false does.
                if (source.impl.app.isLaunching == true) "startupcrash" else ""
            else
                ""
            val contextProvider =
                if (source is ErrorEvent) source.impl.getErrorTypes() else setOf(ErrorType.DEFAULT)
            return EventFilenameInfo(
                appVersion,
                uuid,
                timestamp,
                type,
                contextProvider,
            )
        }

        /**
         * Parses a report file name back into name info; the UUID is always empty because the name
         * is never searched for it.
         */
        @JvmStatic
        fun fromFile(file: File, configHolder: ConfigHolder): EventFilenameInfo {
            // For "1700_2.1_a_b_startupcrash.json", the suffix removal gives "1700_2.1_a_b", and
            // the text between the first and second underscore, "2.1", becomes appVersion. A name
            // without such a non-empty segment falls back to the configured version.
            val trimmed = file.getName().removeSuffix("_startupcrash.json")

            var start = trimmed.indexOf("_") + 1
            var end = trimmed.indexOf("_", start)
            var appVersion: String? =
                if (start == 0 || end == -1 || end <= start) null else trimmed.substring(
                    start,
                    end
                )
            if (appVersion == null) appVersion = configHolder.appVersion

            // The text before the first underscore, 1700 in that example, is the timestamp. A name
            // with no underscore or a non-numeric prefix gives -1.
            val timestamp =
                file.nameWithoutExtension.substringBefore("_", "-1").toLongOrNull() ?: -1L

            val limit = file.nameWithoutExtension
            start = limit.lastIndexOf("_") + 1
            // The segment after the last underscore, with the extension dropped, is kept only if
            // it is startupcrash or not-jvm; anything else gives an empty type.
            val type =
                limit.substring(start).let { if (it == "startupcrash" || it == "not-jvm") it else "" }

            val fields = file.getName()

            // end is the second-to-last underscore, and start follows the underscore before it, so
            // the example yields "a". Its comma-separated parts keep each ErrorType whose desc
            // equals one of them, and a missing segment gives an empty set.
            end = fields.lastIndexOf("_", fields.lastIndexOf("_") - 1)
            start = fields.lastIndexOf("_", end - 1) + 1
            val contextProvider = if (start < end) {
                fields.substring(start, end).split(",").let { field -> ErrorType.values().filter { field.contains(it.desc) } }
                    .toSet()
            } else emptySet()
            return EventFilenameInfo(
                appVersion,
                "",
                timestamp,
                type,
                contextProvider,
            )
        }

    }

}
