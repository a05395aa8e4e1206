/*
 * Window-insets layer that adds display-cutout handling on top of WindowInsetsImpl. The cutout is
 * read from the wrapped platform WindowInsets. Consuming it yields a fresh wrapper, so the current
 * object is unchanged. Equality also compares stable insets and per-type insets.
 */
package app.core;

import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.util.Objects;

public class DisplayCutoutInsets extends WindowInsetsImpl {

    public DisplayCutoutInsets(WindowInsetsWrapper windowWindowInsetsCompat,
                               WindowInsets insets) {
        super(windowWindowInsetsCompat, insets);
    }

    public DisplayCutoutInsets(WindowInsetsWrapper windowWindowInsetsCompat,
                               DisplayCutoutInsets compatImpl) {
        super(windowWindowInsetsCompat, compatImpl);
    }

    @Override
    public WindowInsetsWrapper consumeDisplayCutout() {
        // The platform call returns new insets with the cutout removed, which are wrapped through
        // WindowInsetsWrapper.create.
        return WindowInsetsWrapper.create(null, mInsets.consumeDisplayCutout());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DisplayCutoutInsets)) return false;

        final DisplayCutoutInsets compatImpl = (DisplayCutoutInsets) o;

        // Equality compares raw insets, stable insets and the per-type map, but hashCode uses only
        // mInsets. Equal objects always share equal mInsets, so the hash contract still holds.
        return Objects.equals(mInsets, compatImpl.mInsets)
                && Objects.equals(mStableInsets, compatImpl.mStableInsets)
                && WindowInsetsBase.isEqual(mTypeInsetsMap, compatImpl.mTypeInsetsMap);
    }

    @Override
    public DisplayCutoutHolder getDisplayCutout() {
        DisplayCutout cutout = mInsets.getDisplayCutout();
        // Returns null when the insets carry no cutout. Otherwise it returns a new holder around
        // the platform DisplayCutout.
        return cutout == null ? null : new DisplayCutoutHolder(cutout);
    }

    @Override
    public int hashCode() {
        return mInsets.hashCode();
    }

}
