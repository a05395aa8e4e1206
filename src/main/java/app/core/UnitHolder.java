package app.core;

import kotlin.Unit;

/** Kotlin's Unit, under the name the program uses. */
public final class UnitHolder {
    public static final Unit INSTANCE = Unit.INSTANCE;

    private UnitHolder() {
    }
}
