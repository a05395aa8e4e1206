/*
 * Base for round image buttons that switch between a default look and a fullscreen look, and keep
 * that choice across a save and restore. The public setters check currentState first, so repeated
 * calls do nothing. On a change, setStateInternal swaps the background and elevation and refreshes
 * the drawable state, and onCreateDrawableState adds state_fullscreen to that state while the
 * button is fullscreen. onSaveInstanceState wraps the parent's state and currentState in a Bundle,
 * and onRestoreInstanceState unpacks it and calls the matching setter again.
 */
package com.lorvotix.seltarix.main.ui.buttons

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import androidx.core.os.bundleOf
import com.lorvotix.seltarix.core.ui.ShapedImageView
import com.lorvotix.seltarix.main.R

abstract class BaseControlButton constructor(context: Context, attrs: AttributeSet?) : ShapedImageView(context, attrs) {
    private val fullscreenStates = intArrayOf(R.attr.state_fullscreen)
    /**
     * This is read after the parent constructor has applied the XML attributes, so it holds the
     * inflated elevation, which Default puts back after Fullscreen sets the elevation to zero.
     */
    private val originalElevation = elevation
    /**
     * Starts as Default, so a first call to setDefaultState leaves the inflated background
     * untouched.
     */
    private var currentState: FullscreenState = FullscreenState.Default

    enum class FullscreenState {
        Fullscreen,
        Default,
    }

    private fun setStateInternal(state: FullscreenState) =
        when (state) {
            FullscreenState.Fullscreen -> {
                setBackground(null)
                setElevation(0f)
            }
            FullscreenState.Default -> {
                setBackgroundResource(R.drawable.bg_btn_circle)
                setElevation(originalElevation)
            }
        }
            .also { refreshDrawableState() }

    open fun setDefaultState() {
        if (currentState != FullscreenState.Default) {
            currentState = FullscreenState.Default
            setStateInternal(FullscreenState.Default)
        }
    }

    open fun setFullscreenState() {
        if (currentState != FullscreenState.Fullscreen) {
            currentState = FullscreenState.Fullscreen
            setStateInternal(FullscreenState.Fullscreen)
        }
    }

    /**
     * Reserves one extra slot so mergeDrawableStates can add state_fullscreen, which a state-list
     * drawable can then match on.
     */
    override fun onCreateDrawableState(extraSpace: Int): IntArray =
        when (currentState) {
            FullscreenState.Fullscreen ->
                super.onCreateDrawableState(extraSpace + 1)
                    .also { mergeDrawableStates(it, fullscreenStates) }
            else -> super.onCreateDrawableState(extraSpace)
        }

    override fun onRestoreInstanceState(state: Parcelable?) {
        val bundle = state as? Bundle
        when {
            bundle != null -> {
                super.onRestoreInstanceState(bundle.getParcelable("superState"))
                // Expects the Bundle written by onSaveInstanceState; the cast fails if the key is
                // missing.
                when (bundle.getSerializable("currentFullscreenState") as FullscreenState) {
                    FullscreenState.Default -> setDefaultState()
                    else -> setFullscreenState()
                }
            }
            else -> super.onRestoreInstanceState(state)
        }
    }

    override fun onSaveInstanceState(): Parcelable =
        bundleOf(
            "superState" to super.onSaveInstanceState(),
            "currentFullscreenState" to currentState,
        )

}
