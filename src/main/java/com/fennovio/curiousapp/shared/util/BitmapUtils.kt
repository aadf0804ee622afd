package com.fennovio.curiousapp.shared.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Every bitmap returned may be the caller's own instance, so a caller must not recycle a result
 * while it still uses the input.
 */
object BitmapUtils {

    // Longest side, in pixels, of an uploaded avatar and of any other uploaded image (banner,
    // photo of a reply).
    private const val MAX_PROFILE_PICTURE_SIZE = 400
    private const val MAX_IMAGE_SIZE = 1080

    // getDominantColor counts the pixels of a copy whose longest side is at most this.
    private const val DOMINANT_COLOR_SAMPLE_SIZE = 100

    /**
     * Scales the bitmap down, keeping its aspect ratio, so that its longest side is at most 400 px
     * for a profile picture and 1080 px otherwise; e.g. 2000x1000 as a banner gives 1080x540. A
     * bitmap already within the bound is returned as it is. The bounds are in pixels, so context
     * is not needed for them.
     */
    @Suppress("UNUSED_PARAMETER")
    fun resizeBitmap(context: Context, bitmap: Bitmap, isProfilePicture: Boolean): Bitmap {
        val maxSize = if (isProfilePicture) MAX_PROFILE_PICTURE_SIZE else MAX_IMAGE_SIZE
        return scaleDown(bitmap, maxSize, true)
    }

    /**
     * A BitmapDrawable gives its own bitmap; any other drawable is drawn onto a new bitmap of its
     * intrinsic size (1x1 when it has none).
     */
    fun drawableToBitmap(drawable: Drawable): Bitmap {
        // A BitmapDrawable whose bitmap is null falls through and is drawn like any other
        // drawable.
        if (drawable is BitmapDrawable && drawable.bitmap != null) {
            return drawable.bitmap
        }
        // Drawables without a size, such as a plain colour, report -1, and createBitmap throws on
        // a side of zero or less.
        val width = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else 1
        val height = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else 1
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // draw paints into the bounds, so a drawable left with empty bounds would give a blank
        // bitmap.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * The colour that most pixels have. Large bitmaps are counted on a copy scaled down without
     * filtering, so the copy holds only colours of the original.
     */
    fun getDominantColor(bitmap: Bitmap): Int {
        val sample = scaleDown(bitmap, DOMINANT_COLOR_SAMPLE_SIZE, false)
        val pixels = IntArray(sample.width * sample.height)
        sample.getPixels(pixels, 0, sample.width, 0, 0, sample.width, sample.height)

        // Keys are full ARGB values, so the same colour at another alpha, or fully transparent
        // pixels, count separately.
        val counts = HashMap<Int, Int>()
        for (pixel in pixels) {
            counts[pixel] = (counts[pixel] ?: 0) + 1
        }
        // When colours tie, the winner depends on HashMap iteration order, which is not fixed.
        return counts.maxByOrNull { it.value }?.key ?: Color.TRANSPARENT
    }

    private fun scaleDown(bitmap: Bitmap, maxSize: Int, filter: Boolean): Bitmap {
        val longestSide = max(bitmap.width, bitmap.height)
        // A bitmap already within the bound comes back as the same object, not a copy.
        if (longestSide <= maxSize) {
            return bitmap
        }
        // For example, 2000x1000 with maxSize 100 gives a scale of 0.05 and a 100x50 result.
        val scale = maxSize.toFloat() / longestSide
        // A 5000x10 strip scaled to 100 gives a height of 0.2, which rounds to 0 and is raised to
        // 1.
        val width = max(1, (bitmap.width * scale).roundToInt())
        val height = max(1, (bitmap.height * scale).roundToInt())
        return Bitmap.createScaledBitmap(bitmap, width, height, filter)
    }
}
