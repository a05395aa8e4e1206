/*
 * Returns the single shared EntitySerializer instance on every call.
 */
package app.core;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class SerializerProvider {
    @NotNull
    public final KSerializer serializer() {
        return EntitySerializer.instance;
    }
}
