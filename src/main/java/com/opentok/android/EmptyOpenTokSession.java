/*
 * Stands in for an OpenTok session without any network activity. connect and disconnect only flip
 * a local flag and call the registered listeners synchronously, passing a Session built for the
 * fixed id "empty_source". It never reports being a source, and pause and resume do nothing.
 */
package com.opentok.android;

import app.core.Checks;

import android.content.Context;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

public final class EmptyOpenTokSession
    implements SeltarixOpenTokSession {

  @NotNull
  private final String sessionId;

  @NotNull
  private final Session session;

  @NotNull
  private final Set<Session.SessionListener> listeners;

  private boolean _connected;

  public EmptyOpenTokSession(@NotNull Context context) {
    Checks.notNullParam(context, "context");
    // The ConcurrentHashMap backing lets listeners add or remove entries while a callback is
    // iterating the set, without ConcurrentModificationException.
    listeners = Collections.newSetFromMap(new ConcurrentHashMap());
    this.sessionId = "empty_source";
    Session tempIdle = new Session.Builder(context, "", getSessionId()).build();
    this.session = tempIdle;
  }

  @Override
  public boolean isSource() {
    return false;
  }

  @Override
  @NotNull
  public Session getSession() {
    return session;
  }

  @Override
  @NotNull
  public String getSessionId() {
    return sessionId;
  }

  @Override
  @NotNull
  public Set<Session.SessionListener> getListeners() {
    return this.listeners;
  }

  @Override
  public boolean isConnected() {
    return this._connected;
  }

  @Override
  public void resume() {
  }

  @Override
  public void pause() {
  }

  @Override
  public void connect() {
    // The flag is set before the listeners run, so isConnected already returns true inside
    // onConnected.
    this._connected = true;
    Iterator listenerIterator = this.getListeners().iterator();
    while (true) {
      if (!listenerIterator.hasNext()) {
        return;
      }
      Session.SessionListener listener = (Session.SessionListener) listenerIterator.next();
      listener.onConnected(this.getSession());
    }
  }

  @Override
  public void disconnect() {
    this._connected = false;
    Iterator listenerIterator = this.getListeners().iterator();
    while (true) {
      if (!listenerIterator.hasNext()) {
        // All listeners are dropped after onDisconnected, so they must register again to hear the
        // next connect.
        this.getListeners().clear();
        return;
      }
      Session.SessionListener listener = (Session.SessionListener) listenerIterator.next();
      listener.onDisconnected(this.getSession());
    }
  }
}
