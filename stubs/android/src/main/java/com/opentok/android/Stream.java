// Stand-in for the OpenTok Android SDK, written from the app's callers: a stream published into a
// session, as the other connections see it.
package com.opentok.android;

public class Stream {

    public enum StreamVideoType {
        StreamVideoTypeCamera,
        StreamVideoTypeScreen
    }

    private final String streamId;
    private final String name;
    private final Connection connection;
    private final long creationTime;
    volatile boolean hasAudio;
    volatile boolean hasVideo;

    Stream(String streamId, String name, Connection connection, boolean hasAudio, boolean hasVideo,
           long creationTime) {
        this.streamId = streamId;
        this.name = name == null ? "" : name;
        this.connection = connection;
        this.hasAudio = hasAudio;
        this.hasVideo = hasVideo;
        this.creationTime = creationTime;
    }

    public String getStreamId() {
        return streamId;
    }

    public String getName() {
        return name;
    }

    /** The publishing client's connection. */
    public Connection getConnection() {
        return connection;
    }

    public boolean hasAudio() {
        return hasAudio;
    }

    public boolean hasVideo() {
        return hasVideo;
    }

    /**
     * This is always camera in this stub. The SDK reports StreamVideoTypeScreen for a
     * screen-sharing stream.
     */
    public StreamVideoType getStreamVideoType() {
        return StreamVideoType.StreamVideoTypeCamera;
    }

    public long getCreationTime() {
        return creationTime;
    }

    @Override
    public String toString() {
        return "Stream(" + streamId + ", " + name + ")";
    }
}
