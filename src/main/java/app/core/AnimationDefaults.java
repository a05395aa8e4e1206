/*
 * Holds one shared constant that pairs nine animation-core keys with float values: 1.0 for three
 * keys, 0.5 for three, 0.1 for two and 0.01 for one.
 */
package app.core;

import androidx.compose.animation.core.i;

import kotlin.Pair;

public abstract class AnimationDefaults {
    public static final Object ANIMATION_DEFAULTS = kotlin.collections.a.d0(new Pair[]{new Pair(i.b, Float.valueOf(1.0f)), new Pair(i.h, Float.valueOf(1.0f)), new Pair(i.g, Float.valueOf(1.0f)), new Pair(i.a, Float.valueOf(0.01f)), new Pair(i.i, Float.valueOf(0.5f)), new Pair(i.e, Float.valueOf(0.5f)), new Pair(i.f, Float.valueOf(0.5f)), new Pair(i.c, Float.valueOf(0.1f)), new Pair(i.d, Float.valueOf(0.1f))});
}
