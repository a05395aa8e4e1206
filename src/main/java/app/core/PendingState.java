/*
 * The Registrar constructor sets all three fields before registering a PendingStateObserver on
 * this; the StateSource constructor sets only items, leaving state and queue null.
 */
package app.core;

import java.util.ArrayList;

public final class PendingState {
  public final Object items;
  public volatile Object state;
  public volatile Object queue;

  public PendingState(Registrar registrar) {
    state = new InitialState();
    items = new ArrayList<>();
    queue = new ModeTask(27);
    registrar.register(
        new PendingStateObserver(this));
  }

  public PendingState(StateSource items) {
    this.items = items;
  }
}
