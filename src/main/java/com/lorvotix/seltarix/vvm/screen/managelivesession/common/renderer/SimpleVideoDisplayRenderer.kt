/*
 * Renders the video area of a live-session screen from the shared app state and an injected
 * display state. Each render reads the first active session's focused stream id and incoming
 * streams, then shows or hides the wave visualization, the single-video container and the
 * multi-video pager to match the display state. Companion-object fields keep a snapshot of the
 * last applied inputs, so unchanged renders are skipped; every instance shares them. Video
 * TextureViews come from the communication service provider, are detached from their old parent,
 * inserted here, and then given to the texture use cases.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.common.renderer

import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.isVisible

import com.lorvotix.seltarix.data.AppState
import com.lorvotix.seltarix.model.core.`object`.VideoDisplayState
import com.lorvotix.seltarix.model.core.`object`.descriptor.IncomingStreamDescriptor
import com.lorvotix.seltarix.model.core.`object`.descriptor.SessionDescriptor
import com.lorvotix.seltarix.model.core.usecase.UpdateIncomingVideoRendererTextureUseCase
import com.lorvotix.seltarix.model.core.usecase.UpdateOutgoingVideoRendererTextureUseCase
import com.lorvotix.seltarix.model.service.CommunicationServiceViewProvider
import com.lorvotix.seltarix.ui.common.Renderer
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.view.VideoDisplayView
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.widget.Entry
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.widget.MultiVideoView
import com.lorvotix.seltarix.vvm.theme.UiProperty

/**
 * The three view-producing collaborators are the service view provider and the two texture
 * use-case factories; the app state and display state are read on every render.
 */
class SimpleVideoDisplayRenderer(
    private val appState: AppState,
    private val videoDisplayState: VideoDisplayState,
    private val communicationServiceViewProvider: CommunicationServiceViewProvider,
    private val updateOutgoingVideoRendererTextureUseCaseFactory: UpdateOutgoingVideoRendererTextureUseCase.Factory,
    private val updateIncomingVideoRendererTextureUseCaseFactory: UpdateIncomingVideoRendererTextureUseCase.Factory
) : Renderer<VideoDisplayView> {

    /**
     * These fields live on the companion, so they outlive any single renderer and one instance's
     * snapshot can make another instance skip its first render.
     */
    companion object {
        /**
         * When set, render returns before both the state switch and the theme step, so the screen
         * is left exactly as last drawn.
         */
        var isDoingExit: Boolean = false
        var prevDisplayState: VideoDisplayState? = null
        var prevStreamsCount: Int = 0
        var prevFocusedId: String? = null
        /**
         * This is the renderer's own copy of appState.hasIncomingVideo, compared against the live
         * value in isStateTheSame.
         */
        var hasIncomingVideo: Boolean = false
    }

    override fun render(view: VideoDisplayView) {
        if (isDoingExit) {
            return
        }
        // Only the first active session is rendered; a null session list yields a null descriptor,
        // so both arguments below become null.
        val descriptor: SessionDescriptor? = appState.activeSessionDescriptorList?.get(0)

        applyVideoDisplayState(view, descriptor?.incomingFocusedStreamId, descriptor?.incomingStreams)
        applyTheme(view)
    }

    /**
     * The pager-visibility term makes every branch that hides the pager fail this check, so states
     * such as DISCONNECTED are reapplied on each render even when nothing changed.
     */
    private fun isStateTheSame(view: VideoDisplayView, streamsCount: Int, focusedId: String?): Boolean =
        prevDisplayState == videoDisplayState &&
                prevStreamsCount == streamsCount &&
                view.multiVideoView().visibility == View.VISIBLE &&
                prevFocusedId == focusedId &&
                hasIncomingVideo == appState.hasIncomingVideo

    private fun applyVideoDisplayState(
        view: VideoDisplayView,
        incomingFocusedStreamId: String?,
        incomingVideoDescriptorList: List<IncomingStreamDescriptor>?
    ) {
        // True only for a non-null, non-empty list; a null list and an empty list both take the
        // no-stream branches.
        val isStream = !incomingVideoDescriptorList.isNullOrEmpty()

        // Streams are compared by count only: going from streams [a, b] to [a, c] with focus a,
        // same state and visible pager, is treated as unchanged and skipped.
        if (isStateTheSame(view, incomingVideoDescriptorList?.size ?: 0, incomingFocusedStreamId)) {
            return
        }

        // The snapshot is stored before the branch is applied. An early return below clears it,
        // so the next render applies the state again.
        prevDisplayState = videoDisplayState
        // A null list is stored as 0, the same as an empty list.
        prevStreamsCount = incomingVideoDescriptorList?.size ?: 0
        prevFocusedId = incomingFocusedStreamId
        // Copied before the switch, so the INCOMING_VIDEO_SHOWING branch tests the value just read
        // from appState.
        hasIncomingVideo = appState.hasIncomingVideo

        when (videoDisplayState) {
            // Flat low-amplitude wave only; the single-video container is emptied and the pager
            // and its indicator are hidden.
            VideoDisplayState.DISCONNECTED -> {
                view.waveVisualization().isVisible = true
                view.waveVisualization().startLowAmplitude()
                view.waveVisualization().setIsFlatMode(true)

                view.videoContainerViewGroup().isVisible = false
                view.videoContainerViewGroup().removeAllViews()

                view.multiVideoView().isVisible = false
                view.videoViewPagerIndicator().isVisible = false
            }

            // If the provider gives no TextureView, the snapshot is cleared and the method returns
            // with the view untouched, so the next render tries again.
            VideoDisplayState.OUTGOING_VIDEO_PUBLISHING -> {
                (communicationServiceViewProvider.outgoingVideoView() as? TextureView)?.let { previewView ->
                    view.waveVisualization().isVisible = false
                    view.waveVisualization().setIsFlatMode(false)

                    view.videoContainerViewGroup().isVisible = true

                    (previewView.parent as? ViewGroup)?.removeAllViews()
                    view.videoContainerViewGroup().addView(previewView)
                    // Runs only after the preview is attached to this screen's container.
                    updateOutgoingVideoRendererTextureUseCaseFactory.instance(previewView).execute()

                    view.multiVideoView().isVisible = false
                    view.videoViewPagerIndicator().isVisible = false
                    // None of the branches here clears this flag, so it stays set after leaving
                    // this state.
                    view.window().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                } ?: run { prevDisplayState = null; return }
            }

            // Same layout as DISCONNECTED, except the wave runs at high amplitude and is not flat.
            VideoDisplayState.OUTGOING_VIDEO_READY_TO_PUBLISH -> {
                view.waveVisualization().isVisible = true
                view.waveVisualization().startHighAmplitude()
                view.waveVisualization().setIsFlatMode(false)

                view.videoContainerViewGroup().isVisible = false
                view.videoContainerViewGroup().removeAllViews()

                view.multiVideoView().isVisible = false
                view.videoViewPagerIndicator().isVisible = false
            }

            // With streams, the pager is shown with no focused view attached, so texture binding
            // is left to the prepare callback set in populateMultiVideoView.
            VideoDisplayState.INCOMING_VIDEO_AVAILABLE_FOR_SUBSCRIPTION -> {
                if (isStream) {
                    view.waveVisualization().isVisible = false
                    view.waveVisualization().startLowAmplitude()
                    view.waveVisualization().setIsFlatMode(true)

                    view.videoContainerViewGroup().isVisible = false
                    view.videoContainerViewGroup().removeAllViews()

                    view.multiVideoView().isVisible = true
                    populateMultiVideoView(
                        view.multiVideoView(),
                        incomingVideoDescriptorList,
                        incomingFocusedStreamId,
                        null,
                    )
                } else {
                    // Without streams the pager stays hidden but is still filled: a null list
                    // gives one placeholder entry, an empty list gives none.
                    view.waveVisualization().isVisible = true
                    view.waveVisualization().startLowAmplitude()
                    view.waveVisualization().setIsFlatMode(false)

                    view.videoContainerViewGroup().isVisible = false
                    view.videoContainerViewGroup().removeAllViews()

                    view.multiVideoView().isVisible = false
                    view.videoViewPagerIndicator().isVisible = false
                    populateMultiVideoView(
                        view.multiVideoView(),
                        incomingVideoDescriptorList,
                        incomingFocusedStreamId,
                        null,
                    )
                }
            }

            // Unlike the branch above, the wave is never flat here and the no-stream case leaves
            // the page indicator's visibility unchanged.
            VideoDisplayState.INCOMING_VIDEO_READY_TO_SHOW_WHEN_BECOME_AVAILABLE -> {
                if (isStream) {
                    view.waveVisualization().isVisible = false
                    view.waveVisualization().startLowAmplitude()
                    view.waveVisualization().setIsFlatMode(false)

                    view.videoContainerViewGroup().isVisible = false
                    view.videoContainerViewGroup().removeAllViews()

                    view.multiVideoView().isVisible = true
                    populateMultiVideoView(
                        view.multiVideoView(),
                        incomingVideoDescriptorList,
                        incomingFocusedStreamId,
                        null,
                    )
                } else {
                    view.waveVisualization().isVisible = true
                    view.waveVisualization().startLowAmplitude()
                    view.waveVisualization().setIsFlatMode(false)

                    view.videoContainerViewGroup().isVisible = false
                    view.videoContainerViewGroup().removeAllViews()

                    view.multiVideoView().isVisible = false
                    populateMultiVideoView(
                        view.multiVideoView(),
                        incomingVideoDescriptorList,
                        incomingFocusedStreamId,
                        null,
                    )
                }
            }

            VideoDisplayState.INCOMING_VIDEO_SHOWING -> {
                if (hasIncomingVideo) {
                    view.waveVisualization().isVisible = false
                    view.waveVisualization().setIsFlatMode(false)

                    view.videoContainerViewGroup().isVisible = false

                    view.multiVideoView().isVisible = true

                    // A null focused stream id throws here, so this state requires one; if the
                    // provider has no TextureView, the snapshot is cleared and the wave and pager
                    // changes above stay applied.
                    val incomingVideoView =
                        communicationServiceViewProvider.incomingVideoView(incomingFocusedStreamId!!) as? TextureView
                            ?: run { prevDisplayState = null; return }
                    (incomingVideoView.parent as? ViewGroup)?.removeAllViews()

                    // Passing the resolved view makes the focused entry carry the real
                    // TextureView; the other entries get null.
                    populateMultiVideoView(
                        view.multiVideoView(),
                        incomingVideoDescriptorList,
                        incomingFocusedStreamId,
                        incomingVideoView,
                    )
                    // Binds the renderer texture after the view has been handed to the pager.
                    updateIncomingVideoRendererTextureUseCaseFactory
                        .instance(incomingFocusedStreamId, incomingVideoView)
                        .execute()
                } else {
                    view.waveVisualization().isVisible = false
                    view.waveVisualization().setIsFlatMode(false)

                    view.videoContainerViewGroup().isVisible = false

                    view.multiVideoView().isVisible = true

                    val incomingVideoView =
                        communicationServiceViewProvider.incomingVideoView(incomingFocusedStreamId!!) as? TextureView
                            ?: run { prevDisplayState = null; return }
                    (incomingVideoView.parent as? ViewGroup)?.removeAllViews()

                    populateMultiVideoView(
                        view.multiVideoView(),
                        incomingVideoDescriptorList,
                        incomingFocusedStreamId,
                        incomingVideoView,
                    )
                    updateIncomingVideoRendererTextureUseCaseFactory
                        .instance(incomingFocusedStreamId, incomingVideoView)
                        .execute()
                }

                // Reached only when a TextureView was found, since both fallbacks return first.
                view.window().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }

            // Same layout as DISCONNECTED, but the wave is not flat.
            VideoDisplayState.INCOMING_VIDEO_NOT_AVAILABLE_FOR_PLAYBACK -> {
                view.waveVisualization().isVisible = true
                view.waveVisualization().startLowAmplitude()
                view.waveVisualization().setIsFlatMode(false)

                view.videoContainerViewGroup().isVisible = false
                view.videoContainerViewGroup().removeAllViews()

                view.multiVideoView().isVisible = false
                view.videoViewPagerIndicator().isVisible = false
            }

            else -> {
                // Do nothing
            }
        }
    }

    /**
     * Builds one Entry per descriptor and selects the focused one. For streams [a, b, c] with
     * focus b, the entries are a(null), b(view), c(null) and index 1. If no id matches, index
     * stays 0.
     */
    private fun populateMultiVideoView(
        multiVideoView: MultiVideoView,
        incomingVideoDescriptorList: List<IncomingStreamDescriptor>?,
        focusedStreamId: String?,
        focusedStreamView: View?,
    ) {
        val entries = mutableListOf<Entry>()
        var index = 0
        if (incomingVideoDescriptorList != null) {
            incomingVideoDescriptorList.forEachIndexed { descriptorIndex, streamDescriptor ->
                val view: View?
                if (streamDescriptor.id == focusedStreamId) {
                    index = descriptorIndex
                    view = focusedStreamView
                } else {
                    view = null
                }
                // The suffix comes from the global incoming-video flag, so every entry gets the
                // same "(video on)" or "(no video)" label.
                val title = streamDescriptor.name + " " +
                        if (appState.hasIncomingVideo) "(video on)"
                        else "(no video)"
                val entry = Entry(streamDescriptor.id, title, view)
                entries.add(entry)
            }
            // Registered on each call that has a list, so entries without a view can have their
            // textures bound by id when the pager prepares them.
            multiVideoView.setOnPrepareVideoView { id, videoView ->
                updateIncomingVideoRendererTextureUseCaseFactory
                    .instance(id, videoView)
                    .execute()
            }
        } else {
            // A null list still gives the pager one placeholder, selected at index 0.
            entries.add(Entry.empty())
        }
        multiVideoView.setEntries(entries)
        multiVideoView.setCurrentItemIndex(index)
    }

    /**
     * Runs on every render not blocked by isDoingExit, including renders whose state switch was
     * skipped as unchanged.
     */
    private fun applyTheme(view: VideoDisplayView) {
        val theme = view.theme()
        view.multiVideoView().setTheme(theme)
        theme.setPageIndicatorDrawableProperty(
            UiProperty.INIT_CONFIG,
            view.videoViewPagerIndicator(),
            "videoDisplayPageIndicatorColor",
            view.context()
        )
    }
}
