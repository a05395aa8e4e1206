/*
 * Serializes int arrays through PrimitiveArraySerializer: writing walks the array and encodes each
 * int at its index, while reading starts either from empty() or from toBuilder's wrapper around an
 * existing array and appends each decoded int to the builder's buffer at its position.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;

public final class IntArraySerializer extends PrimitiveArraySerializer {
    public static final IntArraySerializer INSTANCE = new IntArraySerializer(IntSerializer.INSTANCE);

    @Override
    public final Object empty() {
        return new int[0];
    }

    @Override
    public final void readElement(CompositeDecoder decoder, int index, Object obj) {
        IntArrayBuilder builder = (IntArrayBuilder) obj;
        Intrinsics.checkNotNullParameter(builder, "builder");
        int value = decoder.decodeIntElement(descriptor, index);
        // Capacity must be checked before the write, since the value lands at position, which then
        // advances by one.
        ArrayBuilderBase.ensureDefaultCapacity(builder);
        builder.buffer[builder.position++] = value;
    }

    @Override
    public final void writeContent(ElementEncoder encoder, Object obj, int size) {
        int[] content = (int[]) obj;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(content, "content");
        // Only indices below size are written, so a size above content.length throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < size; i++) {
            ((ElementEncoderBase) encoder).encodeIntElement(i, content[i], descriptor);
        }
    }

    @Override
    public final int collectionSize(Object obj) {
        int[] array = (int[]) obj;
        Intrinsics.checkNotNullParameter(array, "<this>");
        return array.length;
    }

    @Override
    public final Object toBuilder(Object obj) {
        int[] array = (int[]) obj;
        Intrinsics.checkNotNullParameter(array, "<this>");
        IntArrayBuilder builder = new IntArrayBuilder();
        // The builder takes the given array itself with position at its end, so later reads append
        // after the existing elements.
        builder.buffer = array;
        builder.position = array.length;
        builder.ensureCapacity(10);
        return builder;
    }

    public IntArraySerializer(KSerializer primitiveSerializer) {
        super(primitiveSerializer);
    }
}
