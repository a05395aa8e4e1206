package app.core;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;

/**
 * Encodes the elements of a structure described by a {@link SerialDescriptor}.
 */
public interface ElementEncoder {
    public void endStructure(SerialDescriptor descriptor);

    /**
     * index is the element's position within descriptor, and value is written with the given
     * serializer.
     */
    public void encodeSerializableElement(SerialDescriptor descriptor, int index, KSerializer serializer, Object value);

    public boolean shouldEncodeElementDefault(SerialDescriptor descriptor);
}
