/*
 * Returns OptionsWrapper's static cached KSerializer on each call instead of constructing one.
 */
package app.core;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class SerializerAccess {
    @NotNull
    public final KSerializer serializer() {
        KSerializer kSerializer;
        kSerializer = OptionsWrapper.$cachedSerializer;
        return kSerializer;
    }
}
