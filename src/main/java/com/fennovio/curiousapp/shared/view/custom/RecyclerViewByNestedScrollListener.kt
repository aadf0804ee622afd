package com.fennovio.curiousapp.shared.view.custom

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

/**
 * Listens to scroll events on the NestedScrollView and calls onLoadMore when the scroll gets near the bottom
 */
abstract class RecyclerViewByNestedScrollListener : NestedScrollView.OnScrollChangeListener {
    // The total number of items in the dataset after the last load
    private var previousTotalItemCount = 0
    // True if we are still waiting for the last set of data to load.
    private var loading = true
    // Index of the last page requested
    private var currentPage = 0
    /**
     * The manager is only read for its item count, so this listener works with any layout manager
     * of the RecyclerView inside the scroll view.
     */
    private val mLayoutManager: RecyclerView.LayoutManager

    protected constructor(layoutManager: RecyclerView.LayoutManager) {
        mLayoutManager = layoutManager
    }

    override fun onScrollChange(scrollView: NestedScrollView, x: Int, y: Int, oldx: Int, oldy: Int) {
        // Pixels left between the bottom of the last child and the bottom of the visible area;
        // e.g. child bottom 3000, height 1800, scrollY 900 gives 300, which is within the 500
        // threshold.
        val diff = scrollView.getChildAt(scrollView.childCount-1).bottom - (scrollView.height + scrollView.scrollY)

        val totalItemCount = mLayoutManager.itemCount

        // If the total item count has shrunk, assume the
        // list is invalidated and should be reset back to initial state
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 0
            previousTotalItemCount = totalItemCount
            if (totalItemCount == 0) {
                // An emptied list stays in loading mode, so no page is requested until items
                // arrive again.
                loading = true
            }
        }

        // If it’s still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update the
        // total item count.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false
            previousTotalItemCount = totalItemCount
        }

        // If it isn’t currently loading, we check to see if the remaining scroll
        // distance is within the threshold. If threshold is met,
        // load the next page of data.
        if (!loading && (diff <=  500)) {
            // Call the method with the new page and total items
            onLoadMore(++currentPage, totalItemCount)
            // Blocks further requests until the item count grows past previousTotalItemCount; if a
            // load adds nothing, no more pages are requested.
            loading = true
        }
    }

    // Defines the process for actually loading more data based on page
    // This method needs to be overridden by the class extending the Listener.
    // It should execute any necessary calls to retrieve more data and append additional data at the `totalItemsCount` index.
    protected abstract fun onLoadMore(page: Int, totalItemsCount: Int)
}
