/*
 * Shows an image loaded from an app-private file named by the intent extra "fileName", tints the
 * layout with a color BitmapUtils derives from it, and supports pinch zoom. onCreate creates the
 * scale detector, onTouchEvent forwards every event to it, and the inner listener updates a shared
 * zoom factor applied to the image view.
 */
package com.fennovio.curiousapp.features.image.activity

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.ScaleGestureDetector

import com.fennovio.curiousapp.base.activity.BaseActivity
import com.fennovio.curiousapp.databinding.ActivityImageBinding
import com.fennovio.curiousapp.shared.util.BitmapUtils
import kotlin.math.max
import kotlin.math.min

class ImageActivity : BaseActivity() {

    private lateinit var binding: ActivityImageBinding
    private lateinit var scaleGestureDetector: ScaleGestureDetector
    /**
     * Cumulative zoom shared with the listener; it starts at 1, meaning unscaled, and is kept
     * between 1 and 10.
     */
    private var scaleFactor: Float = 1f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityImageBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        intent?.let {

            // getFileStreamPath resolves the name against the app's private files directory.
            val filePath = getFileStreamPath(it.getStringExtra("fileName")).toString()
            val drawable = Drawable.createFromPath(filePath)

            //Set image view image
            binding.imageIv.setImageDrawable(drawable)

            scaleGestureDetector = ScaleGestureDetector(this, ScaleListener())

            // createFromPath yields null when the file cannot be decoded, leaving the background
            // unchanged.
            drawable?.also {
                val bitmap = BitmapUtils.drawableToBitmap(it)
                val color = BitmapUtils.getDominantColor(bitmap)
                binding.imageCl.setBackgroundColor(color)
            }
        }


    }

    override fun onTouchEvent(motionEvent: MotionEvent): Boolean {

        //Scale the image view on pinch
        scaleGestureDetector.onTouchEvent(motionEvent)
        // Returning true consumes every touch, pinch or not.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        /**
         * Zoom compounds across callbacks: 8 times a 1.5 step gives 12, clamped to 10; 8 times 0.1
         * gives 0.8, clamped to 1.
         */
        override fun onScale(scaleGestureDetector: ScaleGestureDetector): Boolean {

            //Get scale factor
            scaleFactor *= scaleGestureDetector.scaleFactor

            //Limit scale factor
            scaleFactor = max(1.0f, min(scaleFactor, 10.0f))

            //Set scale factor
            binding.imageIv.scaleX = scaleFactor
            binding.imageIv.scaleY = scaleFactor
            return true
        }
    }

}
