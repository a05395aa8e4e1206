/*
 * View holder that also carries a fixed table of all eight ImageView scale types, in the order
 * ImageView declares them.
 */
package app.core;

import android.view.View;
import android.widget.ImageView;

import org.jetbrains.annotations.NotNull;

public final class ScaleTypeHolder extends ViewHolderBase {

    @NotNull
    public static final ScaleTypeHolderCompanion Companion = new ScaleTypeHolderCompanion();

    /**
     * Maps an index to a scale type; for example, index 6 gives CENTER_CROP. An index above 7
     * throws ArrayIndexOutOfBoundsException.
     */
    public static final ImageView.ScaleType[] scaleTypes = {ImageView.ScaleType.MATRIX, ImageView.ScaleType.FIT_XY, ImageView.ScaleType.FIT_START, ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.FIT_END, ImageView.ScaleType.CENTER, ImageView.ScaleType.CENTER_CROP, ImageView.ScaleType.CENTER_INSIDE};

    public ScaleTypeHolder(View itemView) {
        super(itemView);
    }
}
