package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.serialization.json.JsonBuilder;

/**
 * The JSON settings of the REST clients' converters (kind 2: the REST client; 4: the quality test's
 * client; 11: the one the subtitle-provider binding builds): fields the app does not know are skipped.
 */
public final class RestJsonSetup implements Function1<JsonBuilder, Unit> {
    public final int kind;

    public RestJsonSetup(int kind) {
        this.kind = kind;
    }

    @Override
    public final Unit invoke(JsonBuilder builder) {
        switch (kind) {
            case 2:
            case 4:
            case 11:
                builder.setIgnoreUnknownKeys(true);
                return Unit.INSTANCE;
            default:
                throw new AssertionError(kind);
        }
    }
}
