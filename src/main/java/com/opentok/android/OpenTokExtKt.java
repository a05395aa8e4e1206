/*
 * Applies a VideoRendererStyle to a renderer by passing the style's name as the value of the
 * STYLE_VIDEO_SCALE style key.
 */
package com.opentok.android;

import shared.Checks;

import org.jetbrains.annotations.NotNull;

public final class OpenTokExtKt {

  @NotNull
  private static final String VIDEO_SCALE_KEY = "STYLE_VIDEO_SCALE";

  public static final void scaleType(@NotNull BaseVideoRenderer renderer, @NotNull VideoRendererStyle style) {
    Checks.notNullParam(renderer, "<this>");
    Checks.notNullParam(style, "style");
    renderer.setStyle("STYLE_VIDEO_SCALE", style.getStyleName());
  }
}
