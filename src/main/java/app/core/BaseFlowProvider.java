package app.core;

/**
 * What every role service (OpenTokSessionService) answers for the screens bound to it: whether it
 * may keep running in the background, and the loudspeaker and stop requests. The role services
 * add their own calls through the interfaces that extend it.
 */
public interface BaseFlowProvider {

    boolean isBackgroundAllowed();

    void onSpeakerphoneChanged(boolean isOn);

    void onStopRequested();
}
