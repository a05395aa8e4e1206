/*
 * Constraint helper that copies its own visibility and elevation onto the views it references in a
 * parent ConstraintLayout. readAttributes switches each copy on, and onAttachedToWindow performs
 * the copy once per attach. Subclasses supply updateConstraints.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class ReferencedViewHelper extends ConstraintHelperBase {
    public boolean applyElevation;
    public boolean applyVisibility;

    public abstract void updateConstraints(WidgetContainer constraintWidgetContainer, int i, int j);

    @Override
    public void readAttributes(AttributeSet attributeSet) {
        super.readAttributes(attributeSet);
        if (attributeSet!=null) {
            TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, Styleables.HELPER);
            int indexCount = obtainStyledAttributes.getIndexCount();
            for (int i = 0; i < indexCount; i++) {
                int index = obtainStyledAttributes.getIndex(i);
                // Only the presence of attribute index 6 or 22 matters; their values are never
                // read, and other indices are ignored.
                if (index==6) {
                    this.applyVisibility = true;
                } else if (index==22) {
                    this.applyElevation = true;
                }
            }
            // Recycling hands the TypedArray back for reuse, so it must come after the last read.
            obtainStyledAttributes.recycle();
        }
    }

    @Override
    public final void updateLayout(ConstraintLayout layout) {
        updateReferences(layout);
    }

    @Override
    public final void onAttachedToWindow() {
        int i = 0;
        super.onAttachedToWindow();
        if (this.applyVisibility || this.applyElevation) {
            ViewParent parent = getParent();
            if (parent instanceof ConstraintLayout) {
                ConstraintLayout layout = (ConstraintLayout) parent;
                int visibility = getVisibility();
                float elevation = getElevation();
                // propagate visibility and elevation to the referenced views
                while (i < this.count) {
                    // Only the first count ids are used, and ids with no entry in the parent's l
                    // lookup are skipped.
                    Object s = layout.l.get(ids[i]);
                    if (s!=null) {
                        if (this.applyVisibility) {
                            ((View) s).setVisibility(visibility);
                        }
                        // Elevation is added to each view's current translationZ rather than set,
                        // so each attach adds it again. For example, an elevation of 4 attached
                        // twice raises a view by 8.
                        if ((this.applyElevation) && (elevation>0.0f)) {
                            ((View) s).setTranslationZ(((View) s).getTranslationZ() + elevation);
                        }
                    }
                    i = i + 1;
                }
            }
        }
    }

    @Override
    public void setElevation(float f) {
        super.setElevation(f);
        refresh();
    }

    @Override
    public void setVisibility(int v) {
        // Both setters call refresh only after the superclass has stored the new value.
        super.setVisibility(v);
        refresh();
    }

    public ReferencedViewHelper(Context context, AttributeSet attributeSet) {
        super(context,attributeSet);
    }
}
