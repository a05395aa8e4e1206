/*
 * Renders the video area of the live-session control screen. It picks between the wave
 * visualization, the outgoing-video container and the multi-stream pager, based on a fixed
 * VideoDisplayState and the first active session's incoming streams. render reads the session data
 * and passes it to applyVideoDisplayState. That method compares the inputs with values stored in
 * the companion object and only rebuilds the views when they differ. The theme is applied
 * afterwards on every render. TextureViews taken from the communication service view are moved
 * into this screen's containers and bound to renderer use cases.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.common.renderer

import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.lorvotix.seltarix.data.AppState
import com.lorvotix.seltarix.model.core.`object`.VideoDisplayState
import com.lorvotix.seltarix.model.core.`object`.VideoDisplayState.*
import com.lorvotix.seltarix.model.core.`object`.descriptor.IncomingStreamDescriptor
import com.lorvotix.seltarix.model.core.usecase.UpdateIncomingVideoRendererTextureUseCase
import com.lorvotix.seltarix.model.core.usecase.UpdateOutgoingVideoRendererTextureUseCase
import com.lorvotix.seltarix.ui.common.Renderer
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.widget.Entry
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.widget.MultiVideoView
import com.lorvotix.seltarix.vvm.screen.managelivesession.normal.controllivesession.ControlLiveSessionView
import com.lorvotix.seltarix.vvm.theme.UiProperty

class VideoDisplayRenderer(
    private val appState: AppState,
    private val videoDisplayState: VideoDisplayState,
    private val updateOutgoingVideoRendererTextureUseCaseFactory: UpdateOutgoingVideoRendererTextureUseCase.Factory,
    private val updateIncomingVideoRendererTextureUseCaseFactory: UpdateIncomingVideoRendererTextureUseCase.Factory,
) : Renderer<ControlLiveSessionView> {

    /**
     * These live on the companion, so every renderer instance in the process shares them.
     * Rendering with one instance can therefore make the next render on another instance skip its
     * work.
     */
    companion object {
        var prevDisplayState: VideoDisplayState? = null
        var prevStreamsCount: Int = 0
        var prevFocusedId: String? = null
        var hasIncomingVideo = false
    }

    /**
     * Only index 0 of the active session list is used. A null list gives a null focused id and a
     * null stream list; an empty non-null list makes get(0) throw.
     */
    override fun render(view: ControlLiveSessionView) {
        val sessionDescriptor = appState.activeSessionDescriptorList?.get(0)

        val incomingFocusedStreamId = sessionDescriptor?.incomingFocusedStreamId
        val incomingVideoDescriptorList = sessionDescriptor?.incomingStreams

        applyVideoDisplayState(view, incomingFocusedStreamId, incomingVideoDescriptorList)

        // Runs even when applyVideoDisplayState returns early, so theme changes show up without a
        // state change.
        applyTheme(view)
    }

    /**
     * True only if all five inputs match the last applied values and the multi-video view is
     * visible. States that hide that view, such as OUTGOING_VIDEO_PUBLISHING, are never treated as
     * unchanged, so they re-apply on every render.
     */
    private fun isStateTheSame(
        view: ControlLiveSessionView,
        streamsCount: Int,
        focusedStreamId: String?
    ): Boolean {
        return prevDisplayState == videoDisplayState &&
                prevStreamsCount == streamsCount &&
                view.multiVideoView()
                    .visibility == View.VISIBLE &&
                prevFocusedId == focusedStreamId &&
                hasIncomingVideo == appState.hasIncomingVideo
    }

    private fun applyVideoDisplayState(
        view: ControlLiveSessionView,
        incomingFocusedStreamId: String?,
        incomingVideoDescriptorList: List<IncomingStreamDescriptor>?,
    ) {
        // Both a null and an empty stream list count as having no streams.
        val hasStreams: Boolean = !incomingVideoDescriptorList.isNullOrEmpty()
        val streamsCount: Int = incomingVideoDescriptorList?.size ?: 0
        if (isStateTheSame(view, streamsCount, incomingFocusedStreamId)) return

        // These are recorded before the when runs; an early return below clears prevDisplayState
        // so the next render applies the state again.
        prevDisplayState = videoDisplayState
        prevStreamsCount = streamsCount
        prevFocusedId = incomingFocusedStreamId
        // This copies the flag into the shared companion field, which is the value the
        // INCOMING_VIDEO_SHOWING branch tests just below.
        hasIncomingVideo = appState.hasIncomingVideo

        when (videoDisplayState) {
            // Both sub-branches run the same steps. Each requires a non-null focused stream id,
            // because the !! throws otherwise.
            INCOMING_VIDEO_SHOWING -> {
                if (hasIncomingVideo) {
                    view.waveVisualization().also {
                        it.visibility = View.GONE
                        it.setIsFlatMode(isFlat = false)
                    }
                    view.videoContainerViewGroup().visibility = View.GONE
                    view.multiVideoView().visibility = View.VISIBLE
                    // The focused stream's TextureView is taken from the communication service
                    // view and cleared out of its current parent. An Android view can have only
                    // one parent, so populateMultiVideoView can then hand it to the pager.
                    val incomingVideoView = view.communicationServiceView().incomingVideoView(
                        incomingFocusedStreamId!!
                    ) as? TextureView ?: run { prevDisplayState = null; return }
                    (incomingVideoView.parent as? ViewGroup)?.removeAllViews()

                    populateMultiVideoView(
                        view.multiVideoView(),
                        incomingVideoDescriptorList,
                        incomingFocusedStreamId,
                        incomingVideoView
                    )

                    // Binds the renderer for the focused stream id to the TextureView that was
                    // just placed in the pager.
                    updateIncomingVideoRendererTextureUseCaseFactory
                        .instance(incomingFocusedStreamId, incomingVideoView)
                        .execute()
                } else {
                    view.waveVisualization().also {
                        it.visibility = View.GONE
                        it.setIsFlatMode(isFlat = false)
                    }
                    view.videoContainerViewGroup().visibility = View.GONE
                    view.multiVideoView().visibility = View.VISIBLE
                    val incomingVideoView = view.communicationServiceView().incomingVideoView(
                        incomingFocusedStreamId!!
                    ) as? TextureView ?: run { prevDisplayState = null; return }

                    (incomingVideoView.parent as? ViewGroup)?.removeAllViews()

                    populateMultiVideoView(
                        multiVideoView = view.multiVideoView(),
                        incomingVideoDescriptorList = incomingVideoDescriptorList,
                        incomingFocusedStreamId = incomingFocusedStreamId,
                        focusedStreamView = incomingVideoView
                    )

                    updateIncomingVideoRendererTextureUseCaseFactory
                        .instance(incomingFocusedStreamId, incomingVideoView)
                        .execute()
                }
                // Keeps the screen awake while incoming video is shown. No other state here clears
                // this flag.
                view.window().addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                )
            }
            // With streams, the pager is shown with no preset views, because focusedStreamView
            // defaults to null. The wave stays hidden but is left in flat mode.
            INCOMING_VIDEO_AVAILABLE_FOR_SUBSCRIPTION -> {
                if (hasStreams) {
                    view.waveVisualization().also {
                        it.visibility = View.GONE
                        it.startLowAmplitude()
                        it.setIsFlatMode(isFlat = true)
                    }
                    view.videoContainerViewGroup().visibility = View.GONE
                    view.videoContainerViewGroup().removeAllViews()
                    view.multiVideoView().visibility = View.VISIBLE
                    populateMultiVideoView(
                        view.multiVideoView(),
                        incomingVideoDescriptorList,
                        incomingFocusedStreamId
                    )
                } else {
                    // Without streams, the wave is shown and the pager and its indicator are
                    // hidden. The pager still gets entries: Entry.empty() for a null list, or
                    // nothing for an empty list.
                    view.waveVisualization().also {
                        it.visibility = View.VISIBLE
                        it.startLowAmplitude()
                        it.setIsFlatMode(isFlat = false)
                    }
                    view.videoContainerViewGroup().visibility = View.GONE
                    view.videoContainerViewGroup().removeAllViews()
                    view.multiVideoView().visibility = View.GONE
                    view.videoViewPagerIndicator().visibility = View.GONE
                    populateMultiVideoView(
                        view.multiVideoView(),
                        incomingVideoDescriptorList,
                        incomingFocusedStreamId
                    )
                }
            }
            OUTGOING_VIDEO_PUBLISHING -> {
                // Works like the incoming case: a non-TextureView outgoing view clears
                // prevDisplayState and returns without changing any views.
                val outgoingVideoView = view.communicationServiceView().outgoingVideoView() as? TextureView
                    ?: run { prevDisplayState = null; return }
                view.waveVisualization().visibility = View.GONE
                view.waveVisualization().setIsFlatMode(isFlat = false)
                view.videoContainerViewGroup().visibility = View.VISIBLE
                (outgoingVideoView.parent as? ViewGroup)?.removeAllViews()
                view.videoContainerViewGroup().addView(outgoingVideoView)
                updateOutgoingVideoRendererTextureUseCaseFactory.instance(outgoingVideoView).execute()
                view.multiVideoView().visibility = View.GONE
                view.videoViewPagerIndicator().visibility = View.GONE
                view.window().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
            // Same as INCOMING_VIDEO_AVAILABLE_FOR_SUBSCRIPTION except the wave is never flat. The
            // no-stream branch also leaves the page indicator's visibility unchanged.
            INCOMING_VIDEO_READY_TO_SHOW_WHEN_BECOME_AVAILABLE -> {
                if (hasStreams) {
                    view.waveVisualization().also {
                        it.visibility = View.GONE
                        it.startLowAmplitude()
                        it.setIsFlatMode(isFlat = false)
                    }
                    view.videoContainerViewGroup().visibility = View.GONE
                    view.videoContainerViewGroup().removeAllViews()
                    view.multiVideoView().visibility = View.VISIBLE
                    populateMultiVideoView(
                        view.multiVideoView(),
                        incomingVideoDescriptorList,
                        incomingFocusedStreamId
                    )
                } else {
                    view.waveVisualization().also {
                        it.visibility = View.VISIBLE
                        it.startLowAmplitude()
                        it.setIsFlatMode(isFlat = false)
                    }
                    view.videoContainerViewGroup().visibility = View.GONE
                    view.videoContainerViewGroup().removeAllViews()
                    view.multiVideoView().visibility = View.GONE
                    populateMultiVideoView(
                        view.multiVideoView(),
                        incomingVideoDescriptorList,
                        incomingFocusedStreamId
                    )
                }
            }
            // The only state that starts the wave at high amplitude.
            OUTGOING_VIDEO_READY_TO_PUBLISH -> {
                view.waveVisualization().also {
                    it.visibility = View.VISIBLE
                    it.startHighAmplitude()
                    it.setIsFlatMode(isFlat = false)
                }
                view.videoContainerViewGroup().visibility = View.GONE
                view.videoContainerViewGroup().removeAllViews()
                view.multiVideoView().visibility = View.GONE
                view.videoViewPagerIndicator().visibility = View.GONE
            }
            INCOMING_VIDEO_NOT_AVAILABLE_FOR_PLAYBACK -> {
                view.waveVisualization().also {
                    it.visibility = View.VISIBLE
                    it.startLowAmplitude()
                    it.setIsFlatMode(isFlat = false)
                }
                view.videoContainerViewGroup().visibility = View.GONE
                view.videoContainerViewGroup().removeAllViews()
                view.multiVideoView().visibility = View.GONE
                view.videoViewPagerIndicator().visibility = View.GONE
            }
            // The wave is shown flat and every video container is hidden and emptied.
            DISCONNECTED -> {
                view.waveVisualization().also {
                    it.visibility = View.VISIBLE
                    it.startLowAmplitude()
                    it.setIsFlatMode(isFlat = true)
                }
                view.videoContainerViewGroup().apply {
                    visibility = View.GONE
                    removeAllViews()
                }
                view.multiVideoView().visibility = View.GONE
                view.videoViewPagerIndicator().visibility = View.GONE
            }
            else -> {
                // do nothing
            }
        }
    }

    /**
     * Builds one pager entry per incoming stream and selects the focused one. For ids [a, b, c]
     * with focused id b, the position is 1 and only entry b carries focusedStreamView; the others
     * get a null view.
     */
    private fun populateMultiVideoView(
        multiVideoView: MultiVideoView,
        incomingVideoDescriptorList: List<IncomingStreamDescriptor>?,
        incomingFocusedStreamId: String?,
        focusedStreamView: View? = null
    ) {
        val entriesToAdd = mutableListOf<Entry>()
        // Stays 0 when no id matches the focused id. When several ids match, the last match wins.
        var focusedElementPosition = 0
        if (incomingVideoDescriptorList != null) {
            incomingVideoDescriptorList.forEachIndexed { index, incomingVideoDescriptor ->
                var view: View? = null
                if (incomingVideoDescriptor.id == incomingFocusedStreamId) {
                    focusedElementPosition = index
                    view = focusedStreamView
                }
                entriesToAdd.add(
                    Entry(
                        id = incomingVideoDescriptor.id,
                        name = "${incomingVideoDescriptor.name} (${ if (appState.hasIncomingVideo) { "video on)" } else { "no video)" } }",
                        view = view
                    )
                )
            }
            // Lets the pager ask for a renderer to be bound to any stream's view. It is registered
            // only when the list is non-null, so a null list keeps whatever callback was set
            // before.
            multiVideoView.setOnPrepareVideoView { streamId, view ->
                updateIncomingVideoRendererTextureUseCaseFactory.instance(streamId, view).execute()
            }
        } else {
            // A null list yields a single placeholder entry. An empty list yields no entries at
            // all.
            entriesToAdd.add(Entry.empty())
        }
        multiVideoView.setEntries(entriesToAdd)
        // Runs after setEntries so the index refers to the new list.
        multiVideoView.setCurrentItemIndex(focusedElementPosition)
    }

    private fun applyTheme(view: ControlLiveSessionView) {
        val theme = view.theme()
        view.multiVideoView().setTheme(theme)
        // Colours the page indicator from the theme's "videoDisplayPageIndicatorColor" property,
        // using the INIT_CONFIG UI property.
        theme.setPageIndicatorDrawableProperty(
            uiProperty = UiProperty.INIT_CONFIG,
            target = view.videoViewPagerIndicator(),
            colorProp = "videoDisplayPageIndicatorColor",
            context = view.context()
        )
    }
}
