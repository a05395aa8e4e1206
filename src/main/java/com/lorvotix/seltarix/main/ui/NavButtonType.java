/*
 * Pairs each navigation button style with its icon drawable; Companion.fromFlag picks the style
 * from a boolean.
 */
package com.lorvotix.seltarix.main.ui;

import shared.Drawables;
import shared.DefaultMarker;

import org.jetbrains.annotations.NotNull;

public enum NavButtonType {
    BACK(Drawables.ic_arrow_back), CLOSE(Drawables.ic_logout_caption_logout);

    public final int iconRes;

    NavButtonType(int iconRes) {
        this.iconRes = iconRes;
    }

    public final int getIconRes() {
        return iconRes;
    }

    @NotNull
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        @NotNull
        public final NavButtonType fromFlag(boolean useBackStyle) {
            return useBackStyle ? BACK : CLOSE;
        }

        public Companion() {
        }

        public Companion(DefaultMarker defaultMarker) {
            this();
        }
    }
}
