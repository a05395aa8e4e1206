// Stand-in for the OpenTok Android SDK, written from the app's callers: one client's connection to
// a session, with the data its token carried.
package com.opentok.android;

public class Connection {

    private final String connectionId;
    private final String data;
    private final long creationTime;

    Connection(String connectionId, String data, long creationTime) {
        this.connectionId = connectionId;
        this.data = data;
        this.creationTime = creationTime;
    }

    public String getConnectionId() {
        return connectionId;
    }

    /** The connection data from the token (empty when the token had none). */
    public String getData() {
        return data;
    }

    public long getCreationTime() {
        return creationTime;
    }

    @Override
    public String toString() {
        return "Connection(" + connectionId + ")";
    }
}
