/*
 * Receives pinch gesture events: a begin, each scale change, and then the final factor.
 */
package com.lorvotix.seltarix.model.core.logic

interface CameraZoomController {

    fun onScaleBegin()
    fun onScaleChange(scaleFactor: Float)
    fun onScaleEnd(scaleFactor: Float)
}
