/*
 * Common contract for OpenTok sessions here: identity, a listener set, connection state, and the
 * pause, resume, connect and disconnect lifecycle calls.
 */
package com.opentok.android;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public interface SeltarixOpenTokSession {

  boolean isSource();

  @NotNull
  Session getSession();

  @NotNull
  String getSessionId();

  @NotNull
  Set<Session.SessionListener> getListeners();

  boolean isConnected();

  void pause();

  void resume();

  void connect();

  void disconnect();
}
