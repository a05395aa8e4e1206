/*
 * Immutable value holding a camera's facing flag, zoom support, current zoom and maximum zoom
 * factor.
 */
package com.lorvotix.seltarix.rtc.integration.models

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class CameraPropertiesData(
    val isZoomSupported: Boolean,
    val isFrontal: Boolean,
    val currentZoom: Float,
    val maxZoomFactor: Float,
)
