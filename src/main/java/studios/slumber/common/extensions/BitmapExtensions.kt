/*
 * Resizes, crops and saves bitmaps, and computes decode sampling. The drawing helpers render into
 * a new bitmap through a scale-then-translate matrix and use a software config in place of a
 * hardware one. Like scale and save, they log failures through Logger and return null or nothing
 * instead of throwing.
 */
package studios.slumber.common.extensions

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.os.Build
import studios.slumber.common.Logger
import java.io.File
import java.io.FileOutputStream
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Fits the longer side to imageSize and keeps the aspect ratio. For example, 4000 x 3000 with
 * imageSize 960 gives a ratio of 0.24 and a 960 x 720 result.
 */
fun Bitmap.scale(imageSize: Int): Bitmap? {
    return try {
        val scalingRatio = imageSize / max(width, height).toFloat()
        val newWidth = (width * scalingRatio).roundToInt()
        val newHeight = (height * scalingRatio).roundToInt()
        Bitmap.createScaledBitmap(this, newWidth, newHeight, true)
    } catch (e: Exception) {
        Logger.logError(e, null)
        null
    }
}

fun Bitmap.save(
    localPath: String,
    compressFormat: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
    compressQuality: Int = 100
) {
    // Any exception is logged and swallowed, so callers can't tell whether the file was written.
    try {
        localPath.createDirectoryTree()
        FileOutputStream(File(localPath)).use { out ->
            this.compress(compressFormat, compressQuality, out)
        }
    } catch (e: Exception) {
        Logger.logError(e, null)
    }
}


// Large bitmaps are downscaled on Android 7.1 and older
fun Bitmap.scaleFromOSVersionLimits(): Bitmap? {

    // On API 25 and below, a bitmap with either side at least 960 is scaled so its longer side
    // becomes 960; in every other case the same instance is returned.
    return if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1)
        if (this.height >= 960 ||
            this.width >= 960
        ) {
            this.scale(960)
        } else {
            this
        }
    else this
}


/**
 * Center-crops to the target size: the larger scale factor covers the whole target, and the
 * overflow is split evenly on both sides. Example: 1000 x 500 into 200 x 200 gives scale 0.4, a
 * 400 x 200 image, dx -100 and dy 0.
 */
fun Bitmap.scaleToFill(scaledWidth: Int, scaleHeight: Int): Bitmap? {
    if (width == scaledWidth && height == scaleHeight) {
        return this
    }
    return try {
        // Hardware bitmaps can't be drawn into, so a software config is used instead
        val config = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && this.config == Bitmap.Config.HARDWARE ->
                Bitmap.Config.ARGB_8888
            else -> this.config ?: Bitmap.Config.RGB_565
        }

        val bitmap = Bitmap.createBitmap(scaledWidth, scaleHeight, config)
        val canvas = Canvas(bitmap)
        val targetWidth = scaledWidth.toFloat()
        val targetHeight = scaleHeight.toFloat()
        val scale = max(targetWidth / width, targetHeight / height)
        val dx = (targetWidth - width * scale) / 2f
        val dy = (targetHeight - height * scale) / 2f

        val matrix = Matrix().apply {
            setScale(scale, scale)
            postTranslate(dx, dy)
        }
        canvas.drawBitmap(this, matrix, Paint(Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG))
        bitmap
    } catch (e: Exception) {
        Logger.logError(e, null)
        null
    }
}


fun Bitmap.toSquare(
    imageSize: Int,
    cornerRadius: Float = 48f
): Bitmap? {
    return try {
        // Hardware bitmaps can't be drawn into, so a software config is used instead
        val config = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && this.config == Bitmap.Config.HARDWARE ->
                Bitmap.Config.ARGB_8888
            else -> this.config ?: Bitmap.Config.RGB_565
        }

        Bitmap.createBitmap(imageSize, imageSize, config).apply {
            val canvas = Canvas(this)
            // Scales the shorter side to imageSize, centers the image and crops the longer side.
            // For example, 800 x 600 into 300 gives scale 0.5, a 400 x 300 image, dx -50 and dy 0.
            val scale = imageSize.toFloat() / min(this@toSquare.width, this@toSquare.height)
            val dx = (imageSize - this@toSquare.width * scale) / 2f
            val dy = (imageSize - this@toSquare.height * scale) / 2f

            val matrix = Matrix().apply {
                setScale(scale, scale)
                postTranslate(dx, dy)
            }
            // A radius of zero or less skips the rounded clip and leaves square corners.
            if (cornerRadius > 0) {
                val clip = Path()
                clip.addRoundRect(
                    RectF(0f, 0f, imageSize.toFloat(), imageSize.toFloat()),
                    cornerRadius,
                    cornerRadius,
                    Path.Direction.CW
                )
                canvas.clipPath(clip)
            }
            canvas.drawBitmap(
                this@toSquare,
                matrix,
                Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
            )
        }
    } catch (e: Exception) {
        Logger.logError(e, null)
        null
    }
}







/**
 * Doubles the sample size while both halved dimensions divided by it stay at least the available
 * size. It reads outWidth and outHeight, which must already hold the image size. Example: 4000 x
 * 3000 into 1000 x 1000 gives halves of 2000 x 1500. At 1 both halves reach 1000, so it doubles to
 * 2; at 2 the height 750 falls short, so 2 is returned.
 */
fun BitmapFactory.Options.calculateInSampleSize(availableWidth: Int, availableHeight: Int): Int {
    var inSampleSize = 1
    // Any exception inside is swallowed and the value reached so far is returned. A result of 1
    // also means the image already fits and needs no downsampling.
    Result.runCatching {
        // Raw height and width of image
        val (height: Int, width: Int) = outHeight to outWidth

        if (height > availableHeight || width > availableWidth) {

            val halfHeight: Int = height / 2
            val halfWidth: Int = width / 2

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (halfHeight / inSampleSize >= availableHeight && halfWidth / inSampleSize >= availableWidth) {
                inSampleSize *= 2
            }
        }
    }
    return inSampleSize
}
