package com.lorvotix.seltarix.main.extensions

import androidx.viewpager2.widget.ViewPager2

/** Drops the pager's adapter so it can be set up again. */
fun resetPager(pager: ViewPager2) {
    pager.adapter = null
}

/**
 * A fake drag of the pager (no page change): [onStatus] is told true while it runs and false
 * when it has finished.
 */
fun ViewPager2.runFakeDrag(forward: Boolean, duration: Int, pages: Int, onStatus: (Boolean) -> Unit) {
    onStatus(true)
    if (beginFakeDrag()) {
        fakeDragBy(0f)
        endFakeDrag()
    }
    onStatus(false)
}
