package com.lorvotix.seltarix.main.ui

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.lorvotix.seltarix.rtc.integration.models.StreamDescription

/**
 * The video pager's pages: one page per shown stream, each holding that stream's video surface.
 * Streams are keyed by id: showing a known id replaces it in place. Written from
 * VideoAdapterDelegate's calls.
 */
class VideoPagerAdapter : RecyclerView.Adapter<VideoPagerAdapter.VideoHolder>() {

    private val items = ArrayList<StreamDescription>()
    private var onVideoItemClick: (() -> Unit)? = null
    private var muted = false
    private var pageOffset = 0f
    private var active = true
    private var scrollingEnabled = false

    class VideoHolder(val page: FrameLayout) : RecyclerView.ViewHolder(page)

    fun getStreamAt(position: Int): StreamDescription? = items.getOrNull(position)

    fun setOnVideoItemClickListener(listener: () -> Unit) {
        onVideoItemClick = listener
    }

    fun showStream(stream: StreamDescription) {
        val index = items.indexOfFirst { it.streamId == stream.streamId }
        if (index == -1) {
            items.add(stream)
            notifyItemInserted(items.size - 1)
        } else if (items[index] != stream) {
            items[index] = stream
            notifyItemChanged(index)
        }
    }

    fun hideStream(stream: StreamDescription) {
        val index = items.indexOfFirst { it.streamId == stream.streamId }
        if (index != -1) {
            items.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    /** Pages stop showing video until the adapter is made active again. */
    fun pauseAll() {
        setActive(false)
    }

    fun setActive(active: Boolean) {
        if (this.active != active) {
            this.active = active
            notifyItemRangeChanged(0, items.size)
        }
    }

    fun setMuted(muted: Boolean) {
        if (this.muted != muted) {
            this.muted = muted
            notifyItemRangeChanged(0, items.size)
        }
    }

    /** Moves each page's video up by the controls' height (0 when the controls are hidden). */
    fun setPageOffset(offset: Float) {
        if (pageOffset != offset) {
            pageOffset = offset
            notifyItemRangeChanged(0, items.size)
        }
    }

    fun setScrollingEnabled(enabled: Boolean) {
        scrollingEnabled = enabled
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoHolder {
        val page = FrameLayout(parent.context)
        page.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return VideoHolder(page)
    }

    override fun onBindViewHolder(holder: VideoHolder, position: Int) {
        val surface = items[position].streamSurface
        // A surface belongs to one page at a time: it leaves the page that showed it before.
        (surface.parent as? ViewGroup)?.takeIf { it !== holder.page }?.removeView(surface)
        if (surface.parent == null) {
            holder.page.removeAllViews()
            holder.page.addView(surface, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        }
        surface.alpha = if (active) 1f else 0f
        surface.translationY = -pageOffset
        holder.page.setOnClickListener { onVideoItemClick?.invoke() }
    }
}
