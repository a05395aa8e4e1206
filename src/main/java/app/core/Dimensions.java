/*
 * Holds five shared SizeSpec constants, each made once by SizeSpecs.fromValue from 28, 4, 16, 12
 * or 8.
 */
package app.core;

public abstract class Dimensions {

    public static final SizeSpec size28 = SizeSpecs.fromValue(28f);
    public static final SizeSpec size4 = SizeSpecs.fromValue(4f);
    public static final SizeSpec size16 = SizeSpecs.fromValue(16f);
    public static final SizeSpec size12 = SizeSpecs.fromValue(12f);
    public static final SizeSpec size8 = SizeSpecs.fromValue(8f);
}
