/*
 * Read-only queries for camera zoom support, current zoom factor and limits.
 */
package com.lorvotix.seltarix.model.service.camera

interface CameraInfo {
    fun zoomSupported(): Boolean
    fun currentZoomFactor(): Float
    fun maxZoomFactor(): Float
    fun maxZoomLevel(): Int
}
