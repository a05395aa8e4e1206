/*
 * Drives a two-wave line animation from Choreographer frame callbacks. On each frame while running
 * is set, updatePaths advances the phase, eases both amplitudes toward their caps or down to a
 * floor depending on reversed, rebuilds primaryPath and secondaryPath through redraw, and then
 * asks the visualization view to invalidate. The paths, paints, width and height are public shared
 * state. width and height are never assigned here, so they stay 0 until set from outside.
 */
package com.lorvotix.seltarix.main.ui;

import android.graphics.Paint;
import android.graphics.Path;
import android.view.Choreographer;

public final class WaveAnimator implements Choreographer.FrameCallback {

    public final WaveVisualization visualization;

    public final Paint primaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint secondaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final Path primaryPath = new Path();
    public final Path secondaryPath = new Path();

    /**
     * Width in which to draw the wave
     */
    public int width;

    /**
     * Height of the visualization occupied to draw the wave
     */
    public int height;

    /**
     * Wave phase offset
     */
    public double phase;

    /**
     * Whether the wave amplitude is shrinking
     */
    public boolean reversed;

    public double primaryAmplitude;
    public double secondaryAmplitude;

    public boolean running;

    /**
     * Amplitude change per frame. From the floor of 6, primary reaches its cap of 100 after 27
     * frames (6 + 27 × 3.5 = 100.5, clamped), and secondary reaches 80 after 22.
     */
    public final double amplitudeStep = 3.5d;

    /**
     * Animation speed
     */
    public final float phaseStep = 0.009f;

    public WaveAnimator(WaveVisualization visualization) {
        this.visualization = visualization;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        // In the layout editor the callback returns without reposting, so the frame loop ends
        // there.
        if (visualization.isInEditMode()) {
            return;
        }
        if (running) {
            updatePaths();
            visualization.invalidate();
        }
        // Reposted on every frame even while running is false, so clearing running pauses updates
        // without ending the loop.
        Choreographer.getInstance().postFrameCallback(this);
    }

    public final void updatePaths() {
        phase += phaseStep;
        // reversed shrinks both amplitudes toward 6; otherwise they grow toward 100 and 80. In
        // edit mode they jump straight to those bounds instead of stepping.
        if (reversed) {
            if (visualization.isInEditMode()) {
                primaryAmplitude = 6.0d;
                secondaryAmplitude = 6.0d;
            } else {
                primaryAmplitude -= amplitudeStep;
                if (primaryAmplitude < 6.0d) {
                    primaryAmplitude = 6.0d;
                }
                secondaryAmplitude -= amplitudeStep;
                if (secondaryAmplitude < 6.0d) {
                    secondaryAmplitude = 6.0d;
                }
            }
        } else {
            if (visualization.isInEditMode()) {
                primaryAmplitude = 100.0d;
                secondaryAmplitude = 80.0d;
            } else {
                primaryAmplitude += amplitudeStep;
                if (primaryAmplitude > 100.0d) {
                    primaryAmplitude = 100.0d;
                }
                secondaryAmplitude += amplitudeStep;
                if (secondaryAmplitude > 80.0d) {
                    secondaryAmplitude = 80.0d;
                }
            }
        }
        redraw(phase, primaryAmplitude, secondaryAmplitude);
    }


    private void redraw(double phase, double primary, double secondary) {
        int step = 10;
        int width = this.width;
        int height = this.height;
        // Dividing by different constants makes the two waves drift at different speeds from the
        // same phase.
        double primaryPhase = phase / 1.9d;
        double secondaryPhase = phase / 2.8d;
        // rewind drops the previous frame's points, so each frame builds the curves from scratch.
        primaryPath.rewind();
        secondaryPath.rewind();

        // halfHeight is the centre line of both waves. In the pulse below, for non-negative phase,
        // phase % 3 lies in [0, 3), so the factor 1 - |phase % 3 - 1.5| / 2 runs between 0.25 and
        // 1. With primary 100 the drawn amplitude is 25 at phase % 3 = 0 and 100 at 1.5.
        int halfHeight = height / 2;
        // amplitudes pulse with the phase
        double primaryAmplitude = primary - Math.abs(primaryPhase % 3 - 1.5) * primary / 2;
        double secondaryAmplitude = secondary - Math.abs(secondaryPhase % 3 - 1.5) * secondary / 2;
        // Added inside the sine of the second wave only, so that curve is shifted against the
        // first.
        double secondaryPhaseShift = 2.792526803190927d;

        primaryPath.moveTo(0, (float) sampleWave(
                width, primaryPhase, 0.0d, primaryAmplitude, halfHeight, 0)
        );
        secondaryPath.moveTo(0, (float) sampleWave(
                width, secondaryPhase, secondaryPhaseShift, secondaryAmplitude, halfHeight, 0)
        );

        // Samples every 10 pixels. The bound width + step lets the last x reach or pass width, so
        // the curve covers the right edge; for example, width 95 gives points at 10 through 100.
        for (int x = step; x < width + step; x += step) {
            primaryPath.lineTo(x, (float) sampleWave(
                    width, primaryPhase, 0.0d, primaryAmplitude, halfHeight, x)
            );
            secondaryPath.lineTo(x, (float) sampleWave(
                    width, secondaryPhase, secondaryPhaseShift, secondaryAmplitude, halfHeight, x)
            );
        }
    }

    /**
     * Vertical position of the wave at column x
     */
    public static double sampleWave(
            int width, double phase, double phaseOffset, double amp,
            int contentHeight, int x
    ) {
        // x / width runs from 0 to 1 across the view, and multiplying by 4π gives two full sine
        // periods. Raising phase moves the curve toward larger x, and adding contentHeight centres
        // it on that line.
        return Math.sin(((float) x / width - phase) * 4 * Math.PI + phaseOffset) * amp + contentHeight;
    }

}
