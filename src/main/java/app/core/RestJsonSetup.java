package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.serialization.json.JsonBuilder;

/** The JSON settings of the REST client's converter (kind 2): fields the app does not know are skipped. */
public final class RestJsonSetup implements Function1<JsonBuilder, Unit> {
    public final int kind;

    public RestJsonSetup(int kind) {
        this.kind = kind;
    }

    @Override
    public final Unit invoke(JsonBuilder builder) {
        switch (kind) {
            case 2:
                builder.setIgnoreUnknownKeys(true);
                return Unit.INSTANCE;
            default:
                throw new AssertionError(kind);
        }
    }
}
