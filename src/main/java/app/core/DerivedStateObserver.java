/*
 * Read callback used while a derived state is being calculated. It rejects reading that same
 * derived state. For every observable state read, it records in the observers map the smallest
 * depth seen, computed as readState.element minus readId.
 */
package app.core;

public final class DerivedStateObserver implements ObjectFunction {
    public final DerivedState derivedState;
    public final ObserverMap observers;
    public final IntRef readState;
    public final int readId;

    public DerivedStateObserver(DerivedState derivedState, IntRef readState, ObserverMap observers, int readId) {
        this.derivedState = derivedState;
        this.readState = readState;
        this.observers = observers;
        this.readId = readId;
    }

    @Override
    public final Object invoke(Object obj) {
        if (obj == this.derivedState) {
            throw new IllegalStateException("A derived state calculation cannot read itself");
        }
        if (obj instanceof ObservableState) {
            int i = this.readState.element - this.readId;
            ObserverMap observerMap = this.observers;
            int indexOf = observerMap.indexOf(obj);
            // Example: element 5 with readId 3 gives depth 2. An existing entry of 1 is kept,
            // while an absent entry becomes 2.
            observerMap.put(Math.min(i, indexOf >= 0 ? observerMap.values[indexOf] : Integer.MAX_VALUE), obj);
        }
        return UnitValue.INSTANCE;
    }
}
