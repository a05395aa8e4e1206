/*
 * A button of an inflated icon and label that switches between an idle state and an updating
 * state. startLoader sets the updating text and starts a coroutine that turns the icon. reset, or
 * stopLoading, cancels that coroutine, puts the icon back to zero degrees and restores the idle
 * text.
 */
package com.lorvotix.seltarix.authorization.ui.buttons

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.seltarix.seltarix.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The "update" button of a saved room: its icon turns while the usage request runs.
 */
class UpdateRoomDataButton(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    enum class UpdateState { Idle, Updating }

    var currentState = UpdateState.Idle
        private set
    var isRotating = false
    var rotationAngle = 0f
    val updateIcon: ImageView
    private val updateText: TextView
    private var rotation: Job? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_update_room_data_button, this, true)
        updateIcon = findViewById<ImageView>(R.id.updateIcon)!!
        updateText = findViewById<TextView>(R.id.updateText)!!
    }

    /** Turns the icon until reset or stopLoading. */
    fun startLoader() {
        currentState = UpdateState.Updating
        updateText.setText(R.string.updating_room_data)
        isRotating = true
        // Cancels any earlier rotation first, so repeated starts never leave two coroutines
        // turning the icon.
        rotation?.cancel()
        // The rotation runs on a background dispatcher in a new scope, until it is cancelled.
        rotation = CoroutineScope(SupervisorJob() + Dispatchers.Default).launch { rotateWhileRunning() }
    }

    fun reset() {
        currentState = UpdateState.Idle
        isRotating = false
        rotation?.cancel()
        // Zeroing the stored angle and the icon's rotation means the next start begins from an
        // upright icon.
        rotationAngle = 0f
        updateIcon.rotation = 0f
        updateText.setText(R.string.update_room_data)
    }

    fun stopLoading() = reset()
}
