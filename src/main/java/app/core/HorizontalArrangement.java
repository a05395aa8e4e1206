/*
 * Contract for filling outPositions from the given sizes across a total horizontal size; spacing
 * is 0 unless an implementation overrides it.
 */
package app.core;

import androidx.compose.ui.unit.LayoutDirection;

public interface HorizontalArrangement {

    void arrange(DensityScope density, int totalSize, int[] sizes, LayoutDirection layoutDirection, int[] outPositions);

    default float getSpacing() {
        return 0;
    }
}
