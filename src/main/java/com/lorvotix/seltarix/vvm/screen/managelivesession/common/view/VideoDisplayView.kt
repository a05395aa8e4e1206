/*
 * Declares a View contract giving the video display its DynamicTheme, Window and Context, the
 * MultiVideoView with its CircleIndicator3 pager indicator, a WaveVisualization, and the video
 * container ViewGroup.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.common.view

import android.content.Context
import android.view.ViewGroup
import android.view.Window
import com.lorvotix.seltarix.ui.common.View
import com.lorvotix.seltarix.ui.widget.WaveVisualization
import com.lorvotix.seltarix.vvm.screen.managelivesession.common.widget.MultiVideoView
import com.lorvotix.seltarix.vvm.theme.DynamicTheme
import me.relex.circleindicator.CircleIndicator3

interface VideoDisplayView : View {

    fun theme(): DynamicTheme

    fun window(): Window

    fun context(): Context

    fun multiVideoView(): MultiVideoView

    fun videoViewPagerIndicator(): CircleIndicator3

    fun waveVisualization(): WaveVisualization

    fun videoContainerViewGroup(): ViewGroup
}
