/*
 * Reads values out of parsed JSON signal data. It turns an element into a String or a Long and
 * returns null for a null or unsupported element.
 */
package com.lorvotix.seltarix.signaling.payload;

import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlinx.serialization.json.internal.JsonDecodingException;

import org.jetbrains.annotations.Nullable;

@Instrumented
final class SignalDataParser {
    public SignalDataParser() {}

    @Nullable
    public final String parseString(@Nullable final JsonElement element) {
        if (element instanceof JsonPrimitive) {
            // A primitive yields its content without quotes, and JSON null yields null. Arrays and
            // objects, below, come back as their JSON text.
            return JsonElementKt.getContentOrNull(JsonElementKt.getJsonPrimitive(element));
        }
        if (element instanceof JsonArray) {
            return JsonElementKt.getJsonArray(element).toString();
        }
        if (element instanceof JsonObject) {
            return JsonElementKt.getJsonObject(element).toString();
        }
        // A null element fails every instanceof test and ends here.
        return null;
    }

    @Nullable
    public final Long parseLong(@Nullable final JsonElement element) {
        if (element instanceof JsonPrimitive) {
            final JsonPrimitive primitive = JsonElementKt.getJsonPrimitive(element);
            long value;
            try {
                // A non-numeric primitive such as "abc" fails here. JSON null is also a primitive,
                // so it reaches this call and fails instead of returning null.
                value = JsonElementKt.getLong(primitive);
            } catch (JsonDecodingException e) {
                // A decoding error is rethrown as NumberFormatException and keeps the original
                // message.
                throw new NumberFormatException(e.getMessage());
            }
            return value;
        }
        return null;
    }
}
