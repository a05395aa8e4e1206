/*
 * Two video scaling modes, each tied to a style name string; the companion maps a boolean onto one
 * of them.
 */
package com.lorvotix.seltarix.rtc.integration;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

public enum VideoRendererScale {
    FIT("STYLE_VIDEO_FIT"),
    FILL("STYLE_VIDEO_FILL");

    @NotNull
    public static final Companion Companion = new Companion(null);
    public final String styleName;

    VideoRendererScale(String styleName) {
        this.styleName = styleName;
    }

    public final String getStyleName() {
        return styleName;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * true yields FIT and false yields FILL, e.g. fromFlag(false).getStyleName() is
         * STYLE_VIDEO_FILL.
         */
        public final VideoRendererScale fromFlag(boolean small) {
            return small ? VideoRendererScale.FIT : VideoRendererScale.FILL;
        }
    }
}
