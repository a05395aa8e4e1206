/*
 * Immutable text span style holding a foreground style, font settings, spacing, baseline shift,
 * geometric transform, locales, background, decoration, shadow and draw style. The constructors
 * fill in defaults from a bit mask or a color sentinel. Equality is split into layout-affecting
 * and draw-only checks, which together cover all fifteen fields. merge hands both styles to nm3.a,
 * and hashCode and toString walk the fields in declaration order.
 */
package app.core;

import Axo5dsjZks.b42;
import Axo5dsjZks.bi3;
import Axo5dsjZks.gq;
import Axo5dsjZks.j10;
import Axo5dsjZks.kt;
import Axo5dsjZks.lk1;
import Axo5dsjZks.mt1;
import Axo5dsjZks.nm3;
import Axo5dsjZks.q04;
import Axo5dsjZks.qa1;
import Axo5dsjZks.r04;
import Axo5dsjZks.r14;
import Axo5dsjZks.ra1;
import Axo5dsjZks.s10;
import Axo5dsjZks.s14;
import Axo5dsjZks.t91;
import Axo5dsjZks.ua1;
import Axo5dsjZks.v9;
import Axo5dsjZks.yz3;

public final class SpanStyle implements v9 {
    /**
     * The color, brush and alpha are read from this object through c(), f() and i().
     */
    public final q04 textForegroundStyle;
    /**
     * Compared with r14.a rather than ==, and printed with r14.d.
     */
    public final long fontSize;
    public final ua1 fontWeight;
    public final qa1 fontStyle;
    public final ra1 fontSynthesis;
    public final t91 fontFamily;
    public final String fontFeatureSettings;
    /**
     * Compared and printed the same way as fontSize.
     */
    public final long letterSpacing;
    public final gq baselineShift;
    public final r04 textGeometricTransform;
    public final b42 localeList;
    /**
     * Compared with j10.c and printed through RangeUtils.appendColor.
     */
    public final long background;
    public final yz3 textDecoration;
    public final bi3 shadow;
    public final mt1 drawStyle;

    /**
     * The color becomes lk1.H or an s10 wrapper, and drawStyle is always null here.
     */
    public SpanStyle(long color, long fontSize, ua1 fontWeight, qa1 fontStyle, ra1 fontSynthesis, t91 fontFamily, String fontFeatureSettings, long letterSpacing, gq baselineShift, r04 textGeometricTransform, b42 localeList, long background, yz3 textDecoration, bi3 shadow) {
        // A color value of 16 means unspecified
        this(color != 16L ? new s10(color) : lk1.H, fontSize, fontWeight, fontStyle, fontSynthesis, fontFamily, fontFeatureSettings, letterSpacing, baselineShift, textGeometricTransform, localeList, background, textDecoration, shadow, null);
    }

    public SpanStyle(q04 textForegroundStyle, long fontSize, ua1 fontWeight, qa1 fontStyle, ra1 fontSynthesis, t91 fontFamily, String fontFeatureSettings, long letterSpacing, gq baselineShift, r04 textGeometricTransform, b42 localeList, long background, yz3 textDecoration, bi3 shadow, mt1 drawStyle) {
        super();
        this.textForegroundStyle = textForegroundStyle;
        this.fontSize = fontSize;
        this.fontWeight = fontWeight;
        this.fontStyle = fontStyle;
        this.fontSynthesis = fontSynthesis;
        this.fontFamily = fontFamily;
        this.fontFeatureSettings = fontFeatureSettings;
        this.letterSpacing = letterSpacing;
        this.baselineShift = baselineShift;
        this.textGeometricTransform = textGeometricTransform;
        this.localeList = localeList;
        this.background = background;
        this.textDecoration = textDecoration;
        this.shadow = shadow;
        this.drawStyle = drawStyle;
    }

    /**
     * Each mask bit replaces one argument, in parameter order, with a default. Bit 1 sets color
     * and bit 2048 sets background to j10.g. Bits 2 and 128 set fontSize and letterSpacing to
     * r14.c, and the other bits set null. For example, mask 3 defaults color and fontSize and
     * keeps the rest. The result then goes through the color constructor above.
     */
    public SpanStyle(long color, long fontSize, ua1 fontWeight, qa1 fontStyle, ra1 fontSynthesis, t91 fontFamily, String fontFeatureSettings, long letterSpacing, gq baselineShift, r04 textGeometricTransform, b42 localeList, long background, yz3 textDecoration, bi3 shadow, int mask) {
        this((mask & 1) != 0 ? j10.g : color, (mask & 2) != 0 ? r14.c : fontSize, (mask & 4) != 0 ? null : fontWeight, (mask & 8) != 0 ? null : fontStyle, (mask & 16) != 0 ? null : fontSynthesis, (mask & 32) != 0 ? null : fontFamily, (mask & 64) != 0 ? null : fontFeatureSettings, (mask & 128) != 0 ? r14.c : letterSpacing, (mask & 256) != 0 ? null : baselineShift, (mask & 512) != 0 ? null : textGeometricTransform, (mask & 1024) != 0 ? null : localeList, (mask & 2048) != 0 ? j10.g : background, (mask & 4096) != 0 ? null : textDecoration, (mask & 8192) != 0 ? null : shadow);
    }

    /**
     * Compares the eleven fields outside the foreground, decoration, shadow and draw style, and
     * stops at the first mismatch. Identical instances return true at once.
     */
    public final boolean hasSameLayoutAffectingAttributes(SpanStyle other) {
        boolean same;
        if (this == other) {
            same = true;
        } else if (!r14.a(this.fontSize, other.fontSize)) {
            same = false;
        } else if (!mt1.n(this.fontWeight, other.fontWeight)) {
            same = false;
        } else if (!mt1.n(this.fontStyle, other.fontStyle)) {
            same = false;
        } else if (!mt1.n(this.fontSynthesis, other.fontSynthesis)) {
            same = false;
        } else if (!mt1.n(this.fontFamily, other.fontFamily)) {
            same = false;
        } else if (!mt1.n(this.fontFeatureSettings, other.fontFeatureSettings)) {
            same = false;
        } else if (!r14.a(this.letterSpacing, other.letterSpacing)) {
            same = false;
        } else if (!mt1.n(this.baselineShift, other.baselineShift)) {
            same = false;
        } else if (!mt1.n(this.textGeometricTransform, other.textGeometricTransform)) {
            same = false;
        } else if (!mt1.n(this.localeList, other.localeList)) {
            same = false;
        } else if (!j10.c(this.background, other.background)) {
            same = false;
        } else {
            same = true;
        }

        return same;
    }

    /**
     * Covers the four fields that the layout check skips, so equals needs both checks.
     */
    public final boolean hasSameDrawAttributes(SpanStyle other) {
        boolean same;
        if (!mt1.n(this.textForegroundStyle, other.textForegroundStyle)) {
            same = false;
        } else if (!mt1.n(this.textDecoration, other.textDecoration)) {
            same = false;
        } else if (!mt1.n(this.shadow, other.shadow)) {
            same = false;
        } else if (!mt1.n(this.drawStyle, other.drawStyle)) {
            same = false;
        } else {
            same = true;
        }

        return same;
    }

    /**
     * A null argument returns this instance itself. Otherwise the merged result is whatever nm3.a
     * builds from this style and the other's unpacked values.
     */
    public final SpanStyle merge(SpanStyle other) {
        if (other == null) {
            return this;
        }
        q04 otherForeground = other.textForegroundStyle;
        return nm3.a(this, otherForeground.c(), otherForeground.f(), otherForeground.i(), other.fontSize, other.fontWeight, other.fontStyle, other.fontSynthesis, other.fontFamily, other.fontFeatureSettings, other.letterSpacing, other.baselineShift, other.textGeometricTransform, other.localeList, other.background, other.textDecoration, other.shadow, other.drawStyle);
    }

    @Override
    public final boolean equals(Object other) {
        boolean same;
        if (this == other) {
            same = true;
        } else if (!(other instanceof SpanStyle)) {
            same = false;
        } else if (this.hasSameLayoutAffectingAttributes((SpanStyle)other) && this.hasSameDrawAttributes((SpanStyle)other)) {
            same = true;
        } else {
            same = false;
        }

        return same;
    }

    @Override
    public final int hashCode() {
        q04 foreground = this.textForegroundStyle;
        long color = foreground.c();
        int colorConstant = j10.h;
        int result = Long.hashCode(color) * 31;
        kt brush = foreground.f();
        result = (result + (brush != null ? brush.hashCode() : 0)) * 31;
        result = (Float.hashCode(foreground.i()) + result) * 31;
        s14[] unitTypes = r14.b;
        result = RangeUtils.combineHash(this.fontSize, result, 31);
        ua1 weight = this.fontWeight;
        result = (result + (weight != null ? weight.l : 0)) * 31;
        qa1 style = this.fontStyle;
        result = (result + (style != null ? Integer.hashCode(style.a) : 0)) * 31;
        ra1 synthesis = this.fontSynthesis;
        result = (result + (synthesis != null ? Integer.hashCode(synthesis.a) : 0)) * 31;
        t91 family = this.fontFamily;
        result = (result + (family != null ? family.hashCode() : 0)) * 31;
        String featureSettings = this.fontFeatureSettings;
        result = (result + (featureSettings != null ? featureSettings.hashCode() : 0)) * 31;
        result = RangeUtils.combineHash(this.letterSpacing, result, 31);
        gq shift = this.baselineShift;
        result = (result + (shift != null ? Float.hashCode(shift.a) : 0)) * 31;
        r04 transform = this.textGeometricTransform;
        result = (result + (transform != null ? transform.hashCode() : 0)) * 31;
        b42 locales = this.localeList;
        result = (result + (locales != null ? locales.l.hashCode() : 0)) * 31;
        result = RangeUtils.combineHash(this.background, result, 31);
        yz3 decoration = this.textDecoration;
        result = (result + (decoration != null ? decoration.a : 0)) * 31;
        bi3 textShadow = this.shadow;
        // Multiplying by 961, which is 31 squared, equals adding an extra zero term between shadow
        // and drawStyle.
        result = (result + (textShadow != null ? textShadow.hashCode() : 0)) * 961;
        mt1 draw = this.drawStyle;
        return result + (draw != null ? draw.hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("SpanStyle(color=");
        q04 foreground = this.textForegroundStyle;
        builder.append((Object) j10.i(foreground.c()));
        builder.append(", brush=");
        builder.append(foreground.f());
        builder.append(", alpha=");
        builder.append(foreground.i());
        builder.append(", fontSize=");
        builder.append((Object) r14.d(this.fontSize));
        builder.append(", fontWeight=");
        builder.append(this.fontWeight);
        builder.append(", fontStyle=");
        builder.append(this.fontStyle);
        builder.append(", fontSynthesis=");
        builder.append(this.fontSynthesis);
        builder.append(", fontFamily=");
        builder.append(this.fontFamily);
        builder.append(", fontFeatureSettings=");
        builder.append(this.fontFeatureSettings);
        builder.append(", letterSpacing=");
        builder.append((Object) r14.d(this.letterSpacing));
        builder.append(", baselineShift=");
        builder.append(this.baselineShift);
        builder.append(", textGeometricTransform=");
        builder.append(this.textGeometricTransform);
        builder.append(", localeList=");
        builder.append(this.localeList);
        builder.append(", background=");
        // The textDecoration label is passed to appendColor here, so the next append writes the
        // decoration value directly after it.
        RangeUtils.appendColor(this.background, ", textDecoration=", builder);
        return builder.append(this.textDecoration).append(", shadow=").append(this.shadow).append(", platformStyle=null, drawStyle=").append(this.drawStyle)
                .append(')').toString();
    }
}
