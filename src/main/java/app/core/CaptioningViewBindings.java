package app.core;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.lorvotix.seltarix.main.ui.views.CaptioningWidget;

/**
 * Holds the views of one captioning layout; all references are fixed at construction.
 */
public final class CaptioningViewBindings implements LayoutBinding {
    public final CaptioningWidget captioningWidget;
    public final Guideline guideline;
    public final ConstraintLayout layout;
    public final ImageView imageView;

    public CaptioningViewBindings(
            CaptioningWidget root,
            Guideline guideline,
            ConstraintLayout layout,
            ImageView imageView) {
        // The root view of this layout is the captioning widget itself.
        this.captioningWidget = root;
        this.guideline = guideline;
        this.layout = layout;
        this.imageView = imageView;
    }
}
