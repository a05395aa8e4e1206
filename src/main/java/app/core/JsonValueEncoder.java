/*
 * Writes objects as JSON through android.util.JsonWriter, serving a field-by-field encoding API.
 * encodeValue picks a representation by type in a fixed order and recurses into containers.
 * Registered object encoders call back into the encodeX field methods, which write a name and then
 * a value, while scalar encoders use add. encodeField decides how a named null is handled, based
 * on ignoreNullValues. The encode and add methods return this so calls can chain. All writes share
 * one JsonWriter, so names and values must come in the order JsonWriter accepts inside an object.
 */
package app.core;

import android.util.Base64;
import android.util.JsonWriter;

import com.google.firebase.encoders.EncodingException;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class JsonValueEncoder implements FieldEncoderContext, ScalarEncoderContext {
    /**
     * Encoders keyed by exact runtime class; their output is wrapped in a JSON object.
     */
    public final Map objectEncoders;
    /**
     * Used when no registered encoder, collection, map or enum rule matches; its output is also
     * wrapped in an object.
     */
    public final ObjectFieldEncoder fallbackEncoder;
    public final boolean active = true;
    public final JsonWriter jsonWriter;
    /**
     * Encoders keyed by exact runtime class that write a bare value rather than an object.
     */
    public final Map valueEncoders;
    /**
     * When true, a field whose value is null is left out entirely, name included.
     */
    public final boolean ignoreNullValues;

    public JsonValueEncoder(Writer writer, HashMap objectEncoders, HashMap valueEncoders, FallbackObjectEncoder fallbackEncoder, boolean ignoreNullValues) {
        this.jsonWriter = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }

    @Override
    public final FieldEncoderContext encodeBoolean(FieldInfo fieldInfo, boolean value) throws IOException {
        // Writes the field name and then the value, so this must be called while a JSON object is
        // open.
        String fieldName = fieldInfo.name;
        this.checkOpen();
        this.jsonWriter.name(fieldName);
        this.checkOpen();
        this.jsonWriter.value(value);
        return this;
    }

    @Override
    public final FieldEncoderContext encodeDouble(FieldInfo fieldInfo, double value) throws IOException {
        String fieldName = fieldInfo.name;
        this.checkOpen();
        this.jsonWriter.name(fieldName);
        this.checkOpen();
        // JsonWriter rejects NaN and infinite doubles unless it is lenient, throwing
        // IllegalArgumentException.
        this.jsonWriter.value(value);
        return this;
    }

    @Override
    public final FieldEncoderContext encodeInt(FieldInfo fieldInfo, int value) throws IOException {
        String fieldName = fieldInfo.name;
        this.checkOpen();
        this.jsonWriter.name(fieldName);
        this.checkOpen();
        this.jsonWriter.value(value);
        return this;
    }

    @Override
    public final FieldEncoderContext encodeLong(FieldInfo fieldInfo, long value) throws IOException {
        String fieldName = fieldInfo.name;
        this.checkOpen();
        this.jsonWriter.name(fieldName);
        this.checkOpen();
        this.jsonWriter.value(value);
        return this;
    }

    @Override
    public final FieldEncoderContext encodeObject(FieldInfo fieldInfo, Object input) throws IOException {
        // Routes through encodeField, so a null object is either dropped or written as null,
        // according to ignoreNullValues.
        this.encodeField(input, fieldInfo.name);
        return this;
    }

    @Override
    public final ScalarEncoderContext add(String text) throws IOException {
        // Writes a bare value without a name, for scalar encoders or array elements.
        this.checkOpen();
        this.jsonWriter.value(text);
        return this;
    }

    @Override
    public final ScalarEncoderContext add(boolean flag) throws IOException {
        this.checkOpen();
        this.jsonWriter.value(flag);
        return this;
    }

    public final JsonValueEncoder encodeValue(Object input) throws IOException {
        // A null here always writes JSON null, whatever ignoreNullValues says; only encodeField
        // applies that setting.
        if (input == null) {
            this.jsonWriter.nullValue();
            return this;
        }
        if (input instanceof Number) {
            this.jsonWriter.value((Number) input);
            return this;
        }
        if (input.getClass().isArray()) {
            // A byte array becomes one Base64 string rather than a JSON array of numbers; for
            // example, bytes 1, 2, 3 become "AQID".
            if (input instanceof byte[]) {
                byte[] byteValues = (byte[]) input;
                this.checkOpen();
                this.jsonWriter.value(
                    Base64.encodeToString(
                        byteValues,
                        2
                    )
                );
                return this;
            }
            this.jsonWriter.beginArray();
            if (input instanceof int[]) {
                int[] integerValues = (int[]) input;
                for (int index = 0; index < integerValues.length; index++) {
                    this.jsonWriter.value(integerValues[index]);
                }
            } else if (input instanceof long[]) {
                long[] longValues = (long[]) input;
                for (int index = 0; index < longValues.length; index++) {
                    long longValue = longValues[index];
                    this.checkOpen();
                    this.jsonWriter.value(longValue);
                }
            } else if (input instanceof double[]) {
                double[] doubleValues = (double[]) input;
                for (int index = 0; index < doubleValues.length; index++) {
                    this.jsonWriter.value(doubleValues[index]);
                }
            } else if (input instanceof boolean[]) {
                boolean[] boolValues = (boolean[]) input;
                for (int index = 0; index < boolValues.length; index++) {
                    this.jsonWriter.value(boolValues[index]);
                }
            } else if (input instanceof Number[]) {
                // Boxed arrays recurse per element, so nulls, nested arrays and objects inside
                // them get the full handling.
                Number[] numberValues = (Number[]) input;
                for (int index = 0; index < numberValues.length; index++) {
                    this.encodeValue(numberValues[index]);
                }
            } else {
                Object[] arrayValues = (Object[]) input;
                for (int index = 0; index < arrayValues.length; index++) {
                    this.encodeValue(arrayValues[index]);
                }
            }
            this.jsonWriter.endArray();
            return this;
        }
        // Collections and maps are checked before the encoder maps, so a registered encoder for a
        // List or Map class is never reached.
        if (input instanceof Collection) {
            Collection collection = (Collection) input;
            this.jsonWriter.beginArray();
            for (Object element : collection) {
                this.encodeValue(element);
            }
            this.jsonWriter.endArray();
            return this;
        }
        if (input instanceof Map) {
            Map map = (Map) input;
            this.jsonWriter.beginObject();
            // Each entry becomes a named field through encodeField, so null values follow
            // ignoreNullValues.
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                Object keyObject = entry.getKey();
                try {
                    // A non-String key fails this cast and is rethrown as an EncodingException
                    // that names the key and its class.
                    String key = (String) keyObject;
                    this.encodeField(entry.getValue(), key);
                } catch (ClassCastException e) {
                    throw new EncodingException(
                        String.format(
                            "Only String keys are currently supported in maps, got %s of type %s instead.",
                            keyObject,
                            keyObject.getClass()
                        ),
                        e
                    );
                }
            }
            this.jsonWriter.endObject();
            return this;
        }
        // Lookup uses the exact runtime class, so a subclass of a registered type misses here and
        // falls through.
        BaseEncoder typeEncoder = (ObjectFieldEncoder) this.objectEncoders.get(input.getClass());
        if (typeEncoder != null) {
            this.jsonWriter.beginObject();
            typeEncoder.encode(input, this);
            this.jsonWriter.endObject();
            return this;
        }
        BaseEncoder scalarEncoder = (ScalarValueEncoder) this.valueEncoders.get(input.getClass());
        if (scalarEncoder != null) {
            scalarEncoder.encode(input, this);
            return this;
        }
        if (input instanceof Enum) {
            // Enums that implement IntEnum are written as their number and all others by name; for
            // example, a constant RED becomes "RED".
            if (input instanceof IntEnum) {
                int number = ((IntEnum) input).getNumber();
                this.checkOpen();
                this.jsonWriter.value(number);
                return this;
            }
            String enumName = ((Enum) input).name();
            this.checkOpen();
            this.jsonWriter.value(enumName);
            return this;
        }
        // Last resort for any other object: the fallback encoder fills in the fields of a new JSON
        // object.
        this.jsonWriter.beginObject();
        this.fallbackEncoder.encode(input, this);
        this.jsonWriter.endObject();
        return this;
    }

    public final JsonValueEncoder encodeField(Object value, String name) throws IOException {
        // For a map such as {"k": null}, this branch yields {} and the other branch yields
        // {"k":null}.
        if (this.ignoreNullValues) {
            if (value == null) {
                return this;
            }
            this.checkOpen();
            this.jsonWriter.name(name);
            return this.encodeValue(value);
        }
        this.checkOpen();
        this.jsonWriter.name(name);
        if (value == null) {
            this.jsonWriter.nullValue();
            return this;
        }
        return this.encodeValue(value);
    }

    public final void checkOpen() {
        // Guard run before writes; it throws IllegalStateException when active is false.
        if (!this.active) {
            throw new IllegalStateException("Parent context used since this context was created. Cannot use this context anymore.");
        }
    }
}
