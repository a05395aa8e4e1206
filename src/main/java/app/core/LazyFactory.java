/*
 * Builds one of two objects from a shared ObserverSource, and the int given at construction
 * selects which one.
 */
package app.core;

/**
 * Holds two small factories; {@link #classId} selects which one runs.
 */
public final class LazyFactory implements Action {
    public final int classId;
    public final ObserverSource source;

    public LazyFactory(ObserverSource source, int i) {
        this.classId = i;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                EventObserver onLifecycleEvent = new EventObserver();
                // Adds the new observer to the source's observer list before returning it, so each
                // case-0 call registers one more entry.
                this.source.get().observers.add(onLifecycleEvent);
                return onLifecycleEvent;
            default:
                return new LazyHolder(new SourceCallback(7, this.source));
        }
    }
}
