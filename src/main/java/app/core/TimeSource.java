/*
 * Wraps the current wall-clock milliseconds in a new Time on each call.
 */
package app.core;

import com.google.firebase.sessions.Time;

/** Get the system time. */
public final class TimeSource {
  public static final TimeSource INSTANCE = new TimeSource();

  public final Time currentTime() {
    return new Time(System.currentTimeMillis());
  }
}
