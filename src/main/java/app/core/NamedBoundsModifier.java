/*
 * Insets source whose four edges come from an EdgeInsets held in a Compose state object, so a
 * replacement made through setBounds is seen by readers of that state. Every getter ignores
 * density and layout direction and returns the stored edge value.
 */
package app.core;

import androidx.compose.ui.unit.LayoutDirection;

public final class NamedBoundsModifier implements InsetsSource {
    public final String label;
    public final StateHolder boundsState;

    public NamedBoundsModifier(EdgeInsets bound, String label) {
        this.label = label;
        this.boundsState = androidx.compose.runtime.g.h(bound);
    }

    public final EdgeInsets getBounds() {
        return (EdgeInsets) ((ValueStateImpl) this.boundsState).getValue();
    }

    public final void setBounds(EdgeInsets bound) {
        ((ValueStateImpl) this.boundsState).setValue(bound);
    }

    @Override
    public final int getLeft(DensityScope density, LayoutDirection direction) {
        return this.getBounds().left;
    }

    @Override
    public final int getTop(DensityScope density) {
        return this.getBounds().top;
    }

    @Override
    public final int getRight(DensityScope density, LayoutDirection direction) {
        return this.getBounds().right;
    }

    @Override
    public final int getBottom(DensityScope density) {
        return this.getBounds().bottom;
    }

    @Override
    public final String toString() {
        // Produces, for example, "status(left=0, top=24, right=0, bottom=0)" for the label status.
        return this.label + "(left=" + this.getBounds().left + ", top=" + this.getBounds().top + ", right=" + this.getBounds().right + ", bottom=" + this.getBounds().bottom + ')';
    }

    @Override
    public final int hashCode() {
        // The hash depends only on the label, so it stays fixed when the bounds change, while
        // equality also compares the bounds.
        return this.label.hashCode();
    }

    @Override
    public final boolean equals(Object other) {
        return other == this ? true : (other instanceof NamedBoundsModifier ? Checks.areEqual(this.label, ((NamedBoundsModifier) other).label) && Checks.areEqual(this.getBounds(), ((NamedBoundsModifier) other).getBounds()) : false);
    }
}
