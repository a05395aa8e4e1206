package app.core;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

/** A view-model class with the function that builds it from creation extras. */
public final class InitializerEntry {
    public final KClass modelClass;
    public final Function1 factory;

    public InitializerEntry(KClass modelClass, Function1 factory) {
        this.modelClass = modelClass;
        this.factory = factory;
    }
}
