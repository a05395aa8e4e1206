/*
 * A subtitles on/off toggle button whose click handler runs the callback for the new state before
 * changing the state itself. turnSubtitlesOn and setSubtitlesState both store the state, refresh
 * the drawable state and set the accessibility description, but only turnSubtitlesOn fires a
 * callback, so setSubtitlesState changes the state silently. onCreateDrawableState exposes a
 * custom on or off attribute to state-list drawables. The state is saved and restored through a
 * Bundle alongside the parent's state.
 */
package com.lorvotix.seltarix.main.ui.buttons

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import androidx.core.os.bundleOf
import com.lorvotix.seltarix.R
import app.core.LoggerHolder.logger as Logger
import java.io.Serializable

class ButtonSubtitles(context: Context, attrs: AttributeSet?) : BaseControlButton(context, attrs) {

    private val subtitlesOnStateArray: IntArray = intArrayOf(R.attr.state_subtitles_on)
    private val subtitlesOffStateArray: IntArray = intArrayOf(R.attr.state_subtitles_off)

    var onToggleSubtitlesOn: (() -> Unit)? = null
    var onToggleSubtitlesOff: (() -> Unit)? = null

    enum class Subtitles {
        On, Off
    }

    /**
     * Starts Off; currentState gives read-only access, and changes go through turnSubtitlesOn or
     * setSubtitlesState.
     */
    private var subtitlesState: Subtitles = Subtitles.Off
    val currentState: Subtitles
        get() = subtitlesState

    init {
        this.setOnClickListener { onCLickListener() }
    }

    private fun onCLickListener() {
        Logger.debug("ButtonSubtitles onCLickListener currentSubtitlesState:$subtitlesState")
        // A tap while On turns subtitles off: the off callback, like the on one, still sees the old
        // state.
        if (subtitlesState == Subtitles.On) {
            onToggleSubtitlesOff?.invoke()
            setSubtitlesState(Subtitles.Off)
            return
        }
        // A tap while Off goes through turnSubtitlesOn, which fires onToggleSubtitlesOn.
        turnSubtitlesOn()
    }

    fun turnSubtitlesOn() {
        Logger.debug("ButtonSubtitles setSubtitlesOn currentSubtitlesState:$subtitlesState")
        // The callback runs before the state changes, so on a click it still sees Off; calls made
        // from code fire it as well.
        onToggleSubtitlesOn?.invoke()
        subtitlesState = Subtitles.On
        refreshDrawableState()
        // While On, the description uses the subtitles_off string, the same one the On branch of
        // setSubtitlesState picks.
        contentDescription = context.getString(R.string.cd_btn_subtitles_subtitles_off)
    }

    fun setSubtitlesState(state: Subtitles) {
        Logger.debug("ButtonSubtitles setSubtitlesState currentSubtitlesState:$subtitlesState")
        // No callback fires here, so code that sets the state this way is not notified back.
        subtitlesState = state
        refreshDrawableState()
        contentDescription = when (state) {
            Subtitles.On -> context.getString(R.string.cd_btn_subtitles_subtitles_off)
            else -> context.getString(R.string.cd_btn_subtitles_subtitles_on)
        }
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        Logger.debug("ButtonSubtitles currentSubtitlesState:$subtitlesState")
        return when (subtitlesState) {
            Subtitles.On -> {
                // One extra slot is reserved so that mergeDrawableStates can add the custom
                // attribute.
                val drawableState = super.onCreateDrawableState(extraSpace + subtitlesOnStateArray.size)
                View.mergeDrawableStates(drawableState, subtitlesOnStateArray)
                drawableState
            }
            Subtitles.Off -> {
                val drawableState = super.onCreateDrawableState(extraSpace + subtitlesOffStateArray.size)
                View.mergeDrawableStates(drawableState, subtitlesOffStateArray)
                drawableState
            }
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            super.onRestoreInstanceState(state.getParcelable("superState"))
            // Reads the enum under the key written by onSaveInstanceState.
            val current = state.getSerializable("currentSubtitlesState") as Subtitles
            subtitlesState = current
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        Logger.debug("ButtonSubtitles onSaveInstanceState currentSubtitlesState:$subtitlesState")
        return bundleOf(
            "superState" to superState,
            "currentSubtitlesState" to subtitlesState as Serializable // Save the current toggle state
        )
    }
}
