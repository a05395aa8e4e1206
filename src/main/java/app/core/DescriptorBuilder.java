/*
 * Supplies the element-building lambdas for a sealed-class serial descriptor, picking the
 * behaviour by variant. Variant 0 fills the outer descriptor with a "type" string element and a
 * contextual "value" element. The "value" element's own builder is a new instance with variant 1,
 * which adds one element per subclass serializer. Both variants read from the same owning
 * serializer.
 */
package app.core;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;

public final class DescriptorBuilder implements SingleArgFunction {
    public final int variant;
    public final SealedSerializer owner;

    public DescriptorBuilder(SealedSerializer owner, int i) {
        this.variant = i;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (variant) {
            case 0:
                SerialDescriptorBuilder serialDescriptorBuilder = (SerialDescriptorBuilder) obj;
                Checks.checkParameterNotNull(serialDescriptorBuilder, "$this$buildSerialDescriptor");
                SerialDescriptorBuilder.addElement(serialDescriptorBuilder, "type", StringDescriptorHolder.descriptor);
                SealedSerializer serializer = this.owner;
                // The nested descriptor is named after the base class's simple name, so a base
                // class Shape gives "kotlinx.serialization.Sealed<Shape>"; its elements come from
                // the variant 1 builder.
                SerialDescriptorBuilder.addElement(serialDescriptorBuilder, "value", DescriptorFactory.buildSerialDescriptor("kotlinx.serialization.Sealed<" + serializer.baseClass.getSimpleName() + ">", ContextualKind.instance, new SerialDescriptor[0], new DescriptorBuilder(serializer, 1)));
                List list = serializer.annotations;
                Checks.checkParameterNotNull(list, "<set-?>");
                // The owner's annotations replace the builder's list only after both elements have
                // been added.
                serialDescriptorBuilder.annotations = list;
                return UnitValue.INSTANCE;
            default:
                SerialDescriptorBuilder serialDescriptorBuilder2 = (SerialDescriptorBuilder) obj;
                Checks.checkParameterNotNull(serialDescriptorBuilder2, "$this$buildSerialDescriptor");
                // Elements follow the iteration order of subclassSerializers; each key becomes an
                // element name and each serializer's descriptor becomes that element.
                for (Map.Entry entry : (Set<Map.Entry>) this.owner.subclassSerializers.entrySet()) {
                    SerialDescriptorBuilder.addElement(serialDescriptorBuilder2, (String) entry.getKey(), ((KSerializer) entry.getValue()).getDescriptor());
                }
                return UnitValue.INSTANCE;
        }
    }
}
