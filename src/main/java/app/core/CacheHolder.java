package app.core;

import com.lorvotix.headsetlistener.HeadsetListener;

/**
 * The app's headset listener (one per process, from the singleton component): the session view
 * models take it. It keeps the last reported wired-headset state.
 */
public final class CacheHolder {
    public HeadsetListener delegate;
    public volatile boolean headsetConnected;
}
