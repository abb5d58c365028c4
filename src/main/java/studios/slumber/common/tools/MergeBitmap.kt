/*
 * Combines several source bitmaps into one square bitmap of imageSize pixels, either as a
 * diagonally offset stack or as a grid of up to four tiles. Sources sit in a copy-on-write list
 * filled from the constructor and by the chainable add, addAll and remove calls, and build reads
 * that list. Each build takes its pixel config from the first source through getSafeConfig. It
 * draws resized copies onto a Canvas and recycles each copy that is a new object. It returns null
 * when the list is empty or when an exception is thrown; the exception is logged.
 */
package studios.slumber.common.tools

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.os.Build

import java.util.concurrent.CopyOnWriteArrayList

import kotlin.math.min
import kotlin.math.roundToInt

import studios.slumber.common.Logger
import studios.slumber.common.extensions.scaleToFill
import studios.slumber.common.extensions.toSquare

/**
 * Factory for merging bitmaps into a single image.
 */
sealed class MergeBitmap(
	open val imageSize: Int,
	open val cornerRadius: Float,
	bitmapList: List<Bitmap> = emptyList()
) {

	/**
	 * Iteration in build works on a snapshot, so an add or remove from another thread during a
	 * build cannot cause a ConcurrentModificationException.
	 */
	val listToMerge: CopyOnWriteArrayList<Bitmap> = CopyOnWriteArrayList(bitmapList)

	/**
	 * With the defaults the corner radius is 48 pixels on a 512 pixel image.
	 */
	data class StackBuilder(
		val bitmapList: List<Bitmap> = emptyList<Bitmap>(),
		override val imageSize: Int = 512,
		override val cornerRadius: Float = 0.3f * 160f
	) : MergeBitmap(imageSize, cornerRadius, bitmapList) {
		fun build(): Bitmap? {
			if (listToMerge.isEmpty()) {
				return null
			}

			try {

				// Each extra image shifts by 5% of imageSize, and a single image starts at the
				// origin with no shift.
				val offsetPerc: Float = if (listToMerge.size > 1) {
					0.05f
				} else {
					0f
				}

				val first = listToMerge.first()
				val safeConfig = getSafeConfig(first)
				val bitmap = Bitmap.createBitmap(imageSize, imageSize, safeConfig)

				val canvas = Canvas(bitmap)

				// Tiles shrink so the last one ends at the bottom-right corner. Example: for 512
				// px and 3 images each step is 25.6, itemSize is 512 - 51.2 = 460.8, rounded to
				// 461, and the third tile starts at 51.2.
				val itemSize: Int = (imageSize - imageSize * offsetPerc * (listToMerge.size - 1))
					.roundToInt()

				for ((indx, bitmapTemplate) in listToMerge.withIndex()) {

					// If toSquare returns null, that source is skipped and its slot stays empty.
					val bitmapLocal = bitmapTemplate.toSquare(itemSize, cornerRadius)

					bitmapLocal?.let {

						// Position along X and Y (they are equal)
						val origin = imageSize * offsetPerc * indx

						// Drawing in list order leaves later bitmaps on top of earlier ones.
						canvas.drawBitmap(
							bitmapLocal,
							origin,
							origin,
							null // paint
						)

						// Only a resized copy is recycled; a source returned unchanged still
						// belongs to the caller.
						if (bitmapLocal != bitmapTemplate) {
							bitmapLocal.recycle()
						}

					}
				}

				return bitmap
			} catch (ex: Exception) {
				Logger.logError(ex, null)
			}

			return null
		}
	}

	data class GridBuilder(
		val bitmapList: List<Bitmap> = emptyList<Bitmap>(),
		override val imageSize: Int = 512,
		override val cornerRadius: Float = 0.3f * 160f
	) : MergeBitmap(imageSize, cornerRadius, bitmapList) {

		fun build(): Bitmap? {
			if (listToMerge.isEmpty()) {
				return null
			}

			try {

				val first = listToMerge.first()
				val safeConfig = getSafeConfig(first)
				val bitmap = Bitmap.createBitmap(imageSize, imageSize, safeConfig)

				val canvas = Canvas(bitmap)
				val numberOfImages: Int = listToMerge.size
				// Sources after the fourth are ignored.
				val maxAllowedImages: Int = 4

				val actualCount: Int = min(numberOfImages, maxAllowedImages)

				// Integer division, so an odd size such as 513 leaves a one pixel strip on the
				// right and bottom of the grid.
				val halfSize = imageSize / 2

				// Example for 3 images at 512: a 512x256 tile across the top, then 256x256 tiles
				// at (0,256) and (256,256).
				val grid: List<SlotDefinition> = when (actualCount) {
					1 -> listOf(
						SlotDefinition(imageSize, imageSize, 0f, 0f)
					)
					2 -> listOf(
						SlotDefinition(imageSize, halfSize, 0f, 0f),
						SlotDefinition(imageSize, halfSize, 0f, halfSize.toFloat())
					)
					3 -> listOf(
						SlotDefinition(imageSize, halfSize, 0f, 0f), /* 1st */
						SlotDefinition(halfSize, halfSize, 0f, halfSize.toFloat()), /* 2nd */
						SlotDefinition(halfSize, halfSize, halfSize.toFloat(), halfSize.toFloat()) /* 3rd */
					)
					else -> listOf(
						SlotDefinition(halfSize, halfSize, 0f, 0f), /* 1st */
						SlotDefinition(halfSize, halfSize, halfSize.toFloat(), 0f), /* 2nd */
						SlotDefinition(halfSize, halfSize, 0f, halfSize.toFloat()), /* 3rd */
						SlotDefinition(
							halfSize,
							halfSize,
							halfSize.toFloat(),
							halfSize.toFloat()
						) /* 4th */
					)
				}

				// The whole canvas is clipped once, so only the outer corners are rounded and
				// inner tile edges stay square.
				if (cornerRadius > 0) {

					val clipPath = Path()
					val rectF = RectF(0f, 0f, imageSize.toFloat(), imageSize.toFloat())
					clipPath.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW)
					canvas.clipPath(clipPath)

				}

				val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

				for ((indx, slot) in grid.withIndex()) {
					// Indices match because the grid never has more slots than the list has
					// sources.
					val bitmapLocal = listToMerge[indx].scaleToFill(slot.width, slot.height)

					bitmapLocal?.let {

						canvas.drawBitmap(
							bitmapLocal,
							slot.x,
							slot.y,
							paint
						)

						if (bitmapLocal != listToMerge[indx]) {
							bitmapLocal.recycle()
						}
					}
				}

				return bitmap
			} catch (ex: Exception) {
				Logger.logError(ex, null)
			}
			return null
		}

		/**
		 * Outlines a positioning to be used while creating new images.
		 */
		data class SlotDefinition(
			val width: Int,
			val height: Int,
			val x: Float,
			val y: Float
		)
	}

	/**
	 * Returns the receiver typed as MergeBitmap, which has no build, so a chain must cast back to
	 * the builder before building.
	 */
	fun add(bitmap: Bitmap): MergeBitmap {
		this.listToMerge.add(bitmap)

		return this
	}

	fun addAll(bitmapList: List<Bitmap>): MergeBitmap {
		this.listToMerge.addAll(bitmapList)

		return this
	}

	/**
	 * A HARDWARE bitmap cannot back a software Canvas, so ARGB_8888 is used in its place. A null
	 * config falls back to RGB_565.
	 */
	fun getSafeConfig(bitmap: Bitmap): Bitmap.Config {
		val config: Bitmap.Config? =
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && bitmap.config == Bitmap.Config.HARDWARE)
				Bitmap.Config.ARGB_8888
			else
				bitmap.config

		return config ?: Bitmap.Config.RGB_565
	}

	fun remove(bitmap: Bitmap): MergeBitmap {
		listToMerge.remove(bitmap)

		return this
	}
}
