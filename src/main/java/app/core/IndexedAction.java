package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Callbacks of the singleton bindings, chosen by kind: 22 records the headset state in its CacheHolder. */
public final class IndexedAction implements Function1<Object, Unit> {
    public final int kind;
    public final Object target;

    public IndexedAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Unit invoke(Object value) {
        switch (kind) {
            case 22:
                ((CacheHolder) target).headsetConnected = (Boolean) value;
                return Unit.INSTANCE;
            default:
                throw new AssertionError(kind);
        }
    }
}
