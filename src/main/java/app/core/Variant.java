package app.core;

/**
 * Sixteen shared instances with no fields of their own; this class declares nothing to tell them
 * apart except the reference.
 */
public final class Variant extends BaseVariant {
    public static final Variant VARIANT_A = new Variant();
    public static final Variant VARIANT_B = new Variant();
    public static final Variant VARIANT_C = new Variant();
    public static final Variant VARIANT_D = new Variant();
    public static final Variant VARIANT_E = new Variant();
    public static final Variant VARIANT_F = new Variant();
    public static final Variant VARIANT_G = new Variant();
    public static final Variant VARIANT_H = new Variant();
    public static final Variant VARIANT_I = new Variant();
    public static final Variant VARIANT_J = new Variant();
    public static final Variant VARIANT_K = new Variant();
    public static final Variant VARIANT_L = new Variant();
    public static final Variant VARIANT_M = new Variant();
    public static final Variant VARIANT_N = new Variant();
    public static final Variant VARIANT_O = new Variant();
    public static final Variant VARIANT_P = new Variant();
}
