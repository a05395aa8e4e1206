/*
 * Tracks separate zoom levels for the front and back cameras, with isFrontal choosing which one
 * reads and updates act on. updateZoom rounds and clamps the request to 1.0–4.0 and reports
 * whether the stored level changed.
 */
package com.opentok.android;

import shared.ConstructorMarker;
import shared.MathUtils;
import shared.Ranges;

import org.jetbrains.annotations.NotNull;

public final class ZoomValueCalculator {

  private static final float MIN_ZOOM_LEVEL = 1.0F;

  private static final float MAX_ZOOM_LEVEL = 4.0F;

  @NotNull
  public static final Companion Companion;

  @NotNull
  private final Zoom cameraZoomPair;

  private boolean isFrontal;

  public ZoomValueCalculator() {
    super();
    cameraZoomPair = new Zoom(1.0F, 1.0F);
    isFrontal = true;
  }

  public final float getCurrentZoom() {
    // Both cameras start at 1.0 with the front camera selected, so a new calculator reports 1.0.
    return this.isFrontal ? this.cameraZoomPair.getFrontZoom() : this.cameraZoomPair.getBackZoom();
  }

  public final boolean isFrontal() {
    return this.isFrontal;
  }

  public final void setFrontal(boolean value) {
    this.isFrontal = value;
  }

  public final boolean updateZoom(float newZoom) {
    // For example, 2.347 becomes 234.7, rounds to 235 and gives 2.35, which is then clamped into
    // 1.0 to 4.0.
    float finalZoom = Ranges.coerceIn((float)(MathUtils.roundToInt(newZoom * 100.0) / 100.0), 1.0F, 4.0F);
    boolean changed;
    if (this.isFrontal) {
      // Steps under 0.1 are dropped, except when the level is within 0.2 of 4.0, in which case it
      // snaps to 4.0. With the front camera at 3.85 and a request of 3.9, the step is 0.05, but
      // 4.0 minus 3.85 is 0.15, so the level becomes 4.0 and true is returned.
      if (this.cameraZoomPair.getFrontZoom() == finalZoom || !(Math.abs(finalZoom - this.cameraZoomPair.getFrontZoom()) >= 0.1F)) {
        if (4.0F - this.cameraZoomPair.getFrontZoom() <= 0.2F) {
          this.cameraZoomPair.setFrontZoom(4.0F);
          changed = true;
        } else {
          changed = false;
        }
      } else {
        this.cameraZoomPair.setFrontZoom(finalZoom);
        changed = true;
      }
    } else if (this.cameraZoomPair.getBackZoom() == finalZoom || !(Math.abs(finalZoom - this.cameraZoomPair.getBackZoom()) >= 0.1F)) {
      if (4.0F - this.cameraZoomPair.getBackZoom() <= 0.2F) {
        this.cameraZoomPair.setBackZoom(4.0F);
        changed = true;
      } else {
        changed = false;
      }
    } else {
      this.cameraZoomPair.setBackZoom(finalZoom);
      changed = true;
    }

    return changed;
  }

  public final float coerceZoom(float zoom) {
    return Ranges.coerceIn(zoom, 1.0F, 4.0F);
  }

  static {
    Companion = new ZoomValueCalculator.Companion((ConstructorMarker) null);
  }

  public static final class Companion {

    private Companion() {
    }

    public Companion(ConstructorMarker marker) {
      this();
    }
  }
}
