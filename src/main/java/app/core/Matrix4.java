/*
 * Works on 4×4 float matrices stored as 16-element arrays. Indices 12 and 13 carry the x and y
 * translation, and indices 3, 7 and 15 form the perspective divisor. The static helpers either
 * change a caller-owned array in place or map 2D points and rectangles through it. Each helper
 * does nothing, or returns its input, when the array has fewer than 16 entries. The Matrix4
 * wrapper only adds content-based equality, hashing and a row-by-row text dump over its array.
 */
package app.core;

import java.util.Arrays;

public final class Matrix4 {
    /**
     * The constructor stores the array reference it is given, so changing the array later changes
     * what equals, hashCode and toString see.
     */
    public final float[] values;

    public Matrix4(float[] values) {
        this.values = values;
    }

    /**
     * Returns a new array on each call, so callers can change the result without affecting other
     * callers.
     */
    public static float[] identity() {
        return new float[]{1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f};
    }

    /**
     * packed holds x in its high 32 bits and y in its low 32 bits as raw float bits, and the
     * result uses the same packing. The point is treated as (x, y, 0, 1), so indices 2, 6 and 8 to
     * 11 are never read. For example, the identity gives w = 1 and returns the input unchanged,
     * while a matrix that is the identity except for m[12] = 5 maps (1, 2) to (6, 2).
     */
    public static final long mapPoint(long packed, float[] m) {
        if (m.length < 16) return packed;
        float m00 = m[0], m01 = m[1], m03 = m[3];
        float m10 = m[4], m11 = m[5], m13 = m[7];
        float m30 = m[12], m31 = m[13], m33 = m[15];
        float x = Float.intBitsToFloat((int)(packed >> 32));
        float y = Float.intBitsToFloat((int)(packed & 0xFFFFFFFFL));
        float w = 1f / (m03 * x + m13 * y + m33);
        // a non-finite (infinite or NaN) perspective factor collapses the point to the origin
        if ((Float.floatToRawIntBits(w) & 0x7FFFFFFF) >= 0x7F800000) w = 0f;
        float rx = (m00 * x + m10 * y + m30) * w;
        float ry = (m01 * x + m11 * y + m31) * w;
        // Masking y's bits to an unsigned 32-bit value keeps a negative y from sign-extending over
        // x in the high word.
        return ((long) Float.floatToRawIntBits(rx) << 32) | (Float.floatToRawIntBits(ry) & 0xFFFFFFFFL);
    }

    /**
     * Maps all four corners of r, with the same perspective divide and non-finite guard as
     * mapPoint. It then replaces r with their axis-aligned bounding box, so a rotated rectangle
     * grows to enclose its rotated corners. r is left untouched when m is too short.
     */
    public static final void transformBounds(float[] m, BoundsRect r) {
        if (m.length < 16) return;
        float m00 = m[0], m01 = m[1], m03 = m[3];
        float m10 = m[4], m11 = m[5], m13 = m[7];
        float m30 = m[12], m31 = m[13], m33 = m[15];
        float l = r.left, t = r.top, rr = r.right, b = r.bottom;
        // The bit test catches an all-ones exponent, meaning infinity or NaN. If a corner's
        // divisor is 0, w0 becomes 0 and that corner maps to (0, 0).
        float w0 = 1f / (m03 * l + m13 * t + m33); if ((Float.floatToRawIntBits(w0) & 0x7FFFFFFF) >= 0x7F800000) w0 = 0f;
        float x0 = (m00 * l + m10 * t + m30) * w0, y0 = (m01 * l + m11 * t + m31) * w0;
        float w1 = 1f / (m03 * l + m13 * b + m33); if ((Float.floatToRawIntBits(w1) & 0x7FFFFFFF) >= 0x7F800000) w1 = 0f;
        float x1 = (m00 * l + m10 * b + m30) * w1, y1 = (m01 * l + m11 * b + m31) * w1;
        float w2 = 1f / (m03 * rr + m13 * t + m33); if ((Float.floatToRawIntBits(w2) & 0x7FFFFFFF) >= 0x7F800000) w2 = 0f;
        float x2 = (m00 * rr + m10 * t + m30) * w2, y2 = (m01 * rr + m11 * t + m31) * w2;
        float w3 = 1f / (m03 * rr + m13 * b + m33); if ((Float.floatToRawIntBits(w3) & 0x7FFFFFFF) >= 0x7F800000) w3 = 0f;
        float x3 = (m00 * rr + m10 * b + m30) * w3, y3 = (m01 * rr + m11 * b + m31) * w3;
        // Taking the min and max over all corners is needed because rotation or a negative scale
        // can make any corner the leftmost or topmost. For example, scaling x by -1 turns left=1,
        // right=3 into left=-3, right=-1.
        r.left = Math.min(x0, Math.min(x1, Math.min(x2, x3)));
        r.top = Math.min(y0, Math.min(y1, Math.min(y2, y3)));
        r.right = Math.max(x0, Math.max(x1, Math.max(x2, x3)));
        r.bottom = Math.max(y0, Math.max(y1, Math.max(y2, y3)));
    }

    /**
     * Overwrites all 16 entries in place. Arrays shorter than 16 are left as they are.
     */
    public static final void setIdentity(float[] m) {
        if (m.length < 16) return;
        m[0] = 1f; m[1] = 0f; m[2] = 0f; m[3] = 0f;
        m[4] = 0f; m[5] = 1f; m[6] = 0f; m[7] = 0f;
        m[8] = 0f; m[9] = 0f; m[10] = 1f; m[11] = 0f;
        m[12] = 0f; m[13] = 0f; m[14] = 0f; m[15] = 1f;
    }

    /**
     * Replaces target with target × m, using row-major indexing so that target[r*4+c] becomes the
     * sum over k of target[r][k]·m[k][c]. Every entry of target is copied into locals first,
     * because entries are overwritten while they are still needed. Under mapPoint's row-vector
     * convention, the product applies target first and then m.
     */
    public static final void multiply(float[] target, float[] m) {
        if (target.length < 16 || m.length < 16) return;
        float a00 = target[0], a01 = target[1], a02 = target[2], a03 = target[3];
        float a10 = target[4], a11 = target[5], a12 = target[6], a13 = target[7];
        float a20 = target[8], a21 = target[9], a22 = target[10], a23 = target[11];
        float a30 = target[12], a31 = target[13], a32 = target[14], a33 = target[15];
        float b00 = m[0], b01 = m[1], b02 = m[2], b03 = m[3];
        float b10 = m[4], b11 = m[5], b12 = m[6], b13 = m[7];
        float b20 = m[8], b21 = m[9], b22 = m[10], b23 = m[11];
        float b30 = m[12], b31 = m[13], b32 = m[14], b33 = m[15];
        target[0] = a00 * b00 + a01 * b10 + a02 * b20 + a03 * b30;
        target[1] = a00 * b01 + a01 * b11 + a02 * b21 + a03 * b31;
        target[2] = a00 * b02 + a01 * b12 + a02 * b22 + a03 * b32;
        target[3] = a00 * b03 + a01 * b13 + a02 * b23 + a03 * b33;
        target[4] = a10 * b00 + a11 * b10 + a12 * b20 + a13 * b30;
        target[5] = a10 * b01 + a11 * b11 + a12 * b21 + a13 * b31;
        target[6] = a10 * b02 + a11 * b12 + a12 * b22 + a13 * b32;
        target[7] = a10 * b03 + a11 * b13 + a12 * b23 + a13 * b33;
        target[8] = a20 * b00 + a21 * b10 + a22 * b20 + a23 * b30;
        target[9] = a20 * b01 + a21 * b11 + a22 * b21 + a23 * b31;
        target[10] = a20 * b02 + a21 * b12 + a22 * b22 + a23 * b32;
        target[11] = a20 * b03 + a21 * b13 + a22 * b23 + a23 * b33;
        target[12] = a30 * b00 + a31 * b10 + a32 * b20 + a33 * b30;
        target[13] = a30 * b01 + a31 * b11 + a32 * b21 + a33 * b31;
        target[14] = a30 * b02 + a31 * b12 + a32 * b22 + a33 * b32;
        target[15] = a30 * b03 + a31 * b13 + a32 * b23 + a33 * b33;
    }

    /**
     * Pre-multiplies m by a translation of (x, y, 0), so the shift happens before m's existing
     * transform. For example, if m scales by 2, translate(m, 3, 0) moves points by 6 on x rather
     * than 3. Only indices 12 to 15 change, and the m[8] to m[11] terms drop out because z is 0.
     */
    public static final void translate(float[] m, float x, float y) {
        if (m.length < 16) return;
        m[12] = m[0] * x + m[4] * y + m[8] * 0f + m[12];
        m[13] = m[1] * x + m[5] * y + m[9] * 0f + m[13];
        m[14] = m[2] * x + m[6] * y + m[10] * 0f + m[14];
        m[15] = m[3] * x + m[7] * y + m[11] * 0f + m[15];
    }

    @Override
    public final boolean equals(Object other) {
        // Compares the two arrays through Checks.areEqual. A null or non-Matrix4 argument gives
        // false.
        return other instanceof Matrix4 && Checks.areEqual(this.values, ((Matrix4) other).values);
    }

    @Override
    public final int hashCode() {
        // Hashes the array contents, so two wrappers over arrays with equal contents get the same
        // hash.
        return Arrays.hashCode(this.values);
    }

    @Override
    public final String toString() {
        // Prints four lines covering indices 0–3, 4–7, 8–11 and 12–15, each opened with a '|'
        // margin marker for TextFormatting.trimMargin. Unlike the static helpers, this throws
        // ArrayIndexOutOfBoundsException when the array has fewer than 16 entries.
        float[] v = this.values;
        return TextFormatting.trimMargin("\n            |" + v[0] + " " + v[1] + " " + v[2] + " " + v[3] + "|\n            |" + v[4] + " " + v[5] + " " + v[6] + " " + v[7] + "|\n            |" + v[8] + " " + v[9] + " " + v[10] + " " + v[11] + "|\n            |" + v[12] + " " + v[13] + " " + v[14] + " " + v[15] + "|\n        ");
    }
}
