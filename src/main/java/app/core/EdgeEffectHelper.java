/*
 * Calls newer EdgeEffect APIs and falls back when one throws any Throwable: the constructor drops
 * the attributes, getDistance reports zero, and onPullDistance applies onPull instead and reports
 * zero.
 */
package app.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EdgeEffect;

public abstract class EdgeEffectHelper {
    public static EdgeEffect create(Context context, AttributeSet attrs) {
        try {
            return new EdgeEffect(context, attrs);
        } catch (Throwable t) {
            return new EdgeEffect(context);
        }
    }

    public static float getDistance(EdgeEffect edgeEffect) {
        try {
            return edgeEffect.getDistance();
        } catch (Throwable t) {
            return 0.0f;
        }
    }

    public static float onPullDistance(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
        try {
            return edgeEffect.onPullDistance(deltaDistance, displacement);
        } catch (Throwable t) {
            // The pull is still applied; only the returned distance is lost.
            edgeEffect.onPull(deltaDistance, displacement);
            return 0.0f;
        }
    }
}
