/*
 * Measures a text offset through LayoutHelper and keeps only the last result. The cache key
 * combines the offset, whether it sits at a line start or end, and which measure was taken.
 */
package app.core;

public final class LineMetricsCache {
    /**
     * -1 marks an empty cache, because keys built from a non-negative offset are never negative.
     */
    public int cachedKey = -1;
    public float cachedValue;
    public final LayoutHelper layoutHelper;

    public LineMetricsCache(LayoutHelper layoutHelper) {
        this.layoutHelper = layoutHelper;
    }

    public final float measureLineHeight(int offset, boolean atLine, boolean cacheResult, boolean trailingOnly) {
        boolean atLineEdge;
        LayoutHelper layout = this.layoutHelper;
        int cacheKey;
        // Line-edge detection runs only when atLine is set; otherwise the key always uses a
        // non-edge slot.
        if (atLine) {
            int getLineForOffset = LayoutUtils.getLineForOffset(layout.layout, offset, atLine);
            int lineStart = layout.layout.getLineStart(getLineForOffset);
            int lineEnd = layout.getLineEnd(getLineForOffset);
            atLineEdge = offset == lineStart || offset == lineEnd;
        } else {
            atLineEdge = false;
        }
        int offsetFlag = offset * 4;

        // the key packs the offset with the edge and direction flags
        if (trailingOnly) {
            cacheKey = atLineEdge ? 0 : 1;
        } else {
            cacheKey = atLineEdge ? 2 : 3;
        }
        // For example, offset 5 with trailingOnly and not at an edge gives 5 * 4 + 1 = 21.
        cacheKey += offsetFlag;

        // A hit returns the stored value even when cacheResult is false; that flag only decides
        // whether a new measurement replaces the single stored entry.
        if (this.cachedKey == cacheKey) {
            return this.cachedValue;
        }

        float measuredValue;
        if (trailingOnly) {
            measuredValue = layout.measureHorizontal(offset, atLine);
        } else {
            measuredValue = layout.measureVertical(offset, atLine);
        }

        if (cacheResult) {
            this.cachedKey = cacheKey;
            this.cachedValue = measuredValue;
        }
        return measuredValue;
    }
}
