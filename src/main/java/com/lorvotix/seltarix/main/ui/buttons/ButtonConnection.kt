/*
 * Material button that toggles between connected and disconnected, changing its label, content
 * description and drawable state together. The two labels come from optional style attributes read
 * once in init; a missing attribute yields null, and then the current text is left alone.
 * setConnected and setDisconnected return early when the state is unchanged. Otherwise they
 * publish the new state to a LiveData, apply the label, refresh the drawable state and set the
 * content description. The state is saved into a Bundle alongside the parent's state and restored
 * from it through the same setters.
 */
package com.lorvotix.seltarix.main.ui.buttons

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import com.google.android.material.button.MaterialButton
import com.lorvotix.seltarix.main.R

open class ButtonConnection @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = R.attr.materialButtonStyle
) : MaterialButton(context, attrs, defStyleAttr) {

    enum class ConnectedState {
        Connected, Disconnected
    }

    private val connectedStates = intArrayOf(R.attr.state_connected)
    private var connectedState: ConnectedState = ConnectedState.Disconnected
    /**
     * Created on first use; publishState writes to it with setValue, which must run on the main
     * thread.
     */
    private val liveState by lazy { MutableLiveData<ConnectedState>() }
    private val connectedText: String?
    private val disconnectedText: String?

    init {
        // Resolves the attributes from the layout, the default style attribute and the theme; the
        // array is recycled as soon as both strings have been read.
        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.ButtonConnection, defStyleAttr, 0)
        connectedText = array.getString(R.styleable.ButtonConnection_bc_connectedStateText)
        disconnectedText = array.getString(R.styleable.ButtonConnection_bc_disconnectedStateText)
        array.recycle()
        publishState()
    }

    fun setConnected() {
        if (connectedState == ConnectedState.Connected) return
        connectedState = ConnectedState.Connected
        publishState()

        connectedText?.let { text = it }

        refreshDrawableState()
        contentDescription = context.getString(R.string.cd_btn_disconnect)
    }

    /**
     * The field starts as Disconnected, so calling this on a fresh button returns at once, and the
     * disconnected text only replaces the inflated text after a switch from Connected.
     */
    fun setDisconnected() {
        if (connectedState == ConnectedState.Disconnected) return
        connectedState = ConnectedState.Disconnected
        publishState()

        disconnectedText?.let { text = it }

        refreshDrawableState()
        contentDescription = context.getString(R.string.cd_btn_connect)
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray =
        when (connectedState) {
            // The extra reserved slot receives state_connected, so state-list drawables and colors
            // can react to it.
            ConnectedState.Connected ->
                super.onCreateDrawableState(extraSpace + 1)
                    .also { mergeDrawableStates(it, connectedStates) }
            ConnectedState.Disconnected -> super.onCreateDrawableState(extraSpace)
        }

    override fun onRestoreInstanceState(state: Parcelable?) {
        val bundle = state as? Bundle
        when {
            bundle != null -> {
                super.onRestoreInstanceState(bundle.getParcelable("superState"))
                // Expects the value written by onSaveInstanceState; the cast fails if the key is
                // absent.
                when (bundle.getSerializable("currentConnectedState") as ConnectedState) {
                    ConnectedState.Connected -> setConnected()
                    else -> setDisconnected()
                }
            }
            else -> super.onRestoreInstanceState(state)
        }
    }

    override fun onSaveInstanceState(): Parcelable =
        bundleOf(
            "superState" to super.onSaveInstanceState(),
            "currentConnectedState" to connectedState,
        )

    private fun publishState() {
        liveState.value = connectedState
    }
}
