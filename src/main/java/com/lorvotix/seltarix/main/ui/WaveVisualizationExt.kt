package com.lorvotix.seltarix.main.ui

/** Sets the wave up: flat (no audio yet) or moving. */
fun WaveVisualization.initWave(flat: Boolean) {
    setFlatMode(flat)
}

/** Starts the wave's animation again (after the screen comes back). */
fun WaveVisualization.restart() {
    stopAnimation()
    startAnimation()
}
