package app.core;

import kotlin.jvm.functions.Function0;

/** A function of no arguments (Kotlin's Function0, under the name the program uses). */
public interface Action extends Function0<Object> {
    @Override
    Object invoke();
}
