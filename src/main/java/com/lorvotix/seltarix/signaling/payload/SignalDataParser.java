package com.lorvotix.seltarix.signaling.payload;

import core.JsonArrayValue;
import app.core.JsonElementValue;
import core.JsonElements;
import core.JsonObjectValue;
import core.JsonPrimitiveValue;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlinx.serialization.json.internal.JsonDecodingException;

import org.jetbrains.annotations.Nullable;

@Instrumented
final class SignalDataParser {
    public SignalDataParser() {}

    /**
     * Primitives give their raw content. Arrays and objects give their JSON text. Null or any
     * other element type gives null.
     */
    @Nullable
    public final String parseString(@Nullable final JsonElementValue element) {
        if (element instanceof JsonPrimitiveValue) {
            return JsonElements.asPrimitive(element).getContent();
        }
        if (element instanceof JsonArrayValue) {
            return JsonElements.asArray(element).toString();
        }
        if (element instanceof JsonObjectValue) {
            return JsonElements.asObject(element).toString();
        }
        return null;
    }

    /**
     * Only primitives are parsed, and anything else, including null, returns null. A primitive
     * that is not a valid long is rethrown as NumberFormatException with the same message.
     */
    @Nullable
    public final Long parseLong(@Nullable final JsonElementValue element) {
        if (element instanceof JsonPrimitiveValue) {
            final JsonPrimitiveValue primitive = JsonElements.asPrimitive(element);
            long value;
            try {
                value = JsonElements.asLong(primitive);
            } catch (JsonDecodingException e) {
                throw new NumberFormatException(e.getMessage());
            }
            return value;
        }
        return null;
    }
}
