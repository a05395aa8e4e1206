/*
 * Top-aligned VerticalArrangement that ignores totalSize and density and passes sizes,
 * outPositions and false to a.b.
 */
package app.core;

public final class TopArrangement implements VerticalArrangement {
    public TopArrangement() {
        super();
    }

    @Override
    public final void arrange(int totalSize, Density density, int[] sizes, int[] outPositions) {
        androidx.compose.foundation.layout.a.b(sizes, outPositions, false);
    }

    @Override
    public final String toString() {
        return "Arrangement#Top";
    }
}
