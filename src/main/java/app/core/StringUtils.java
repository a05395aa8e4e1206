/*
 * Builds text by appending parts in order to a StringBuilder. concat, wrap, joinWith, append and
 * join all return the same joined text, and the finish and close variants end a caller's builder
 * with one value and a suffix. Beside these sit a few small helpers: a linear step, a themed
 * colour lookup, a substring test on an object's text, and a Compose hash update.
 */
package app.core;

import android.content.res.Resources;
import android.view.View;

import androidx.compose.runtime.Composer;
import androidx.core.content.res.ResourcesCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * The string concatenation steps of a data class's toString.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /**
     * Each part goes through StringBuilder.append(Object), so a null part adds the text "null" and
     * nothing is put between parts; with no parts the builder stays empty.
     */
    public static StringBuilder concatToBuilder(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder;
    }

    public static String concat(Object... parts) {
        return concatToBuilder(parts).toString();
    }

    public static void appendAll(StringBuilder builder, Object... parts) {
        for (Object part : parts) {
            builder.append(part);
        }
    }

    /**
     * The boolean is written as true or false, so joinBoolean("on=", ")", true) gives "on=true)".
     */
    public static String joinBoolean(String prefix, String suffix, boolean value) {
        return prefix + value + suffix;
    }

    public static String wrap(Object... parts) {
        return concat(parts);
    }

    public static String joinWith(Object... parts) {
        return concat(parts);
    }

    public static String append(Object... parts) {
        return concat(parts);
    }

    /**
     * Appends to the caller's builder in place, so the result is everything already in it plus
     * value and suffix, and the builder keeps that text afterwards.
     */
    public static String finish(StringBuilder builder, Object value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendAndBuild(StringBuilder builder, Object value, String suffix) {
        return finish(builder, value, suffix);
    }

    public static String appendAndBuild(StringBuilder builder, Object value, char close) {
        builder.append(value);
        builder.append(close);
        return builder.toString();
    }

    public static String join(Object... parts) {
        return concat(parts);
    }

    /**
     * The float uses StringBuilder's float form, so 2.5f with ')' adds "2.5)" and 1f adds "1.0".
     */
    public static String appendWithClose(StringBuilder builder, float value, char close) {
        builder.append(value);
        builder.append(close);
        return builder.toString();
    }

    public static String appendValueAndClose(StringBuilder builder, float value, char close) {
        return appendWithClose(builder, value, close);
    }

    public static String appendAndFinish(StringBuilder builder, float value, char close) {
        return appendWithClose(builder, value, close);
    }

    public static IllegalStateException illegalState(String message) {
        return new IllegalStateException(message);
    }

    /** (start - end) * fraction + offset: a linear step between two values. */
    public static float interpolate(float start, float end, float fraction, float offset) {
        // With start 10, end 4, fraction 0.5 and offset 4 this gives (10 - 4) * 0.5 + 4 = 7.
        return ((start - end) * fraction) + offset;
    }

    public static float scaledAdd(float start, float end, float fraction, float offset) {
        // Computes the same value as interpolate for the same arguments.
        return ((start - end) * fraction) + offset;
    }

    /** A colour resource under the view's own theme. */
    public static int resolveColor(View view, Resources resources, int colorId) {
        return ResourcesCompat.getColor(resources, colorId, view.getContext().getTheme());
    }

    /** Whether the object's toString contains the text. */
    public static boolean contains(Object value, String expression, String text, boolean ignoreCase) {
        String string = value.toString();
        // If toString returned null, Kotlin's check throws here, with expression in its message,
        // before any search runs.
        Intrinsics.checkNotNullExpressionValue(string, expression);
        return StringsKt.contains(string, text, ignoreCase);
    }

    public static boolean idNameContains(Object value, String expression, String text, boolean ignoreCase) {
        return contains(value, expression, text, ignoreCase);
    }

    /** Compose's compositeKeyHash update: remember the hash and apply it to the node. */
    public static void updateCompositeKeyHash(int hash, Composer composer, int value, Function2<Object, Integer, Unit> setter) {
        composer.updateRememberedValue(Integer.valueOf(hash));
        composer.apply(Integer.valueOf(value), setter);
    }
}
