/*
 * Wraps a real OpenTok Session and fans its callbacks out to a set of listeners. The constructor
 * installs one SessionListener on the session, and each callback notifies every registered
 * listener in turn; a disconnect also empties the set. connect and disconnect call the session
 * only when its state needs changing. Otherwise they replay onConnected or onDisconnected
 * directly, so callers get the same callbacks either way. Connection state is read from the
 * session itself.
 */
package com.opentok.android;

import app.core.Checks;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

public final class SeltarixOpenTokSessionWrapper
    implements SeltarixOpenTokSession {

  private final boolean isSource;

  @NotNull
  private final String sessionId;

  /**
   * Kept only to be passed to Session.connect.
   */
  @NotNull
  private final String sessionToken;

  @NotNull
  private final Session session;

  @NotNull
  private final Set<Session.SessionListener> listeners;

  /**
   * Updated by the callbacks and by disconnect, but isConnected does not read it.
   */
  private boolean _connected;

  public SeltarixOpenTokSessionWrapper(@NotNull Session session, @NotNull String sessionId, @NotNull String sessionToken, boolean isSource) {
    Checks.notNullParam(session, "session");
    Checks.notNullParam(sessionId, "sessionId");
    Checks.notNullParam(sessionToken, "sessionToken");
    this.session = session;
    this.sessionId = sessionId;
    this.sessionToken = sessionToken;
    this.isSource = isSource;
    // The ConcurrentHashMap backing lets listeners change the set while a callback is iterating
    // it.
    listeners = Collections.newSetFromMap(new ConcurrentHashMap());
    // From here on, session events reach outside code only through the listeners set, so a
    // listener added after an event misses it.
    getSession().setSessionListener(new Session.SessionListener() {

      @Override
      public void onConnected(@NotNull Session session) {
        Checks.notNullParam(session, "session");
        _connected = true;
        Iterator listenerIterator = getListeners().iterator();
        while (true) {
          if (!listenerIterator.hasNext()) {
            return;
          }
          Session.SessionListener listener = (Session.SessionListener) listenerIterator.next();
          listener.onConnected(session);
        }
      }

      @Override
      public void onStreamReceived(@NotNull Session session, @NotNull Stream stream) {
        Checks.notNullParam(session, "session");
        Checks.notNullParam(stream, "stream");
        Iterator listenerIterator = getListeners().iterator();
        while (true) {
          if (!listenerIterator.hasNext()) {
            return;
          }
          Session.SessionListener listener = (Session.SessionListener) listenerIterator.next();
          listener.onStreamReceived(session, stream);
        }
      }

      @Override
      public void onStreamDropped(@NotNull Session session, @NotNull Stream stream) {
        Checks.notNullParam(session, "session");
        Checks.notNullParam(stream, "stream");
        Iterator listenerIterator = getListeners().iterator();
        while (true) {
          if (!listenerIterator.hasNext()) {
            return;
          }
          Session.SessionListener listener = (Session.SessionListener) listenerIterator.next();
          listener.onStreamDropped(session, stream);
        }
      }

      @Override
      public void onDisconnected(@NotNull Session session) {
        Checks.notNullParam(session, "session");
        _connected = false;
        Iterator listenerIterator = getListeners().iterator();
        while (true) {
          if (listenerIterator.hasNext()) {
            Session.SessionListener listener = (Session.SessionListener) listenerIterator.next();
            listener.onDisconnected(session);
          } else {
            // Listeners are removed only after all of them have received onDisconnected; a later
            // reconnect needs them to register again.
            getListeners().clear();
            return;
          }
        }
      }

      @Override
      public void onError(@NotNull Session session, @NotNull OpentokError error) {
        Checks.notNullParam(session, "session");
        Checks.notNullParam(error, "error");
        String paramsX = "error: code = " + error.errorCode + ", message = " + error.errorMessage;
        Iterator listenerIterator = getListeners().iterator();
        while (true) {
          if (!listenerIterator.hasNext()) {
            return;
          }
          Session.SessionListener listener = (Session.SessionListener) listenerIterator.next();
          // Errors are only forwarded; the connection flag and the listener set stay unchanged.
          listener.onError(session, error);
        }
      }
    });
  }

  @Override
  public boolean isSource() {
    return this.isSource;
  }

  @Override
  @NotNull
  public Session getSession() {
    return this.session;
  }

  @Override
  @NotNull
  public String getSessionId() {
    return this.sessionId;
  }

  @Override
  @NotNull
  public Set<Session.SessionListener> getListeners() {
    return this.listeners;
  }

  @Override
  public boolean isConnected() {
    // Reads the session's own state rather than _connected.
    return this.getSession().isSessionConnected();
  }

  @Override
  public void resume() {
    this.getSession().onResume();
  }

  @Override
  public void pause() {
    this.getSession().onPause();
  }

  @Override
  public void connect() {
    // When already connected, no new connection is made and the current listeners get onConnected
    // at once, which lets late registrants catch up. Otherwise the token connect reports back
    // through the installed onConnected.
    if (!this.isConnected()) {
      this.getSession().connect(this.sessionToken);
    } else {
      Iterator listenerIterator = this.getListeners().iterator();
      while (true) {
        if (!listenerIterator.hasNext()) {
          break;
        }
        Session.SessionListener listener = (Session.SessionListener) listenerIterator.next();
        listener.onConnected(this.getSession());
      }
    }
  }

  @Override
  public void disconnect() {
    // When connected, the session's disconnect reaches listeners through the installed
    // onDisconnected, which also clears them. When not connected, the same notification and
    // clearing happen here directly.
    if (this.isConnected()) {
      this.getSession().disconnect();
    } else {
      this._connected = false;
      Iterator listenerIterator = this.getListeners().iterator();
      while (true) {
        if (!listenerIterator.hasNext()) {
          this.getListeners().clear();
          return;
        }
        Session.SessionListener listener = (Session.SessionListener) listenerIterator.next();
        listener.onDisconnected(this.getSession());
      }
    }
  }
}
