/*
 * Picks a zoom helper that matches the capturer's runtime class. DefaultVideoCapturer gets
 * DefaultZoomHelperDelegate, and Camera2VideoCapturer gets Camera2ZoomHelperDelegate, the only one
 * that also receives the context. Any other capturer raises a RuntimeException.
 */
package com.opentok.android;

import shared.Checks;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

public final class ZoomFactory {

  @NotNull
  public static final ZoomFactory INSTANCE = new ZoomFactory();

  private ZoomFactory() {
  }

  @NotNull
  public final ZoomHelper createZoomHelper(@NotNull Context context, @NotNull BaseVideoCapturer capturer) {
    Checks.notNullParam(context, "context");
    Checks.notNullParam(capturer, "capturer");
    ZoomHelper helper;
    if (capturer instanceof DefaultVideoCapturer) {
      helper = new DefaultZoomHelperDelegate(capturer);
    } else {
      if (!(capturer instanceof Camera2VideoCapturer)) {
        // Subclasses of either capturer still match, because the checks use instanceof.
        throw new RuntimeException("Unknown capturer class: " + capturer);
      }
      helper = new Camera2ZoomHelperDelegate(context, capturer);
    }
    return helper;
  }
}
