/*
 * Serializes an int array wrapped in IntArrayBox element by element using IntElementSerializer.
 * Decoding appends each int it reads to an IntArrayBuilder. size, empty and toBuilder let the base
 * class start from an existing box or an empty one.
 */
package app.core;

import kotlinx.serialization.KSerializer;

public final class IntArraySerializer2 extends ArrayBuilderSerializer {
    public static final IntArraySerializer2 INSTANCE = new IntArraySerializer2(IntElementSerializer.INSTANCE);

    public IntArraySerializer2(KSerializer kSerializer) {
        super(kSerializer);
    }

    @Override
    public final Object toBuilder(Object obj) {
        int[] storage = ((IntArrayBox) obj).storage;
        Checks.checkNotNullParameter(storage, "$this$toBuilder");
        IntArrayBuilder builder = new IntArrayBuilder();
        // The builder starts on the box's own array with position at its end, so decoded elements
        // are appended after existing ones. ensureCapacity(10) then requests room before reading.
        builder.buffer = storage;
        builder.position = storage.length;
        builder.ensureCapacity(10);
        return builder;
    }

    @Override
    public final int size(Object obj) {
        int[] storage = ((IntArrayBox) obj).storage;
        Checks.checkNotNullParameter(storage, "$this$collectionSize");
        return storage.length;
    }

    @Override
    public final Object empty() {
        return new IntArrayBox(new int[0]);
    }

    @Override
    public final void readElement(ElementDecoder decoder, int index, Object obj) {
        IntArrayBuilder builder = (IntArrayBuilder) obj;
        Checks.checkNotNullParameter(builder, "builder");
        int element = decoder.decoderFor(descriptor, index).readInt();
        // ensureRoom runs before each write so buffer has a slot at position, and position
        // advances by one per element.
        BuilderSupport.ensureRoom(builder);
        int[] buffer = builder.buffer;
        int position = builder.position;
        builder.position = position + 1;
        buffer[position] = element;
    }

    @Override
    public final void writeElements(ElementEncoder elementEncoder, Object obj, int count) {
        int[] storage = ((IntArrayBox) obj).storage;
        Checks.checkNotNullParameter(elementEncoder, "encoder");
        // Only the first count elements are written. count comes from the caller and must not
        // exceed storage.length.
        for (int index = 0; index < count; index++) {
            ((StreamEncoder) elementEncoder).encoderFor(descriptor, index).writeInt(storage[index]);
        }
    }
}
