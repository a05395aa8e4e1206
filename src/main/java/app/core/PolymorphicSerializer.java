/*
 * Polymorphic serializer bound to one base class, with an empty annotation list and a descriptor
 * that is created lazily on first request.
 */
package app.core;

import kotlin.LazyThreadSafetyMode;
import kotlin.collections.EmptyList;
import kotlin.reflect.KClass;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class PolymorphicSerializer extends PolymorphicSerializerBase {
    public final KClass2 baseClass;
    public final EmptyList annotations = EmptyList.l;
    public final Object descriptor;

    public PolymorphicSerializer(KClass2 baseClass) {
        this.baseClass = baseClass;
        // Created through kotlin.a.b in PUBLICATION mode with a DescriptorFactory bound to this
        // serializer; getDescriptor casts it to LazyValue and reads its value.
        this.descriptor = kotlin.a.b(LazyThreadSafetyMode.PUBLICATION, new DescriptorFactory(0, this));
    }

    @Override
    public final KClass getBaseClass() {
        return this.baseClass;
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return (SerialDescriptor) ((LazyValue) this.descriptor).getValue();
    }

    @Override
    public final String toString() {
        return "kotlinx.serialization.PolymorphicSerializer(baseClass: " + this.baseClass + ")";
    }
}
