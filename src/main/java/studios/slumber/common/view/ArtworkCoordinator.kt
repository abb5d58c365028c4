/*
 * Loads artwork into an ImageView or a Glide Target, and decodes bitmaps synchronously from files,
 * assets or resources. Both loadArtwork overloads pass their arguments to executeLoadArtwork. It
 * first asks makeRequestBuilderFromLocalSource for a builder: every non-Remote source gets one,
 * and a null result means the source is Remote. Remote sources go through
 * makeDownloadFromUrlRequestBuilder, which attaches an optional thumbnail request and a fallback
 * error request, and builds the URL with makeGlideUrl, signing optimized URLs with encodeImageUrl
 * and sizing them with loadImageSize from ArtworkConfig values. Missing config and bad arguments
 * are thrown while the request is built, then caught in executeLoadArtwork, logged and reported as
 * a Main failure.
 */
package studios.slumber.common.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import java.io.File
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import studios.slumber.common.Logger
import studios.slumber.common.extensions.fileExists
import studios.slumber.common.extensions.getDisplayDimension
import studios.slumber.common.extensions.heightForCalculations
import studios.slumber.common.extensions.isAssetsResource
import studios.slumber.common.extensions.widthForCalculations
import studios.slumber.common.model.Dimension
import studios.slumber.common.view.ArtworkSource.LocalAsset
import studios.slumber.common.view.ArtworkSource.LocalFile
import studios.slumber.common.view.ArtworkSource.Remote
import studios.slumber.common.view.ArtworkSource.ResourceId

/**
 * Use this class to load Artworks from remote and local sources. Also supports local bitmap loading.
 */
class ArtworkCoordinator {

    /**
     * Loads image from a given source and sets [targetView] with the loaded image.
     * If the loading fails, sets the artwork to [fallback].
     *
     * @param source The image source to load from.
     * @param targetView The view to set with the loaded image.
     * @param shouldAnimate Whether or not to add animation.
     * @param placeholder The placeholder to show while image is loading.
     * @param thumbnail The thumbnail to load prior to the image.
     * @param fallback The fallback source to show if the loading failed.
     * @param artworkListener A callback to see the progress and the status of the loading.
     *
     */
    fun loadArtwork(
        source: ArtworkSource,
        targetView: ImageView,
        shouldAnimate: Boolean,
        placeholder: Drawable? = null,
        thumbnail: ArtworkSource? = null,
        fallback: ArtworkSource? = null,
        artworkListener: ArtworkListener? = null
    ) {
        // Supplies the view's own context and no Target, so executeLoadArtwork loads only into
        // targetView; the view is also what loadImageSize measures for ArtworkSizeType.VIEW.
        executeLoadArtwork(
            source = source,
            context = targetView.context,
            targetView = targetView,
            target = null,
            shouldAnimate = shouldAnimate,
            placeholder = placeholder,
            thumbnail = thumbnail,
            fallback = fallback,
            artworkListener = artworkListener
        )
    }

    /**
     * Loads image from a given source and sets [target] with the loaded image.
     *
     * @param source The image source to load from.
     * @param context The context.
     * @param target The target. Load the image into this target.
     * @param artworkListener A callback to see the progress and the status of the loading.
     *
     */
    fun loadArtwork(
        source: ArtworkSource,
        context: Context,
        target: Target<Drawable>,
        fallback: ArtworkSource? = null,
        artworkListener: ArtworkListener? = null
    ) {
        // With no ImageView, an Optimized Remote source whose size type resolves to VIEW cannot be
        // measured, so loadImageSize throws and the listener gets onFail(Main). Animation,
        // placeholder and thumbnail are always off on this path.
        executeLoadArtwork(
            source = source,
            context = context,
            targetView = null,
            target = target,
            shouldAnimate = false,
            placeholder = null,
            thumbnail = null,
            fallback = fallback,
            artworkListener = artworkListener
        )
    }

    /**
     * Loads a bitmap synchronously from local filesystem/assets/resources
     *
     * @param source The source of the bitmap.
     * @param context The context.
     *
     */
    fun loadBitmapFromLocalSource(source: Any?, context: Context): Bitmap? {
        // A decode that finds no usable image returns null from BitmapFactory rather than
        // throwing, so null can mean either an unknown source or an undecodable one.
        try {
            return when (source) {
                is String -> {
                    // A String is tried as a filesystem path before it is tried as an asset name,
                    // so an existing file wins when both exist.
                    if (source.fileExists()) {
                        BitmapFactory.decodeFile(source)
                    } else if (source.isAssetsResource(context)) {
                        // The stream is closed by use even when decoding fails.
                        val inputStream = context.resources?.assets?.open(source)
                        inputStream?.use { BitmapFactory.decodeStream(it) }
                    } else {
                        null
                    }
                }
                is Int -> {
                    // Any Int is treated as a resource id; an unknown id throws, and the catch
                    // below turns that into null.
                    BitmapFactory.decodeResource(context.resources, source)
                }
                else -> {
                    // Any other type, including null, yields null without logging.
                    null
                }
            }
        } catch (error: Exception) {
            Logger.logError(Exception("Failed to load local bitmap! Source: $source Error: ${error.message}"), null)
        }

        // Reached only when an exception was caught above; each successful when branch has already
        // returned.
        return null
    }

    /**
     * Exactly one of targetView and target is expected to be set, although both are honoured if
     * given. Every failure raised while the request is built ends in the catch below, so callers
     * never see an exception, only onFail(Main).
     */
    private fun executeLoadArtwork(
        source: ArtworkSource,
        context: Context,
        targetView: ImageView?,
        target: Target<Drawable>?,
        shouldAnimate: Boolean,
        placeholder: Drawable? = null,
        thumbnail: ArtworkSource? = null,
        fallback: ArtworkSource? = null,
        artworkListener: ArtworkListener? = null
    ) {
        try {
            if (targetView == null && target == null) {
                // Thrown into this method's own catch, so it is logged and reported through
                // artworkListener.
                throw Exception("Invalid Parameters! No targetView or target found!")
            }

            // Used only for local sources, whose builders carry no thumbnail or fallback, so every
            // result is reported as Main.
            val localListener = object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    e?.causes?.firstOrNull()?.run {
                        Logger.logError(this, null)
                    }
                    artworkListener?.onFail(
                        artworkSourceType = ArtworkSourceType.Main
                    )
                    // Returning false lets Glide go on with its normal failure handling, such as
                    // showing an error drawable, instead of treating the event as consumed.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    artworkListener?.onSuccess(
                        artworkSourceType = ArtworkSourceType.Main,
                        resource = resource
                    )
                    // Returning false lets Glide still set the drawable on the target; the
                    // listener is notified only.
                    return false
                }
            }

            // Clears the previous image right away so it is not left on screen while the new
            // request starts.
            targetView?.setImageDrawable(null)
            val requestBuilder = makeRequestBuilderFromLocalSource(
                context = context,
                drawable = placeholder,
                shouldAnimate = shouldAnimate,
                source = source,
                listener = localListener
            )

            // Non-null means the source was local, bitmap, resource or drawable, and the request
            // is fully handled here.
            if (requestBuilder != null) {
                targetView?.run { requestBuilder.into(this) }
                target?.run { requestBuilder.into(this) }
                // Returning here keeps local sources out of the Remote check below, which would
                // otherwise throw.
                return
            }

            if (source is Remote) {

                // Besides notifying, hands a still existing legacy local copy over to the cleaner once loaded
                val remoteListener = object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        e?.causes?.firstOrNull()?.run {
                            Logger.logError(this, null)
                        }
                        artworkListener?.onFail(
                            artworkSourceType = ArtworkSourceType.Main
                        )
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Example: if v1localPath is "/data/.../a.jpg" and that file exists when
                        // the remote image has loaded, the path is queued on a new ArtworkCleaner.
                        val localPath = source.v1localPath
                        if (localPath != null) {
                            if (localPath.fileExists()) {
                                source.v1localPath?.let { notNullLocalPath ->
                                    ArtworkCleaner(context).addFile(notNullLocalPath)
                                }
                            }
                        }

                        artworkListener?.onSuccess(
                            artworkSourceType = ArtworkSourceType.Main,
                            resource = resource
                        )

                        return false
                    }
                }

                // Builds a separate request for the view so loadImageSize can measure it when the
                // size type is VIEW.
                targetView?.run {
                    this.let { imageView ->
                        val rb = makeDownloadFromUrlRequestBuilder(
                            thumbnail = thumbnail,
                            fallback = fallback,
                            context = context,
                            placeholder = placeholder,
                            artworkListener = artworkListener,
                            shouldAnimate = shouldAnimate,
                            view = imageView,
                            imageUrl = source,
                            isFallbackRequest = false,
                            xrequestListener = remoteListener
                        )

                        rb.into(imageView)
                    }
                }

                // Passes targetView as view, which is null when only a Target was given, so only
                // FIXED_SIZE, SCREEN or Original sources can load here.
                target?.run {
                    makeDownloadFromUrlRequestBuilder(
                        thumbnail = thumbnail,
                        fallback = fallback,
                        context = context,
                        placeholder = placeholder,
                        artworkListener = artworkListener,
                        shouldAnimate = shouldAnimate,
                        view = targetView,
                        imageUrl = source,
                        isFallbackRequest = false,
                        xrequestListener = remoteListener
                    ).into(this)
                }
            } else {
                throw Exception("Invalid Artwork Source!")
            }
        } catch (error: Exception) {
            // Wraps the original error as the cause so its stack trace is kept in the log.
            val throwable = Throwable(
                "ArtworkError Description: ${error.message}. Artwork: $source",
                error
            )
            Logger.logError(throwable, context)
            Log.e("Artwork", "loadArtwork:" + source + ":" + error.message)
            artworkListener?.onFail(
                artworkSourceType = ArtworkSourceType.Main
            )
        }
    }

    /**
     * Builds a signed proxy URL. The source URL is Base64-encoded (URL-safe, unpadded, unwrapped)
     * and appended to a resize prefix holding the size. An HMAC-SHA256 over the salt followed by
     * that path, keyed with imageProxyKey, gives the signature. Example: for a size of 300x200 the
     * path is "/rs:fit:300:200:0/g:ce/el:true/<b64url>" and the result is
     * "<proxyUrl>/<signature>/rs:fit:300:200:...". A missing proxy URL, salt or key throws.
     */
    private fun encodeImageUrl(imageUrl: String, imageSize: Dimension): String {

        val proxyUrl = ArtworkConfig.imageProxyUrl
            ?: throw Exception("Invalid Artwork Config! No imageProxyUrl.")

        // URL-safe and unpadded so the encoded value has no '+', '/' or '=' and can sit inside a
        // path segment.
        val unpaddedBase64ImageUrl = Base64.encodeToString(
            imageUrl.toByteArray(Charsets.UTF_8),
            Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP
        )

        val resizeOptions = "/rs:fit:${imageSize.width}:${imageSize.height}:0/g:ce/el:true/"

        val pathToProcess = resizeOptions + unpaddedBase64ImageUrl

        val salt = ArtworkConfig.imageProxySalt
            ?: throw Exception("Invalid Artwork Config! No imageProxySalt.")

        // The salt is joined as text in front of the path, so the signature covers the salt and
        // the whole path, including the size.
        val saltedPathToProcess = salt + pathToProcess

        val imageProxyKey = ArtworkConfig.imageProxyKey
            ?: throw Exception("Invalid Artwork Config! No imageProxyKey.")

        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(imageProxyKey.toByteArray(), mac.algorithm))
        // The signature uses the same URL-safe, unpadded encoding because it also becomes a path
        // segment.
        val resultSignature = Base64.encodeToString(
            mac.doFinal(saltedPathToProcess.toByteArray()), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP
        )

        // pathToProcess already starts with '/', so no separator is added between signature and
        // path.
        return "$proxyUrl/$resultSignature$pathToProcess"
    }

    /**
     * Returns the builder unchanged when shouldAnimate is false. Otherwise it adds a cross-fade in
     * which the previous drawable fades out while the new one fades in.
     */
    private fun addAnimationIfNecessary(
        shouldAnimate: Boolean,
        requestBuilder: RequestBuilder<Drawable>
    ): RequestBuilder<Drawable> {
        if (shouldAnimate) {
            return requestBuilder.transition(
                DrawableTransitionOptions.withCrossFade(
                    DrawableCrossFadeFactory.Builder()
                        .setCrossFadeEnabled(true)
                        .build()
                )
            )
        }
        return requestBuilder
    }

    /**
     * Returns null exactly for Remote sources, and callers use that null to decide whether to fall
     * back to a network request. The when covers every ArtworkSource case without an else.
     */
    private fun makeRequestBuilderFromLocalSource(
        context: Context,
        drawable: Drawable?,
        shouldAnimate: Boolean,
        source: ArtworkSource,
        listener: RequestListener<Drawable>
    ): RequestBuilder<Drawable>? {
        val requestBuilder = when (source) {
            is LocalAsset -> {
                Glide.with(context).load(Uri.parse("file:///android_asset/${source.path}"))
            }
            is LocalFile -> {
                Glide.with(context).load(File(source.path))
            }
            is ArtworkSource.Bitmap -> {
                Glide.with(context).load(source.bitmap)
            }
            is ResourceId -> {
                Glide.with(context).load(source.drawableId)
            }
            is ArtworkSource.Drawable -> {
                Glide.with(context).load(source.drawable)
            }
            is Remote -> {
                null
            }
        }

        // Local images load at their full size, and DATA caching stores the unmodified source data
        // rather than a resized copy.
        return requestBuilder?.run {
            addAnimationIfNecessary(
                shouldAnimate = shouldAnimate,
                requestBuilder = this
            )
                .override(Target.SIZE_ORIGINAL)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(drawable)
                .listener(listener)
        }
    }

    /**
     * Chooses the size sent to the image proxy. A dimension of 0 on one side still counts as
     * valid: for example, a view measured 0x200 yields Dimension(0, 200), and only 0x0 throws.
     */
    private fun loadImageSize(
        imageSizeType: ArtworkSizeType,
        artworkSource: ArtworkSource.Remote.Optimized,
        targetView: View?,
        context: Context
    ): Dimension {
        return when (imageSizeType) {
            ArtworkSizeType.FIXED_SIZE -> {
                // The source's own size takes precedence over the configured default; with neither
                // set, the load fails.
                artworkSource.imageSize ?: ArtworkConfig.defaultImageSize
                ?: throw Exception("Invalid Artwork Config! imageSize not set.")
            }
            ArtworkSizeType.VIEW -> {
                targetView?.let {
                    val imageSize = Dimension(
                        width = it.widthForCalculations(),
                        height = it.heightForCalculations()
                    )
                    if (imageSize.width != 0 || imageSize.height != 0) {
                        imageSize
                    } else {
                        throw Exception("Invalid Artwork Config! Failed to get View size.")
                    }
                } ?: throw Exception("Invalid Artwork Config! No targetView while using ArtworkSizeType.VIEW.")
            }
            // Copies the display size into a new Dimension after the same "not both zero" check
            // used for VIEW.
            ArtworkSizeType.SCREEN -> {
                val imageSize = context.getDisplayDimension()
                if (imageSize.width != 0 || imageSize.height != 0) {
                    Dimension(
                        width = imageSize.width,
                        height = imageSize.height
                    )
                } else {
                    throw Exception("Invalid Artwork Config! Failed to to get Screen size.")
                }
            }
        }
    }

    /**
     * Builds the network request for a Remote source. isFallbackRequest marks a nested request for
     * a thumbnail or fallback, which gets neither a thumbnail nor a fallback of its own, so
     * nesting stops after one level.
     */
    private fun makeDownloadFromUrlRequestBuilder(
        thumbnail: ArtworkSource?,
        fallback: ArtworkSource?,
        context: Context,
        placeholder: Drawable?,
        artworkListener: ArtworkListener?,
        shouldAnimate: Boolean,
        view: ImageView?,
        imageUrl: ArtworkSource,
        isFallbackRequest: Boolean,
        xrequestListener: RequestListener<Drawable>
    ): RequestBuilder<Drawable> {
        // The cast holds because callers pass either the Remote main source or a thumbnail or
        // fallback for which makeRequestBuilderFromLocalSource already returned null, which
        // happens only for Remote.
        val remoteImageUrl = imageUrl as Remote
        val thumbnailRequestBuilder = if (!isFallbackRequest) {
            // Reports thumbnail outcomes separately, as ArtworkSourceType.Thumbnail, so a failed
            // thumbnail does not read as a failed main load.
            val xthumbnailRequestListener = object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    e?.causes?.firstOrNull()?.run {
                        Logger.logError(this, null)
                    }
                    artworkListener?.onFail(
                        artworkSourceType = ArtworkSourceType.Thumbnail
                    )
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    artworkListener?.onSuccess(
                        artworkSourceType = ArtworkSourceType.Thumbnail,
                        resource = resource
                    )
                    return false
                }
            }
            when {
                // A surviving legacy local copy takes priority over the given thumbnail and is
                // shown while the remote image downloads.
                remoteImageUrl.v1localPath != null &&
                    remoteImageUrl.v1localPath!!.fileExists() -> {
                    makeRequestBuilderFromLocalSource(
                        context = context,
                        drawable = placeholder,
                        shouldAnimate = shouldAnimate,
                        source = LocalFile(remoteImageUrl.v1localPath!!),
                        listener = xthumbnailRequestListener
                    )
                }
                // A local thumbnail is loaded directly; a Remote one becomes a nested network
                // request without its own thumbnail or fallback.
                thumbnail != null -> {
                    makeRequestBuilderFromLocalSource(
                        context = context,
                        drawable = placeholder,
                        shouldAnimate = shouldAnimate,
                        source = thumbnail,
                        listener = xthumbnailRequestListener
                    ) ?: makeDownloadFromUrlRequestBuilder(
                        thumbnail = thumbnail,
                        fallback = fallback,
                        context = context,
                        placeholder = placeholder,
                        artworkListener = artworkListener,
                        shouldAnimate = shouldAnimate,
                        view = view,
                        imageUrl = thumbnail,
                        isFallbackRequest = true,
                        xrequestListener = xthumbnailRequestListener
                    )
                }
                else -> {
                    null
                }
            }
        } else {
            null
        }

        // Attached through error() below, so Glide starts it only when the main request fails.
        val fallbackRequestBuilder = if (!isFallbackRequest) {
            fallback?.let {

                val fallbackRequestListener = object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        e?.causes?.firstOrNull()?.run {
                            Logger.logError(this, null)
                        }
                        artworkListener?.onFail(artworkSourceType = ArtworkSourceType.Fallback)
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        artworkListener?.onSuccess(artworkSourceType = ArtworkSourceType.Fallback, resource = resource)
                        return false
                    }
                }
                // A Remote fallback makes this null, and the nested request below is used instead.
                val localParsedFallback = makeRequestBuilderFromLocalSource(
                    context = context,
                    drawable = placeholder,
                    shouldAnimate = shouldAnimate,
                    source = fallback,
                    listener = fallbackRequestListener
                )

                localParsedFallback ?: makeDownloadFromUrlRequestBuilder(
                    thumbnail = thumbnail,
                    fallback = fallback,
                    context = context,
                    placeholder = placeholder,
                    artworkListener = artworkListener,
                    shouldAnimate = shouldAnimate,
                    view = view,
                    imageUrl = fallback,
                    isFallbackRequest = true,
                    xrequestListener = fallbackRequestListener
                )
            }
        } else {
            null
        }

        // Only Original sources can force a decode size; Optimized sources are already sized by
        // the proxy URL and load at their original size.
        val originalFixedIntegerSize: Dimension? = (remoteImageUrl as? Remote.Original)?.imageSize
        // RESOURCE caching stores the decoded, resized result rather than the downloaded bytes.
        // makeGlideUrl runs here, while the request is built, so its config errors are thrown
        // before anything is queued.
        return Glide
            .with(context)
            .load(makeGlideUrl(view, context, remoteImageUrl))
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .run {
                originalFixedIntegerSize?.let {
                    // Load the original image with a fixed integer size
                    override(it.width, it.height)
                } ?: run {
                    // Load the original full sized image.
                    override(Target.SIZE_ORIGINAL)
                }
            }
            .placeholder(placeholder)
            .thumbnail(thumbnailRequestBuilder)
            .error(fallbackRequestBuilder)
            .listener(xrequestListener)
            .run {
                // The animation is applied last, after placeholder, thumbnail, error request and
                // listener are set.
                addAnimationIfNecessary(shouldAnimate, this)
            }
    }

    /**
     * Optimized URLs go through the signing proxy with an Authorization header; Original URLs are
     * requested as given, with no extra headers.
     */
    private fun makeGlideUrl(
        view: ImageView?,
        context: Context,
        imageUrl: Remote
    ): GlideUrl =
        when (imageUrl) {
            is Remote.Optimized -> {
                // A size type set on the source overrides the configured default.
                val imageSizeType = imageUrl.imageSizeType ?: ArtworkConfig.defaultImageSizeType

                val imageSize = loadImageSize(
                    imageSizeType = imageSizeType,
                    artworkSource = imageUrl,
                    targetView = view,
                    context = context
                )

                val optimizedUrl = encodeImageUrl(
                    imageUrl = imageUrl.url,
                    imageSize = imageSize
                )

                GlideUrl(
                    optimizedUrl,
                    LazyHeaders.Builder()
                        .run {
                            // Read when the GlideUrl is built, so a missing value fails the load
                            // at once instead of sending an unauthenticated request.
                            val httpAuth = ArtworkConfig.imageProxyHttpAuth
                                ?: throw Exception("Invalid Artwork Config! imageProxyHttpAuth not set.")
                            addHeader("Authorization", httpAuth)
                            build()
                        }
                )
            }
            is Remote.Original -> {
                GlideUrl(imageUrl.url)
            }
        }.also {
            // Evaluates the cache key eagerly
            it.cacheKey
        }
}
