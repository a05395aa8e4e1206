/*
 * The base for a placement scope, with static helpers that position child placeables. Each helper
 * packs x into the high 32 bits and y into the low 32 bits of a long, adds the placeable's
 * offsetCorrection, passes this scope's flag to placeables that accept it, and calls placeAt with
 * z-index 0. Subclasses supply the layout direction and parent width, which the relative helpers
 * use to mirror x in right-to-left layouts. getAlignmentLine returns NaN unless a subclass
 * overrides it.
 */
package app.core;

import androidx.compose.ui.unit.LayoutDirection;

public abstract class LayoutPlacement implements LayoutScopeBase {
    /**
     * Copied to each FlagAwarePlaceable just before every helper places it.
     */
    public boolean placementFlag;

    // Hands this scope's flag to placeables that track it, before they are placed.
    public static final void applyPlacementFlag(LayoutPlacement layoutPlacement, PlaceableNode placeable) {
        // Calling getClass makes a null scope fail here with a NullPointerException.
        layoutPlacement.getClass();
        if (placeable instanceof FlagAwarePlaceable) {
            ((FlagAwarePlaceable) placeable).setPlacementFlag(layoutPlacement.placementFlag);
        }
    }

    public static void place(LayoutPlacement layoutPlacement, PlaceableNode placeable, int x, int y) {
        layoutPlacement.getClass();
        applyPlacementFlag(layoutPlacement, placeable);
        // Masking y with 0xFFFFFFFF stops a negative y from filling the high bits that hold x. For
        // example, x=3 and y=5 pack to 0x0000000300000005. A null last argument means no layer
        // block.
        placeable.placeAt(IntOffsets.plus((y & 4294967295L) | ((long) x << 32), placeable.offsetCorrection), 0.0f, null);
    }

    public static void placeAtOffset(LayoutPlacement layoutPlacement, PlaceableNode placeable, long position) {
        layoutPlacement.getClass();
        applyPlacementFlag(layoutPlacement, placeable);
        placeable.placeAt(IntOffsets.plus(position, placeable.offsetCorrection), 0.0f, null);
    }

    public static void placeRelative(LayoutPlacement layoutPlacement, PlaceableNode placeable, int x, int y) {
        long position = ((long) x << 32) | (y & 4294967295L);
        // In right-to-left layouts the x coordinate is mirrored within the parent width.
        if (layoutPlacement.getLayoutDirection() != LayoutDirection.Ltr && layoutPlacement.getParentWidth() != 0) {
            // The mirrored x is parentWidth - width - x, and y is kept. For example, parent width
            // 100, child width 20 and x 10 give x 70. A parent width of 0 skips mirroring.
            long mirrored = ((long) ((layoutPlacement.getParentWidth() - placeable.width) - ((int) (position >> 32))) << 32) | (((int) (position & 4294967295L)) & 4294967295L);
            applyPlacementFlag(layoutPlacement, placeable);
            placeable.placeAt(IntOffsets.plus(mirrored, placeable.offsetCorrection), 0.0f, null);
        } else {
            applyPlacementFlag(layoutPlacement, placeable);
            placeable.placeAt(IntOffsets.plus(position, placeable.offsetCorrection), 0.0f, null);
        }
    }

    public static void placeRelativeWithLayer(LayoutPlacement layoutPlacement, PlaceableNode placeable, int x, int y) {
        // Works like placeRelative, but passes this fixed layer block to placeAt in both
        // directions.
        Function1 layerBlock = androidx.compose.ui.layout.j.a;
        long position = ((long) x << 32) | (y & 4294967295L);
        // In right-to-left layouts the x coordinate is mirrored within the parent width.
        if (layoutPlacement.getLayoutDirection() != LayoutDirection.Ltr && layoutPlacement.getParentWidth() != 0) {
            long mirrored = ((long) ((layoutPlacement.getParentWidth() - placeable.width) - ((int) (position >> 32))) << 32) | (((int) (position & 4294967295L)) & 4294967295L);
            applyPlacementFlag(layoutPlacement, placeable);
            placeable.placeAt(IntOffsets.plus(mirrored, placeable.offsetCorrection), 0.0f, layerBlock);
        } else {
            applyPlacementFlag(layoutPlacement, placeable);
            placeable.placeAt(IntOffsets.plus(position, placeable.offsetCorrection), 0.0f, layerBlock);
        }
    }

    public static void placeWithLayerAtOrigin(LayoutPlacement layoutPlacement, PlaceableNode placeable, Function1 layerBlock) {
        layoutPlacement.getClass();
        applyPlacementFlag(layoutPlacement, placeable);
        // 0 masked stays 0, so the placeable goes to (0,0) shifted only by its offsetCorrection.
        placeable.placeAt(IntOffsets.plus(0 & 4294967295L, placeable.offsetCorrection), 0.0f, layerBlock);
    }

    public float getAlignmentLine(LayoutAlignmentLine alignmentLine) {
        return Float.NaN;
    }

    public abstract LayoutDirection getLayoutDirection();

    public abstract int getParentWidth();
}
