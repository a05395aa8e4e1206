package com.lorvotix.seltarix.main.roles.speaker

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.core.view.WindowCompat
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.lorvotix.seltarix.analytics.Analytics
import com.lorvotix.seltarix.main.BaseSessionFragment
import com.lorvotix.seltarix.main.R
import com.lorvotix.seltarix.main.SettingsEvent
import com.lorvotix.seltarix.main.ui.CustomCircleIndicator
import com.lorvotix.seltarix.main.ui.views.CaptioningWidget
import com.lorvotix.seltarix.main.ui.views.ToolbarView

/**
 * The speaker screen's base (FragmentSpeaker): screen tracking, the leave confirmation, the
 * navigation bar's icon colour, the toolbar's buttons, the captions panel's resizer and the lobby.
 * Written from FragmentSpeaker's calls.
 */
abstract class BaseFragmentSpeaker(@LayoutRes contentLayoutId: Int) : BaseSessionFragment(contentLayoutId) {
    private var confirmation = true

    /** Whether leaving asks for confirmation first. */
    protected val showConfirmation: Boolean get() = confirmation

    protected fun setShowConfirmation(show: Boolean) {
        confirmation = show
    }

    protected fun trackCurrentScreen() {
        Analytics.trackScreen(this, screenName)
    }

    private fun setLightNavigationBar(light: Boolean) {
        val window = activity?.window ?: return
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightNavigationBars = light
    }

    /** Connected: the dark session layout, light icons. */
    protected fun updateNavBarIconColorOnConnected() = setLightNavigationBar(false)

    protected fun updateNavBarIconColorOnDisconnected() = setLightNavigationBar(true)

    /** A panel over the session was closed: the icons follow the session's state. */
    protected fun updateNavBarIconColorOnWidgetClosed(connected: Boolean) = setLightNavigationBar(!connected)

    /** The toolbar's navigation button asks the shell to show the settings panel. */
    protected fun bindToolbarButtons(toolbar: ToolbarView, settingsEvents: MutableLiveData<SettingsEvent>) {
        toolbar.setNavigationOnClickListener { settingsEvents.value = SettingsEvent.ControlsVisible(true) }
    }

    /**
     * Dragging [resizer] changes the captions panel's height; the panel's children below stay as
     * they are laid out.
     */
    @SuppressLint("ClickableViewAccessibility")
    protected fun setCaptioningDrawerListener(
        captioning: View,
        resizer: View,
        videoList: View,
        waveVisualization: View,
        subtitlesScroll: View,
        fullscreen: Boolean,
    ) {
        var lastY = 0f
        resizer.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> lastY = event.rawY
                MotionEvent.ACTION_MOVE -> {
                    val delta = (lastY - event.rawY).toInt()
                    lastY = event.rawY
                    val params = captioning.layoutParams
                    val parentHeight = (captioning.parent as? View)?.height ?: 0
                    params.height = (captioning.height + delta).coerceIn(resizer.height, parentHeight.coerceAtLeast(resizer.height))
                    captioning.layoutParams = params
                }
            }
            true
        }
    }

    /** The page indicator steps aside while the captions panel shows. */
    protected fun indicatorButtonsListener(captioning: View, pageIndicator: CustomCircleIndicator) {
        pageIndicator.visibility = if (captioning.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        captioning.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            pageIndicator.visibility = if (captioning.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
    }

    /** The session sent this participant to the waiting room. */
    protected fun navigateToLobby(lobby: Boolean) {
        if (lobby) findNavController().navigate(com.seltarix.seltarix.R.id.lobby)
    }
}

/** The camera's zoom, as the zoom label reads it ("2.0x"). */
internal fun Context.formatZoomLevel(zoom: Float): String = getString(R.string.speaker_zoom_level, zoom)

/** Runs [action] whenever a caption line is added or changed. */
internal fun CaptioningWidget.setOnTextChange(action: () -> Unit) {
    adapter.registerAdapterDataObserver(
        object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = action()
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = action()
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = action()
        },
    )
}
