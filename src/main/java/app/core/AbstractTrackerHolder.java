/*
 * Abstract tracker base implementing both tracker interfaces and holding one public delegate.
 */
package app.core;

public abstract class AbstractTrackerHolder extends TrackerBase implements TrackerListener, TrackerCallback {

    public TrackerDelegate delegate;

}
