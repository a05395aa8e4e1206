/*
 * Records event handlers together with the executor each should run on, all under the
 * RegisteredEvent key of a map of concurrent maps; subscribe holds this object's lock while it
 * adds.
 */
package app.core;

import com.google.firebase.concurrent.UiExecutor;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public final class ListenerRegistry2 implements EventSubscriber, EventPublisher {
    public final HashMap handlersByType;
    public ArrayDeque pendingEvents;
    public final UiExecutor executor;

    public ListenerRegistry2() {
        UiExecutor uiExecutor = UiExecutor.INSTANCE;
        this.handlersByType = new HashMap();
        this.pendingEvents = new ArrayDeque();
        this.executor = uiExecutor;
    }

    public final void subscribe(Executor executor, EventHandler handler) {
        synchronized (this) {
            // A null executor throws here, before anything is stored.
            executor.getClass();
            // The inner map is created on the first subscription; subscribing the same handler
            // again replaces its executor.
            if (!this.handlersByType.containsKey(RegisteredEvent.class)) {
                this.handlersByType.put(RegisteredEvent.class, new ConcurrentHashMap());
            }
            ((ConcurrentHashMap) this.handlersByType.get(RegisteredEvent.class)).put(handler, executor);
        }
    }
}
