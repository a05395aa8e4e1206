package app.core;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Key/value holder whose equality compares array values by content, not by reference; hashCode
 * follows the same rule.
 */
public final class Data {
    public static final Data EMPTY;

    static {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        Data obj = new Data(linkedHashMap);
        DataUtils.process(obj);
        EMPTY = obj;
    }

    /**
     * Keys must be Strings: equals casts every key to String.
     */
    public final HashMap values;

    /**
     * Constructs a [Data] instance by copying keys and values from another instance
     *
     * @param other the instance to get the entries from
     */
    public Data(Data other) {
        mt1.v(other, "other");
        this.values = new HashMap(other.values);
    }

    public Data(LinkedHashMap map) {
        mt1.v(map, "values");
        this.values = new HashMap(map);
    }

    /**
     * Checks whether the given key exists in the [Data] and whether its associated value is a
     * String.
     *
     * @param key The key to check for existence of a String
     * @return True if there is such a key-value pair, false otherwise
     */
    public final boolean hasString(String key) {
        Object obj = values.get(key);
        // A missing key and a key mapped to null both give false.
        return obj != null && String.class.isAssignableFrom(obj.getClass());
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || !Data.class.equals(other.getClass())) {
            return false;
        }

        Data data = (Data) other;
        HashMap values = this.values;
        HashMap otherValues = data.values;

        Set keys = values.keySet();
        if (!mt1.n(keys, otherValues.keySet())) {
            return false;
        }
        Iterator it = keys.iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            Object obj1 = values.get(key);
            Object obj2 = otherValues.get(key);
            // A null value matches only another null value.
            if (obj1 == null || obj2 == null) {
                if (obj1 != obj2) return false;
            } else if (obj1 instanceof Object[] && (obj2 instanceof Object[])) {
                Object[] array1 = (Object[]) obj1;
                Object[] array2 = (Object[]) obj2;
                if (!ArrayEquality.deepEquals(array1, array2)) {
                    return false;
                }
            } else if (!obj1.equals(obj2)) {
                return false;
            }
        }
        return true;
    }

    public final int hashCode() {
        int code = 0;
        Iterator it = values.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Object value = entry.getValue();
            // Both branches use key hash XOR value hash, as Map.Entry does; summing makes the
            // result independent of iteration order.
            code += value instanceof Object[] ? (Objects.hashCode(entry.getKey()) ^ Arrays.deepHashCode((Object[]) value)) : entry.hashCode();
        }
        return 31 * code;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Data {");
        return StringFormatter.appendAll(sb, e10.D0((Iterable) this.values.entrySet(), null, null, null, new CallbackRouter(11), 31), "}");
    }
}
