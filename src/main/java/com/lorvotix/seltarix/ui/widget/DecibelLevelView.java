/*
 * Draws a horizontal row of rounded bars whose lit count follows an input level converted to
 * decibels, with the last lit bar raised. onSizeChanged decides how many bars fit and where they
 * sit. setLevel maps a linear level to per-bar alpha values in grainActivityLevel and invalidates,
 * and onDraw paints every bar unlit, then paints lit bars over them. Unless power save mode is on,
 * each new level also starts a one-second animation that slides the decibel value down to the
 * floor, so the row drains between updates. setLevel has no effect until the view has been laid
 * out.
 */
package com.lorvotix.seltarix.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import java.util.Arrays;

public class DecibelLevelView extends View {
    /**
     * Lowest decibel value shown: levels at or below it light no bars, and 0 dB lights the whole
     * row.
     */
    private static final float DEFAULT_LEVEL_FLOOR_THRESHOLD = -40.f;

    private static final int DEFAULT_FOCUSED_GRAIN_HEIGHT_DP = 12;
    private static final int DEFAULT_GRAIN_HEIGHT_DP = 8;
    private static final int DEFAULT_GRAIN_WIDTH_DP = 2;

    private static final int DEFAULT_GRAIN_COLOR_INACTIVE = 0xFF2B2B2B;
    private static final int DEFAULT_GRAIN_COLOR_ACTIVE = 0xFF80CD06;

    private final Paint grainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float[] grainPositionX;
    private float[] grainPositionY;

    private float betweenGrainDistance;
    private float grainHeight;
    private float focusedGrainHeight;
    private float grainWidth;
    private float grainCapRadius;

    private int grainCount;

    private int inactiveGrainColor = DEFAULT_GRAIN_COLOR_INACTIVE;
    private int activeGrainColor = DEFAULT_GRAIN_COLOR_ACTIVE;

    /**
     * The start and end values are replaced in startRelaxationAnimation before every start, so
     * this initial pair is never animated.
     */
    private final ValueAnimator levelRelaxationAnimator =
            ValueAnimator.ofFloat(0, DEFAULT_LEVEL_FLOOR_THRESHOLD);

    private final RectF grainRect = new RectF();

    /**
     * Alpha for each bar, 255 when lit and 0 when not. It stays null until the first
     * onSizeChanged, and drawing and level updates do nothing while it is null.
     */
    private int[] grainActivityLevel;

    /**
     * Index of the highest lit bar, or -1 when no bar is lit.
     */
    private int lastActiveGrainIndex = -1;

    public DecibelLevelView(Context context) {
        super(context);
        init();
    }


    public DecibelLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setInactiveGrainColor(int inactiveGrainColor) {
        this.inactiveGrainColor = inactiveGrainColor;
        invalidate();
    }

    public void setActiveGrainColor(int activeGrainColor) {
        this.activeGrainColor = activeGrainColor;
        invalidate();
    }

    public void setLevel(float level) {
        // Before layout the bar arrays may not exist yet, so levels arriving that early are
        // dropped, not stored.
        if (isLaidOut()) {
            boolean isPowerSaveModeDisabled = isPowerSaveModeDisabled();
            // stop relaxation animation, when we have another actual level data
            if (isPowerSaveModeDisabled && levelRelaxationAnimator != null && levelRelaxationAnimator.isRunning()) {
                levelRelaxationAnimator.cancel();
            }

            setLevelInternal(level);

            // In power save mode the row jumps straight to each reported level and does not decay.
            if (isPowerSaveModeDisabled) {
                startRelaxationAnimation(level);
            }
        }
    }

    private boolean isPowerSaveModeDisabled() {
        PowerManager powerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager counts as power save being off, which keeps the animation
        // enabled.
        return powerManager == null || !powerManager.isPowerSaveMode();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float[] xPosition = grainPositionX;
        float[] yPosition = grainPositionY;
        int[] localGrainActivityLevel = grainActivityLevel;
        if (xPosition == null || yPosition == null || localGrainActivityLevel == null) {
            return;
        }

        // Each bar is painted in the unlit color first, so a lit bar's alpha blends over it.
        for (int i = 0; i < xPosition.length; i++) {
            drawInactiveGrain(canvas, xPosition[i], yPosition[i]);
            int activityLevel = localGrainActivityLevel[i];
            if (activityLevel != 0) {
                drawActiveGrain(canvas, xPosition[i], yPosition[i], activityLevel);
            }
        }
        if (lastActiveGrainIndex != -1) {
            try {
                // Clamping keeps the index inside the arrays if they were rebuilt smaller after
                // the level was set.
                int index = Math.min(lastActiveGrainIndex, xPosition.length - 1);
                // The raised bar keeps the normal height but moves up by the height difference,
                // for example 4 px at density 1 (12 dp minus 8 dp).
                drawActiveGrain(canvas, xPosition[index],
                        yPosition[index] - (focusedGrainHeight - grainHeight),
                        localGrainActivityLevel[index]);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        int height = h;
        float startX = w;
        float gPosY = (float) height / 2;

        // The count assumes a gap of one grain width, whatever gap an earlier call left.
        // Example: grainWidth 4 px and width 400 give 400/8+1 = 51 grains, then a gap of about
        // 3.84.
        grainCount = calculateGrainCount(w);
        // Spare width is divided by the bar count, not the number of gaps, and a negative result
        // is clamped to 0 so bars touch rather than overlap.
        betweenGrainDistance = Math.max(0f, (startX - grainCount * grainWidth) / grainCount);

        // The new arrays drop the previous lit state, so the row stays empty until the next level
        // arrives.
        grainActivityLevel = new int[grainCount];
        grainPositionX = new float[grainCount];
        grainPositionY = new float[grainCount];

        float halfGrainWidth = grainWidth / 2;

        for (int i = 0; i < grainCount; i++) {
            // With the example above, centers fall at 2, 9.84, 17.68 and so on; each step is
            // grainWidth plus the gap.
            grainPositionX[i] = halfGrainWidth + (grainWidth * i) + (i * betweenGrainDistance);
            grainPositionY[i] = gPosY;
        }
    }

    private int calculateGrainCount(int width) {
        // The float quotient is cut down by the cast, and the + 1 counts the bar at the left edge.
        return (int) (width / (grainWidth + grainWidth)) + 1;
    }

    private void init() {
        // dpToPx cuts values down to whole pixels, so 2 dp at density 2.625 gives 5 px, not 5.25.
        grainWidth = dpToPx(getContext(), DEFAULT_GRAIN_WIDTH_DP);
        grainHeight = dpToPx(getContext(), DEFAULT_GRAIN_HEIGHT_DP);
        focusedGrainHeight = dpToPx(getContext(), DEFAULT_FOCUSED_GRAIN_HEIGHT_DP);
        // A radius of half the width makes both ends of each bar fully round.
        grainCapRadius = grainWidth / 2;
        // Starts equal to grainWidth, the gap that calculateGrainCount assumes.
        betweenGrainDistance = grainWidth;

        grainPaint.setColor(inactiveGrainColor);
        grainPaint.setStyle(Paint.Style.FILL);

        levelRelaxationAnimator.setDuration(1000);
        levelRelaxationAnimator.setInterpolator(new AccelerateInterpolator());
    }

    private void setLevelInternal(float level) {
        if (grainActivityLevel == null) {
            return;
        }

        // Converts an amplitude ratio to decibels. A level of 0 gives negative infinity, which
        // fails the floor test below and lights nothing.
        float logLevel = (float) (20 * Math.log10(level));

        float logLevelNormalized = 0;
        if (Float.compare(logLevel, DEFAULT_LEVEL_FLOOR_THRESHOLD) > 0) {
            // Maps -40 dB to 0 dB onto 0 to 1. Example: level 0.1 gives -20 dB and a normalized
            // value of 0.5; with 51 bars that is 510 units, 255 enabled, 25 lit bars and
            // lastActiveGrainIndex 24.
            logLevelNormalized = (logLevel - DEFAULT_LEVEL_FLOOR_THRESHOLD) / -DEFAULT_LEVEL_FLOOR_THRESHOLD;
        }

        int oneEnableUnit = grainCount * 10; // each grain splits into 10 fractions
        int enableUnits = (int) (oneEnableUnit * logLevelNormalized);

        lastActiveGrainIndex = -1;
        // Integer division drops partial bars, so 9 units light nothing.
        int activeGrains = enableUnits / 10;
        if (activeGrains > 0) {
            Arrays.fill(grainActivityLevel, 0, activeGrains, 255);
            lastActiveGrainIndex = activeGrains - 1;
        }

        // Clears every bar above the lit range, so a falling level turns off bars the previous
        // call left lit.
        Arrays.fill(grainActivityLevel, activeGrains, grainActivityLevel.length, 0);

        invalidate();
    }

    private void startRelaxationAnimation(float level) {
        // No decay starts for a level below one tenth of one bar's share of the linear range,
        // about 0.00196 with 51 bars.
        if (!isLevelEnoughForOneGrain(level)) {
            return;
        }
        float logLevel = (float) (20 * Math.log10(level));
        // The animation runs in decibels from the current value down to the floor over 1000 ms,
        // and the accelerate interpolator makes the fall speed up as it goes.
        levelRelaxationAnimator.setFloatValues(logLevel, DEFAULT_LEVEL_FLOOR_THRESHOLD);
        // Removing old listeners first leaves exactly one listener, so each frame updates the row
        // once.
        levelRelaxationAnimator.removeAllUpdateListeners();
        levelRelaxationAnimator.addUpdateListener(animator ->
                setLevelInternal((float) Math.pow(10, ((Float) animator.getAnimatedValue()) / 20)));
        levelRelaxationAnimator.start();
    }

    private boolean isLevelEnoughForOneGrain(float level) {
        // dividing by 10 because each grain split in 10 parts
        return Float.compare(level, 1.0f / (grainCount * 10)) >= 0;
    }

    private void drawInactiveGrain(Canvas canvas, float centerX, float centerY) {
        drawGrain(canvas, centerX, centerY, inactiveGrainColor, Color.alpha(inactiveGrainColor));
    }

    private void drawActiveGrain(Canvas canvas, float centerX, float centerY, int activityLevel) {
        drawGrain(canvas, centerX, centerY, activeGrainColor, activityLevel);
    }

    private void drawGrain(Canvas canvas, float centerX, float centerY, int grainColor, int alpha) {
        grainPaint.setColor(grainColor);
        // Calling setAlpha after setColor replaces the color's own alpha, so lit bars use the
        // activity level and not the alpha stored in activeGrainColor.
        grainPaint.setAlpha(alpha);

        grainRect.set(centerX - grainWidth / 2, centerY - grainHeight / 2,
                centerX + grainWidth / 2, centerY + grainHeight / 2);
        canvas.drawRoundRect(grainRect, grainCapRadius, grainCapRadius, grainPaint);
    }

    private static float dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;

        // The cast drops the fraction, but the result is returned as a float.
        return (int) (dp * density);
    }
}
