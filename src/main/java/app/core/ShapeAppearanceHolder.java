/*
 * Mutable builder for a shape appearance made of four corner shapes, four corner sizes and four
 * edges. The no-argument constructor fills each slot with a default shape, a zero fixed size or an
 * edge built from 0. build copies all twelve references into a new ShapeAppearanceData. The int
 * constructor leaves every field null, so building from it copies null into each slot not set
 * since.
 */
package app.core;

public final class ShapeAppearanceHolder {
    public BaseShape topLeftCorner;
    public BaseShape topRightCorner;
    public BaseShape bottomRightCorner;
    public BaseShape bottomLeftCorner;
    public CornerMeasure topLeftCornerSize;
    public CornerMeasure topRightCornerSize;
    public CornerMeasure bottomRightCornerSize;
    public CornerMeasure bottomLeftCornerSize;
    public EdgeStyle topEdge;
    public EdgeStyle rightEdge;
    public EdgeStyle bottomEdge;
    public EdgeStyle leftEdge;

    public ShapeAppearanceHolder() {
        this.topLeftCorner = new DefaultShape();
        this.topRightCorner = new DefaultShape();
        this.bottomRightCorner = new DefaultShape();
        this.bottomLeftCorner = new DefaultShape();
        this.topLeftCornerSize = new FixedCornerMeasure(0.0f);
        this.topRightCornerSize = new FixedCornerMeasure(0.0f);
        this.bottomRightCornerSize = new FixedCornerMeasure(0.0f);
        this.bottomLeftCornerSize = new FixedCornerMeasure(0.0f);
        this.topEdge = new EdgeStyle(0);
        this.rightEdge = new EdgeStyle(0);
        this.bottomEdge = new EdgeStyle(0);
        this.leftEdge = new EdgeStyle(0);
    }

    public final ShapeAppearanceData build() {
        // The built object shares the corner, size and edge objects with this builder instead of
        // copying them, so later changes to those objects affect both.
        ShapeAppearanceData appearance = new ShapeAppearanceData(0);
        appearance.topLeftCorner = this.topLeftCorner;
        appearance.topRightCorner = this.topRightCorner;
        appearance.bottomRightCorner = this.bottomRightCorner;
        appearance.bottomLeftCorner = this.bottomLeftCorner;
        appearance.topLeftCornerSize = this.topLeftCornerSize;
        appearance.topRightCornerSize = this.topRightCornerSize;
        appearance.bottomRightCornerSize = this.bottomRightCornerSize;
        appearance.bottomLeftCornerSize = this.bottomLeftCornerSize;
        appearance.topEdge = this.topEdge;
        appearance.rightEdge = this.rightEdge;
        appearance.bottomEdge = this.bottomEdge;
        appearance.leftEdge = this.leftEdge;
        return appearance;
    }

    /**
     * The argument is ignored, and no defaults are assigned.
     */
    public ShapeAppearanceHolder(int unused) {}
}
