package com.fennovio.curiousapp.shared.view.custom

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Reports a single tap on a row of the RecyclerView it is added to, with the row's view and its
 * adapter position. Touches are never consumed, so scrolling works as before.
 */
class RecyclerViewItemClickListener(context: Context, private val listener: OnItemClickListener) :
        RecyclerView.OnItemTouchListener {

    /**
     * position is the adapter position, which can be RecyclerView.NO_POSITION for a row that is
     * being removed.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    // Answers true only for the finger lifted at the end of a tap, not for a scroll or fling.
    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return true
        }
    })

    override fun onInterceptTouchEvent(recyclerView: RecyclerView, motionEvent: MotionEvent): Boolean {
        // Every event goes to the detector, which needs the whole gesture to tell a tap.
        if (gestureDetector.onTouchEvent(motionEvent)) {
            // A tap between rows or below the last row finds no child and is ignored.
            val childView = recyclerView.findChildViewUnder(motionEvent.x, motionEvent.y)
            if (childView != null) {
                listener.onItemClick(childView, recyclerView.getChildAdapterPosition(childView))
            }
        }
        // Returning false leaves the gesture to the RecyclerView, so scrolling and the rows' own
        // click listeners still work.
        return false
    }

    /**
     * This is never called, because onInterceptTouchEvent never claims the gesture.
     */
    override fun onTouchEvent(recyclerView: RecyclerView, motionEvent: MotionEvent) {
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }
}
