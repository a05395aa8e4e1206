/*
 * Wraps a unary function behind a kind switch. Kind 0 builds a ReadOnlySnapshot from its argument,
 * a new id and the wrapped function. Other kinds integer-divide a long by 1,000,000 before calling
 * the wrapped function, so 2,500,000 becomes 2.
 */
package app.core;

public final class SnapshotFunction implements UnaryFunction {

    public final int kind;
    public final UnaryFunction inner;

    public SnapshotFunction(int kind, UnaryFunction function1) {
        this.kind = kind;
        this.inner = function1;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                androidx.compose.runtime.snapshots.a invalidSet = (androidx.compose.runtime.snapshots.a) obj;
                long j2;
                // Reading and bumping the shared id counter happen as one step under its lock.
                synchronized (ListenerRegistry.lock) {
                    j2 = ListenerRegistry.nextId;
                    ListenerRegistry.nextId = j2 + 1;
                }
                UnaryFunction function1 = this.inner;
                return new ReadOnlySnapshot(j2, invalidSet, function1);
            default:
                long j = ((Number) obj).longValue();
                return this.inner.invoke(Long.valueOf(j / 1000000));
        }
    }
}
