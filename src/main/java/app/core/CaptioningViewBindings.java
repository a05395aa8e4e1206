package app.core;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.lorvotix.seltarix.main.ui.views.CaptioningWidget;
import com.seltarix.seltarix.R;

/**
 * Holds the views of one captioning layout (fragment_close_caption, the captions tab); all
 * references are fixed at construction.
 */
public final class CaptioningViewBindings implements ViewBinding {
    public final CaptioningWidget captioningWidget;
    public final Guideline guideline;
    public final ConstraintLayout layout;
    public final ImageView imageView;

    public CaptioningViewBindings(
            CaptioningWidget root,
            Guideline guideline,
            ConstraintLayout layout,
            ImageView imageView) {
        this.captioningWidget = root;
        this.guideline = guideline;
        this.layout = layout;
        this.imageView = imageView;
    }

    /** The layout's root is the ConstraintLayout that holds the other three. */
    @Override
    public View getRoot() {
        return layout;
    }

    public static CaptioningViewBindings bind(View root) {
        return new CaptioningViewBindings(
                root.findViewById(R.id.captioningWidget),
                root.findViewById(R.id.guideline),
                (ConstraintLayout) root,
                root.findViewById(R.id.imageView));
    }
}
