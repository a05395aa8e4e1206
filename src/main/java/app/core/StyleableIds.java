/*
 * Holds six fixed arrays of attribute resource ids for styled-attribute lookups. Each array is in
 * ascending order, as obtainStyledAttributes requires, and lookup results follow array position,
 * so inserting an id shifts every later index. The three ids in fourthAttrs also appear in
 * secondAttrs or thirdAttrs.
 */
package app.core;

public abstract class StyleableIds {
    public static final int[] firstAttrs = {16843173, 16843551, 16844359, 2130968634, 2130969548};
    public static final int[] secondAttrs = {
        2130969357,
        2130969358,
        2130969359,
        2130969360,
        2130969361,
        2130969362,
        2130969363,
        2130969364,
    };
    public static final int[] thirdAttrs = {
        16844082,
        16844083,
        16844095,
        16844143,
        16844144,
        2130969355,
        2130969365,
        2130969366,
        2130969367,
        2130970380,
    };
    public static final int[] fourthAttrs = {
        2130969363,
        2130969364,
        2130969366,
    };
    public static final int[] fifthAttrs = {
        16843165,
        16843166,
        16843169,
        16843170,
        16843171,
        16843172,
        16843265,
        16843275,
        16844048,
        16844049,
        16844050,
        16844051,
    };
    public static final int[] sixthAttrs = {
        16843173,
        16844052,
    };
}
