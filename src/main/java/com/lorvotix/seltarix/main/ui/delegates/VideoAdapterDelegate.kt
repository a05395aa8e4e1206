/*
 * Connects a ViewPager2 of video pages to a VideoPagerAdapter, a page indicator and the session
 * view model. Page callbacks turn swiping into stream changes. When a scroll settles on a new
 * page, the stream on the page left is deactivated and the new one activated, but only while the
 * container reports video enabled. The other methods pass straight to the adapter, and the last
 * page offset is kept so it can be reapplied.
 */
package com.lorvotix.seltarix.main.ui.delegates

import androidx.viewpager2.widget.ViewPager2
import com.lorvotix.seltarix.main.VideoContainer
import com.lorvotix.seltarix.main.session.SessionViewModel
import com.lorvotix.seltarix.main.ui.CustomCircleIndicator
import com.lorvotix.seltarix.main.ui.VideoPagerAdapter
import com.lorvotix.seltarix.rtc.integration.models.StreamDescription

class VideoAdapterDelegate(
    private val container: VideoContainer,
    private val viewModel: SessionViewModel,
    private val videoList: ViewPager2,
    pageIndicator: CustomCircleIndicator
) {

    private var pageOffset = 0f
    private var scrollingEnabled = false
    private var active = true
    private val adapter = VideoPagerAdapter()

    init {
        videoList.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // A value of -1 means no page has settled yet, so the first idle state only activates
            // a stream and deactivates nothing.
            private var lastPage = -1

            override fun onPageScrollStateChanged(state: Int) {
                // Acting only when idle switches streams once per swipe. For example, settling on
                // page 2 after page 0 deactivates stream 0 and activates stream 2.
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    val currentItem = videoList.currentItem
                    if (lastPage != currentItem) {
                        if (lastPage != -1 && container.isVideoEnabled()) {
                            adapter.getStreamAt(lastPage)?.let { viewModel.deactivateStream(it.streamId) }
                        }

                        // This is recorded even while video is off, so a later deactivation
                        // targets the page actually left.
                        lastPage = currentItem

                        if (container.isVideoEnabled()) {
                            adapter.getStreamAt(currentItem)?.let { viewModel.activateStream(it.streamId) }
                        }
                    }
                }
            }

            // This fires as soon as a page is chosen, before the scroll settles, so the container
            // learns of the selection before activation happens.
            override fun onPageSelected(position: Int) {
                adapter.getStreamAt(position)?.let {
                    container.onStreamSelected(it)
                }
            }
        })

        videoList.offscreenPageLimit = OFFSCREEN_PAGE_LIMIT
        videoList.adapter = adapter

        pageIndicator.setViewPager(videoList)
        adapter.registerAdapterDataObserver(pageIndicator.adapterDataObserver)
        adapter.setOnVideoItemClickListener(container::onVideoItemClicked)
    }

    fun pauseAll() {
        adapter.pauseAll()
    }

    /**
     * This is null when the adapter holds no stream at the current index, for example when the
     * list is empty.
     */
    fun getCurrentStream(): StreamDescription? = adapter.getStreamAt(videoList.currentItem)

    fun showStream(stream: StreamDescription) {
        adapter.showStream(stream)
    }

    fun hideStream(stream: StreamDescription) {
        adapter.hideStream(stream)
    }

    fun setMuted(muted: Boolean) {
        adapter.setMuted(muted)
    }

    fun setPageOffset(offset: Float) {
        pageOffset = offset
        adapter.setPageOffset(offset)
    }

    fun setActive(active: Boolean) {
        // Repeating the same value does not reach the adapter.
        if (this.active != active) {
            this.active = active
            adapter.setActive(active)
        }
    }

    fun setScrollingEnabled(enabled: Boolean) {
        scrollingEnabled = enabled
        adapter.setScrollingEnabled(enabled)
    }

    /** The pages take the current offset again (after the controls were shown or hidden). */
    fun updateLayout() {
        adapter.setPageOffset(pageOffset)
    }

    /** Removes every stream's page (the session ended). */
    fun clear() {
        while (adapter.itemCount > 0) {
            // The break ends the loop if index 0 yields no stream, since nothing would then lower
            // itemCount.
            adapter.getStreamAt(0)?.let { adapter.hideStream(it) } ?: break
        }
    }

    /** Fullscreen pages use the whole height: the controls' offset is dropped when it ends. */
    fun setFullscreen(fullscreen: Boolean) {
        if (!fullscreen) setPageOffset(0f)
    }

    companion object {
        private const val OFFSCREEN_PAGE_LIMIT = 3
    }
}
