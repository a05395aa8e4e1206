/*
 * In-memory MQTT persistence keyed by string in a Hashtable. open replaces the table with a fresh
 * empty one, dropping anything stored. close only empties the table, so the store stays usable
 * after close.
 */
package app.core;

import java.util.Enumeration;
import java.util.Hashtable;

import org.eclipse.paho.client.mqttv3.MqttPersistenceException;

public final class MemoryPersistence implements PersistenceStore {
  public Hashtable store;

  @Override
  public final Enumeration keys() {
	  ensureOpen();
	  return store.keys();
  }

  /**
   * Every operation except open and close calls this first. Before the first open the table is
   * null, and this throws MqttPersistenceException, which escapes unchecked through sneakyThrow.
   */
  public final void ensureOpen() {
    try {
      if (store == null) {
        throw new MqttPersistenceException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public final void put(String key, PersistableData persistable) {
	  ensureOpen();
	  // Hashtable rejects null keys and null values with NullPointerException.
	  store.put(key,persistable);
  }

  @Override
  public final void clear() {
	  ensureOpen();
	  store.clear();
  }

  @Override
  public final void close() {
	  Hashtable current = this.store;
	  if (current!=null) current.clear();
  }

  @Override
  public final void open(String clientId, String serverURI) {
    store=new Hashtable();
  }

  @Override
  public final void remove(String key) {
	  ensureOpen();
	  store.remove(key);
  }

  @Override
  public final boolean containsKey(String key) {
	  ensureOpen();
	  return store.containsKey(key);
  }

  @Override
  public final PersistedData get(String key) {
	  ensureOpen();
	  return (PersistedData)store.get(key);
  }

  // Rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
