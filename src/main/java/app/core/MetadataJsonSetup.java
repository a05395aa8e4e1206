package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.serialization.json.JsonBuilder;

/** The JSON settings of the session-token metadata: its client's converter (kind 6) and MetadataJsonEncoder (kind 5) skip fields the app does not know. */
public final class MetadataJsonSetup implements Function1<JsonBuilder, Unit> {
    public final int kind;

    public MetadataJsonSetup(int kind) {
        this.kind = kind;
    }

    @Override
    public final Unit invoke(JsonBuilder builder) {
        switch (kind) {
            case 5:
            case 6:
                builder.setIgnoreUnknownKeys(true);
                return Unit.INSTANCE;
            default:
                throw new AssertionError(kind);
        }
    }
}
