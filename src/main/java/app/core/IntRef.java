/*
 * Mutable int holder whose toString adds the hex identity hash.
 */
package app.core;

public final class IntRef {

    public int element = 0;

    @Override
    public final String toString() {
        int element = this.element;
        int hashCode = hashCode();
        RadixChecks.checkRadix(16);
        // For example, element 5 with hash 255 prints "IntRef(element = 5)@ff".
        String hex = Integer.toString(hashCode, 16);
        Checks.checkNotNullExpressionValue(hex, "toString(...)");
        return "IntRef(element = " + element + ")@" + hex;
    }
}
