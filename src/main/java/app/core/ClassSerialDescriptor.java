/*
 * Describes a class to kotlinx.serialization. A fixed number of named elements is registered in
 * order through addElement. The name-to-index map used by getElementIndex and getSerialNames is
 * built only when the last slot is filled. Child serializers, type parameter descriptors and the
 * hash code are computed lazily in PUBLICATION mode, so concurrent first reads may each run the
 * initializer while only one result is kept. Equality compares the serial name, the type parameter
 * descriptors, the element count and each element descriptor's serial name and kind.
 */
package app.core;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.LazyThreadSafetyMode;
import kotlin.collections.EmptyList;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;

public class ClassSerialDescriptor implements SerialDescriptor, ElementNameCache {

    public final String serialName;
    public final SerializerProvider parentKind;
    public final int elementCount;
    /**
     * Index of the last element added; it starts at -1 so that the first addElement call writes
     * slot 0.
     */
    public int currentIndex;
    /**
     * Each slot holds the placeholder "[UNINITIALIZED]" until addElement writes a real name there.
     */
    public final String[] elementNames;

    public final List[] elementAnnotations;
    public final boolean[] elementOptional;
    /**
     * Starts as the value returned by kotlin.collections.a.Z() and is replaced by a HashMap only
     * when the final element is added.
     */
    public Object indexMap;
    /**
     * Each lazy holder comes from kotlin.a.b with a DescriptorLambda that differs only in its
     * second argument (0, 1 or 2).
     */
    public final Object childSerializers$delegate;
    public final Object typeParameterDescriptors$delegate;
    public final Object hashCodeValue$delegate;

    public ClassSerialDescriptor(String serialName, SerializerProvider parentKind, int elementCount) {
        this.serialName = serialName;
        this.parentKind = parentKind;
        this.elementCount = elementCount;
        this.currentIndex = -1;
        this.elementNames = new String[elementCount];
        for (int i = 0; i < elementCount; i++) {
            this.elementNames[i] = "[UNINITIALIZED]";
        }
        this.elementAnnotations = new List[this.elementCount];
        this.elementOptional = new boolean[this.elementCount];
        this.indexMap = kotlin.collections.a.Z();

        this.childSerializers$delegate = kotlin.a.b(LazyThreadSafetyMode.PUBLICATION, new DescriptorLambda(this, 0));
        this.typeParameterDescriptors$delegate = kotlin.a.b(LazyThreadSafetyMode.PUBLICATION, new DescriptorLambda(this, 1));
        this.hashCodeValue$delegate = kotlin.a.b(LazyThreadSafetyMode.PUBLICATION, new DescriptorLambda(this, 2));
    }

    @Override
    public final String getSerialName() {
        return this.serialName;
    }

    @Override
    public final Set getSerialNames() {
        return ((Map) this.indexMap).keySet();
    }

    @Override
    public final boolean isNullable() {
        return false;
    }

    @Override
    public final int getElementIndex(String str) {
        Checks.checkParameterIsNotNull(str, "name");
        Integer num = (Integer) ((Map) this.indexMap).get(str);
        return num != null ? num : -3;
    }

    @Override
    public final int getElementsCount() {
        return this.elementCount;
    }

    @Override
    public final String getElementName(int i) {
        return this.elementNames[i];
    }

    @Override
    public final List getElementAnnotations(int i) {
        List list = this.elementAnnotations[i];
        return list == null ? EmptyList.INSTANCE : list;
    }

    @Override
    public final List getAnnotations() {
        return EmptyList.INSTANCE;
    }

    @Override
    public DescriptorKind getKind() {
        return ClassKindHolder.INSTANCE;
    }

    @Override
    public SerialDescriptor getElementDescriptor(int i) {
        return ((KSerializer[]) ((LazyValue) this.childSerializers$delegate).getValue())[i].getDescriptor();
    }

    @Override
    public final boolean isElementOptional(int i) {
        return this.elementOptional[i];
    }

    @Override
    public boolean isInline() {
        return false;
    }

    /**
     * Elements must be added in index order, and more than elementCount calls overflow the arrays.
     * Example with elementCount 2: the first call fills slot 0 and the second fills slot 1; since
     * 1 == 2 - 1, the map is then built. With elementCount 0 the map is never built.
     */
    public final void addElement(String str, boolean optional) {
        Checks.checkParameterIsNotNull(str, "name");
        int i = this.currentIndex + 1;
        this.currentIndex = i;
        String[] values = this.elementNames;
        values[i] = str;
        this.elementOptional[i] = optional;
        this.elementAnnotations[i] = null;
        // Once the last element is added, build the name-to-index lookup
        if (i == this.elementCount - 1) {
            HashMap map = new HashMap<>();
            int length = values.length;
            // If a name appears twice, the later index overwrites the earlier one in the map.
            for (int index = 0; index < length; index++) {
                map.put(values[index], index);
            }
            this.indexMap = map;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Element names and optional flags are not compared, only the element descriptors; reading
        // them forces the child serializers on both sides.
        if ((obj instanceof ClassSerialDescriptor) && getSerialName().equals(((SerialDescriptor) obj).getSerialName())) {
            ClassSerialDescriptor other = (ClassSerialDescriptor) obj;
            if (!Arrays.equals((SerialDescriptor[]) ((LazyValue) this.typeParameterDescriptors$delegate).getValue(), (SerialDescriptor[]) ((LazyValue) other.typeParameterDescriptors$delegate).getValue())) {
                return false;
            }
            if (getElementsCount() != ((SerialDescriptor) obj).getElementsCount()) {
                return false;
            }
            int thisCount = this.elementCount;
            int i = 0;
            while (i < thisCount) {
                if (!Checks.areEqual(getElementDescriptor(i).getSerialName(), ((SerialDescriptor) obj).getElementDescriptor(i).getSerialName()) || !Checks.areEqual(getElementDescriptor(i).getKind(), ((SerialDescriptor) obj).getElementDescriptor(i).getKind())) {
                    return false;
                }
                i++;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash is computed lazily and then reused, so it is not recomputed on every call.
        return ((Number) ((LazyValue) this.hashCodeValue$delegate).getValue()).intValue();
    }

    @Override
    public String toString() {
        return ConverterRegistryFactory.toDescriptorString(this);
    }
}
