/*
 * Package-private modes, each pairing a constant with a fixed double amplitude that getAmplitude
 * reads.
 */
package com.lorvotix.seltarix.main.ui;

enum AmplitudeMode {
    LOW(80), HIGH(100), FLAT(6);

    AmplitudeMode(double amplitude) {
        this.amplitude = amplitude;
    }

    public final double amplitude;

    public final double getAmplitude() {
        return amplitude;
    }
}
