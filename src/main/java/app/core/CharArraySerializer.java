/*
 * Serializes char arrays for kotlinx.serialization on top of PrimitiveArraySerializerBase, with
 * CharValueSerializer for the elements and a shared static instance. Decoding goes through a
 * CharArrayAccumulator builder: toBuilder wraps an existing array, and insertElement appends one
 * decoded char at a time. Encoding writes each of the first size chars as an element index
 * followed by the char value.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;

public final class CharArraySerializer extends PrimitiveArraySerializerBase {
    public static final CharArraySerializer instance = new CharArraySerializer(CharValueSerializer.INSTANCE);

    @Override
    public final int getSize(Object collection) {
        char[] value = (char[]) collection;
        Intrinsics.checkNotNullParameter(value, "<this>");
        return value.length;
    }

    @Override
    public final void insertElement(CompositeElementDecoder compositeDecoder, int index, Object builder) {
        CharArrayAccumulator typedBuilder = (CharArrayAccumulator) builder;
        Intrinsics.checkNotNullParameter(typedBuilder, "builder");
        char content = compositeDecoder.readCharElement(descriptor, index);
        // Capacity must be ensured before the write, because position indexes straight into buffer
        // and would otherwise run past its end.
        ArrayBuilderBase.ensureCapacityDefault(typedBuilder);
        int i = typedBuilder.position;
        typedBuilder.position = i + 1;
        typedBuilder.buffer[i] = content;
    }

    @Override
    public final Object toBuilder(Object collection) {
        char[] toBuilder = (char[]) collection;
        Intrinsics.checkNotNullParameter(toBuilder, "<this>");
        CharArrayAccumulator typedBuilder = new CharArrayAccumulator();
        typedBuilder.buffer = toBuilder;
        // Position starts at the array length, so later inserts append after the existing chars
        // instead of overwriting them; for example, a 3-char array gives position 3.
        typedBuilder.position = toBuilder.length;
        typedBuilder.ensureCapacity(10);
        return typedBuilder;
    }

    @Override
    public final Object empty() {
        return new char[0];
    }

    @Override
    public final void writeContent(ElementEncoder compositeEncoder, Object collection, int size) {
        char[] content = (char[]) collection;
        Intrinsics.checkNotNullParameter(compositeEncoder, "encoder");
        Intrinsics.checkNotNullParameter(content, "content");
        // Only the first size entries are written, so size must not exceed content.length, or the
        // read fails with ArrayIndexOutOfBoundsException.
        for (int i = 0; i < size; i++) {
            char li = content[i];
            AbstractStreamEncoder streamEncoder = (AbstractStreamEncoder) compositeEncoder;
            ArrayDescriptor elementDescriptor = this.descriptor;
            Intrinsics.checkNotNullParameter(elementDescriptor, "descriptor");
            streamEncoder.encodeElement(elementDescriptor, i);
            streamEncoder.encodeChar(li);
        }
    }

    public CharArraySerializer(KSerializer valueSerializer) {
        super(valueSerializer);
    }
}
