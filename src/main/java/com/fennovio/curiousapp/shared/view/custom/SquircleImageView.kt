package com.fennovio.curiousapp.shared.view.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sign
import kotlin.math.sin

/**
 * An ImageView that draws its image inside a squircle: the superellipse |x/a|^4 + |y/b|^4 = 1
 * filling the view. The image is clipped to that shape when drawn. Its outline is a rounded
 * rectangle that encloses the squircle, so callers that set clipToOutline = true (or give it an
 * elevation) get a matching clip and shadow on every API level.
 */
class SquircleImageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * The path is empty until the first onSizeChanged, and clipping to an empty path draws
     * nothing.
     */
    private val squirclePath = Path()

    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // A corner radius of a quarter of the shorter side keeps the whole squircle inside.
                val radius = min(view.width, view.height) * OUTLINE_CORNER_FRACTION
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        buildSquirclePath(w.toFloat(), h.toFloat())
    }

    override fun onDraw(canvas: Canvas) {
        // The clip is undone before onDraw returns, so anything the view draws afterwards is not
        // cut to the squircle.
        val saveCount = canvas.save()
        canvas.clipPath(squirclePath)
        super.onDraw(canvas)
        canvas.restoreToCount(saveCount)
    }

    /**
     * Traces the superellipse around the view's centre: x = a·sgn(cos t)·|cos t|^(2/n),
     * y = b·sgn(sin t)·|sin t|^(2/n), with n = 4.
     */
    private fun buildSquirclePath(width: Float, height: Float) {
        squirclePath.reset()
        val a = width / 2
        val b = height / 2
        // The exponent is 0.5. At t = 45°, |cos t| = 0.707 becomes 0.841, so the shape bulges
        // towards the corners more than an ellipse does.
        val exponent = 2.0 / SQUIRCLE_EXPONENT
        for (i in 0 until PATH_POINTS) {
            // 120 points lie 3° apart. i stops at 119, and close() draws the last segment back to
            // the start.
            val t = 2 * Math.PI * i / PATH_POINTS
            val cosT = cos(t)
            val sinT = sin(t)
            // pow is taken of the absolute value, because a negative base with a fractional
            // exponent gives NaN. sign then restores the quadrant.
            val x = a + (a * sign(cosT) * abs(cosT).pow(exponent)).toFloat()
            val y = b + (b * sign(sinT) * abs(sinT).pow(exponent)).toFloat()
            // Point 0, at t = 0, is (width, height / 2), the middle of the right edge.
            if (i == 0) {
                squirclePath.moveTo(x, y)
            } else {
                squirclePath.lineTo(x, y)
            }
        }
        squirclePath.close()
    }

    companion object {
        private const val SQUIRCLE_EXPONENT = 4.0
        private const val PATH_POINTS = 120
        private const val OUTLINE_CORNER_FRACTION = 0.25f
    }
}
