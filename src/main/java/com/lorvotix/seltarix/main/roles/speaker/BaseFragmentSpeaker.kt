package com.lorvotix.seltarix.main.roles.speaker

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.lorvotix.seltarix.analytics.Analytics
import com.lorvotix.seltarix.main.BaseSessionFragment
import com.lorvotix.seltarix.main.R
import com.lorvotix.seltarix.main.ui.CustomCircleIndicator
import com.lorvotix.seltarix.main.ui.views.CaptioningWidget

/**
 * The speaker screen's base (FragmentSpeaker): screen tracking, the leave confirmation, the
 * captions panel's resizer and the lobby.
 * Written from FragmentSpeaker's calls.
 */
abstract class BaseFragmentSpeaker(@LayoutRes contentLayoutId: Int) : BaseSessionFragment(contentLayoutId) {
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
