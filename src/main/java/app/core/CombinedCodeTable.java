/*
 * Builds a CodeTable once, at class load, that maps packed destination/source color-space ids to
 * transforms. It holds the identity for BASE to BASE, plus forward and reverse ColorTransforms
 * between BASE and ALTERNATE.
 */
package app.core;

public abstract class CombinedCodeTable {
    public static final CodeTable CODE_TABLE;

    static {
        ColorSpace colorspace = ColorSpaces.BASE;
        int sourceId = colorspace.id;
        IdentityTransform identityAdaptation = new IdentityTransform(colorspace, colorspace, 1);

        ColorSpace otherSpace = ColorSpaces.ALTERNATE;
        // keys pack the destination id into the upper bits and the source id into the lower six bits
        int anotherColor = (otherSpace.id << 6) | sourceId;
        ColorTransform colorTransform = new ColorTransform(colorspace, otherSpace, 0);

        // Swapping the halves gives the ALTERNATE-to-BASE key. For example, ids 1 and 2 would give
        // 2<<6|1 = 129 forward and 1<<6|2 = 66 reversed.
        int reversed = (sourceId << 6) | otherSpace.id;
        ColorTransform colorTransformReversed = new ColorTransform(otherSpace, colorspace, 0);

        CodeTable codeTable = Adaptations.DEFAULT;

        CodeTable table = new CodeTable();

        // The identity key repeats the BASE id in both halves. Ids must stay below 64, or the
        // halves overlap and keys can collide.
        table.put(sourceId | (sourceId << 6), identityAdaptation);
        table.put(anotherColor, colorTransform);
        table.put(reversed, colorTransformReversed);

        CODE_TABLE = table;
    }
}
