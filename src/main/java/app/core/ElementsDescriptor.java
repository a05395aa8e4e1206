/*
 * Serial descriptor of kind ClassKind.INSTANCE. Its element descriptors come from an
 * ElementDescriptorsInitializer for the given capacity and are read through a LazyValue. Equality
 * and hashing depend only on the serial name and the element names, not on the element descriptors
 * themselves.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class ElementsDescriptor extends ClassSerialDescriptor {
    public final ClassKind kind = ClassKind.INSTANCE;
    public final LazyValue descriptors;

    public ElementsDescriptor(String serialName, int capacity) {
        super(serialName, null, capacity);
        this.descriptors = kotlin.a.a(new ElementDescriptorsInitializer(capacity, serialName, this));
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || !(other instanceof SerialDescriptor)) {
            return false;
        }
        SerialDescriptor serialDescriptor = (SerialDescriptor) other;
        // Any SerialDescriptor with the same kind, serial name and element-name list counts as
        // equal, even one of another class.
        return serialDescriptor.getKind() == ClassKind.INSTANCE && this.serialName.equals(serialDescriptor.getSerialName()) && Intrinsics.areEqual(DescriptorHelpers.elementNames(this), DescriptorHelpers.elementNames(serialDescriptor));
    }

    @Override
    public final DescriptorKind getKind() {
        return this.kind;
    }

    @Override
    public final SerialDescriptor getElementDescriptor(int index) {
        return ((SerialDescriptor[]) this.descriptors.getValue())[index];
    }

    @Override
    public final int hashCode() {
        // Element names fold as i = 31 * i + hash, starting from 1; with no elements the result is
        // 1 + 31 * serialName hash.
        int hashCode = this.serialName.hashCode();
        ElementNameIterator elementNameIterator = new ElementNameIterator(this);
        int i = 1;
        while (elementNameIterator.hasNext()) {
            String elementName = (String) elementNameIterator.next();
            int i2 = i * 31;
            int i3 = 0;
            if (elementName != null) {
                i3 = elementName.hashCode();
            }
            i = i2 + i3;
        }
        return i + (hashCode * 31);
    }

    @Override
    public final String toString() {
        // Text is the serial name followed by the element names, joined by commas inside
        // parentheses, for example Name(a, b).
        return CollectionJoins.joinToString(new ElementNameFunction(2, this), ", ", this.serialName.concat("("), ")", null, 56);
    }
}
