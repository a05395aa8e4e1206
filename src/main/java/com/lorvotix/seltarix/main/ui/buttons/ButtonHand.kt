/*
 * Round image button that shows one of three hand states (raised, lowered or talking) and,
 * separately, a default or fullscreen look. The hand state never touches the background. It only
 * adds a matching custom state to the drawable state, so a state-list drawable can select on it,
 * and it updates the content description. The fullscreen setters swap the background and elevation
 * and refresh the drawable state. Both values are saved into a Bundle and, on restore, applied
 * again through the setters, fullscreen first.
 */
package com.lorvotix.seltarix.main.ui.buttons

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import com.lorvotix.seltarix.core.ui.ShapedImageView
import com.lorvotix.seltarix.core.utils.exhaustive
import com.lorvotix.seltarix.main.R

class ButtonHand constructor(context: Context, attrs: AttributeSet?) : ShapedImageView(context, attrs) {
    private val raisedStates: IntArray = intArrayOf(R.attr.state_handUp)
    private val loweredStates: IntArray = intArrayOf(R.attr.state_handDown)
    private val talkingStates: IntArray = intArrayOf(R.attr.state_talking)
    private var fullscreenState: FullscreenState = FullscreenState.Default
    private var handState = HandState.Lowered
    /**
     * Captured after the parent constructor has applied the XML attributes, so Default can put
     * back the inflated elevation.
     */
    private val originalElevation = elevation

    enum class HandState {
        Raised, Lowered, Talking
    }

    enum class FullscreenState {
        Fullscreen,
        Default,
    }

    private fun setStateInternal(state: FullscreenState) =
        when (state) {
            FullscreenState.Fullscreen -> {
                background = null
                elevation = 0f
            }
            FullscreenState.Default -> {
                setBackgroundResource(R.drawable.bg_btn_circle)
                elevation = originalElevation
            }
        }.also {
            refreshDrawableState()
        }

    fun setDefaultState() {
        if (fullscreenState != FullscreenState.Default) {
            fullscreenState = FullscreenState.Default
            setStateInternal(FullscreenState.Default)
        }
    }

    fun setFullscreenState() {
        if (fullscreenState != FullscreenState.Fullscreen) {
            fullscreenState = FullscreenState.Fullscreen
            setStateInternal(FullscreenState.Fullscreen)
        }
    }

    /**
     * While the view is disabled, no hand state is merged in, so drawables see only the base
     * states. View.setEnabled itself refreshes the drawable state, so enabling the view again
     * brings the hand state back.
     */
    override fun onCreateDrawableState(extraSpace: Int): IntArray = when {
        !isEnabled -> super.onCreateDrawableState(extraSpace)
        else -> when (handState) {
            HandState.Raised -> createDrawableState(extraSpace, raisedStates)
            HandState.Lowered -> createDrawableState(extraSpace, loweredStates)
            HandState.Talking -> createDrawableState(extraSpace, talkingStates)
        }
    }

    /**
     * Reserves as many slots as the extra states need. For a one-element array, the parent's array
     * grows by one slot and mergeDrawableStates fills it.
     */
    private fun createDrawableState(extraSpace: Int, drawableState: IntArray): IntArray =
        super.onCreateDrawableState(extraSpace + drawableState.size)
            .also { mergeDrawableStates(it, drawableState) }

    override fun onRestoreInstanceState(state: Parcelable?) {
        val bundle = state as? Bundle
        when {
            bundle != null -> {
                super.onRestoreInstanceState(bundle.getParcelable("superState"))
                // Both keys must be present, as written by onSaveInstanceState, or the casts fail.
                val fullscreenState = bundle.getSerializable("fullscreenState") as FullscreenState
                val handState = bundle.getSerializable("handState") as HandState
                when (fullscreenState) {
                    FullscreenState.Default -> setDefaultState()
                    else -> setFullscreenState()
                }
                // These setters act only on a change from the in-memory handState, so restoring
                // Lowered into a fresh view does nothing.
                when (handState) {
                    HandState.Raised -> raiseHand()
                    HandState.Talking -> startTalking()
                    HandState.Lowered -> lowerHand()
                }.exhaustive()
            }
            else -> super.onRestoreInstanceState(state)
        }
    }

    override fun onSaveInstanceState(): Parcelable =
        bundleOf(
            "superState" to super.onSaveInstanceState(),
            "fullscreenState" to fullscreenState,
            "handState" to handState,
        )

    fun resetHand() {
        lowerHand()
    }

    private fun lowerHand() {
        setHandState(HandState.Lowered, R.string.cd_btn_rise_hand_up)
    }

    fun raiseHand() {
        setHandState(HandState.Raised, R.string.cd_btn_rise_hand_down)
    }

    fun startTalking() {
        setHandState(HandState.Talking, R.string.cd_btn_talking)
    }

    private fun setHandState(state: HandState, @StringRes contentDescriptionRes: Int) {
        // Setting the current state again does nothing. On a fresh view, where handState starts as
        // Lowered, lowerHand therefore sets no content description.
        if (handState == state) return
        handState = state
        refreshDrawableState()

        // Update accessibility information whenever hand icon is updated.
        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        contentDescription = context.getString(contentDescriptionRes)
    }

}
