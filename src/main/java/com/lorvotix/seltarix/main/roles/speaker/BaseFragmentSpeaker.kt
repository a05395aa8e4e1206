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
    private fun setLightNavigationBar(light: Boolean) {
        val window = activity?.window ?: return
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightNavigationBars = light
    }

    /** Connected: the dark session layout, light icons. */
    protected fun updateNavBarIconColorOnConnected() = setLightNavigationBar(false)

    protected fun updateNavBarIconColorOnDisconnected() = setLightNavigationBar(true)

    /** The toolbar's navigation button asks the shell to show the settings panel. */
    protected fun bindToolbarButtons(toolbar: ToolbarView, settingsEvents: MutableLiveData<SettingsEvent>) {
        toolbar.setNavigationOnClickListener { settingsEvents.value = SettingsEvent.ControlsVisible(true) }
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
