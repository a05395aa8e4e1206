// Stand-in for the OpenTok Android SDK, written from the app's callers: a session joins the other
// sessions of this JVM that name the same session id (see LocalHub). Callbacks arrive on the main
// Looper.
package com.opentok.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Session {

    public interface SessionListener {
        void onConnected(Session session);

        void onDisconnected(Session session);

        void onStreamReceived(Session session, Stream stream);

        void onStreamDropped(Session session, Stream stream);

        void onError(Session session, OpentokError error);
    }

    public interface SignalListener {
        void onSignalReceived(Session session, String type, String data, Connection connection);
    }

    public interface ConnectionListener {
        void onConnectionCreated(Session session, Connection connection);

        void onConnectionDestroyed(Session session, Connection connection);
    }

    public interface ReconnectionListener {
        void onReconnecting(Session session);

        void onReconnected(Session session);
    }

    /** Options a session is built with; nothing in them changes the local sessions. */
    public abstract static class SessionOptions {
    }

    public static class Builder {
        private final Context context;
        private final String apiKey;
        private final String sessionId;
        private boolean connectionEventsSuppressed;

        public Builder(Context context, String apiKey, String sessionId) {
            this.context = context;
            this.apiKey = apiKey;
            this.sessionId = sessionId;
        }

        public Builder setIpWhitelist(boolean ipWhitelist) {
            return this;
        }

        public Builder setSessionMigration(boolean sessionMigration) {
            return this;
        }

        public Builder sessionOptions(SessionOptions options) {
            return this;
        }

        public Builder connectionEventsSuppressed(boolean suppressed) {
            this.connectionEventsSuppressed = suppressed;
            return this;
        }

        public Session build() {
            return new Session(context, apiKey, sessionId, connectionEventsSuppressed);
        }
    }

    final Context appContext;
    private final String apiKey;
    private final String sessionId;
    private final boolean connectionEventsSuppressed;

    private SessionListener sessionListener;
    private SignalListener signalListener;
    private ConnectionListener connectionListener;
    /**
     * Nothing in this stub ever calls the reconnection listener, because local sessions never lose
     * their connection. The SDK calls onReconnecting and onReconnected when the network drops and
     * recovers.
     */
    private ReconnectionListener reconnectionListener;

    private volatile Connection connection;
    private volatile boolean connected;
    private boolean connecting;
    final List<PublisherKit> publishers = new ArrayList<>();
    final List<SubscriberKit> subscribers = new ArrayList<>();

    Session(Context context, String apiKey, String sessionId, boolean connectionEventsSuppressed) {
        Context app = context == null ? null : context.getApplicationContext();
        this.appContext = app != null ? app : context;
        this.apiKey = apiKey;
        this.sessionId = sessionId;
        this.connectionEventsSuppressed = connectionEventsSuppressed;
    }

    public String getSessionId() {
        return sessionId;
    }

    /** This client's connection, null until connected. */
    public Connection getConnection() {
        return connection;
    }

    public boolean isSessionConnected() {
        return connected;
    }

    public void setSessionListener(SessionListener listener) {
        this.sessionListener = listener;
    }

    public void setSignalListener(SignalListener listener) {
        this.signalListener = listener;
    }

    public void setConnectionListener(ConnectionListener listener) {
        this.connectionListener = listener;
    }

    public void setReconnectionListener(ReconnectionListener listener) {
        this.reconnectionListener = listener;
    }

    /**
     * Empty in this stub. In the SDK, onPause pauses the video of this client's publishers and
     * subscribers while the activity is paused.
     */
    public void onPause() {
    }

    /**
     * Also empty here, so nothing resumes. The SDK resumes the video that onPause paused.
     */
    public void onResume() {
    }

    /**
     * Joins the session. A token reads {@code T1==<sessionId>:<role>:<random>[:<connection data>]};
     * any non-empty token whose first field names this session id is accepted, anything else gives
     * onError. The optional fourth field becomes the connection's data.
     */
    public void connect(String token) {
        // The token is checked locally against the session id and never sent anywhere. The SDK
        // authenticates it with the OpenTok servers, so a token the servers would reject can still
        // connect here.
        LocalHub.post(() -> doConnect(token));
    }

    public void disconnect() {
        LocalHub.post(this::doDisconnect);
    }

    public void publish(PublisherKit publisher) {
        publisher.session = this;
        LocalHub.post(() -> doPublish(publisher));
    }

    public void unpublish(PublisherKit publisher) {
        LocalHub.post(() -> doUnpublish(publisher, true));
    }

    public void subscribe(SubscriberKit subscriber) {
        subscriber.session = this;
        LocalHub.post(() -> doSubscribe(subscriber));
    }

    public void unsubscribe(SubscriberKit subscriber) {
        LocalHub.post(() -> {
            subscribers.remove(subscriber);
            subscriber.connected = false;
            LocalHub.updateRenderer();
        });
    }

    /** Sends to every connection of the session, this one included. */
    public void sendSignal(String type, String data) {
        sendSignal(type, data, (Connection) null);
    }

    /**
     * retryAfterReconnect is ignored here. In the SDK, true lets a signal sent while the session
     * is reconnecting go out once it has reconnected.
     */
    public void sendSignal(String type, String data, boolean retryAfterReconnect) {
        sendSignal(type, data, (Connection) null);
    }

    /** Sends to the given connection only, or to all when it is null. */
    public void sendSignal(String type, String data, Connection to) {
        LocalHub.post(() -> {
            LocalHub.Room room = connected ? LocalHub.existingRoom(sessionId) : null;
            if (room == null) {
                return;
            }
            for (Session s : new ArrayList<>(room.sessions)) {
                if (to == null || s.connection == to || s.connection.getConnectionId().equals(to.getConnectionId())) {
                    if (s.signalListener != null) {
                        s.signalListener.onSignalReceived(s, type, data, connection);
                    }
                }
            }
        });
    }

    // ---- work done on the main Looper ----

    private void doConnect(String token) {
        if (connected || connecting) {
            return;
        }
        String problem = null;
        String data = "";
        if (apiKey == null || apiKey.isEmpty()) {
            problem = "No API key";
        } else if (sessionId == null || sessionId.isEmpty()) {
            problem = "No session id";
        } else if (token == null || token.isEmpty()) {
            problem = "No token";
        } else {
            String body = token.startsWith("T1==") ? token.substring(4) : token;
            String[] fields = body.split(":", 4);
            if (!fields[0].equals(sessionId)) {
                problem = "Token does not name session " + sessionId;
            } else if (fields.length == 4) {
                data = fields[3];
            }
        }
        if (problem != null) {
            if (sessionListener != null) {
                sessionListener.onError(this, new OpentokError(OpentokError.Domain.SessionErrorDomain,
                    OpentokError.ErrorCode.AuthorizationFailure, "Cannot connect: " + problem));
            }
            return;
        }
        LocalHub.purgeStale(appContext);
        LocalHub.Room room = LocalHub.room(sessionId);
        connection = new Connection(UUID.randomUUID().toString(), data, System.currentTimeMillis());
        connected = true;
        List<Session> others = room.others(this);
        room.sessions.add(this);
        if (sessionListener != null) {
            sessionListener.onConnected(this);
        }
        for (Session other : others) {
            notifyConnection(other.connection, true);
            other.notifyConnection(connection, true);
        }
        for (PublisherKit p : new ArrayList<>(room.publishers)) {
            if (p.stream != null && sessionListener != null) {
                sessionListener.onStreamReceived(this, p.stream);
            }
        }
    }

    private void doDisconnect() {
        if (!connected) {
            return;
        }
        LocalHub.Room room = LocalHub.room(sessionId);
        for (PublisherKit p : new ArrayList<>(publishers)) {
            doUnpublish(p, true);
        }
        for (SubscriberKit s : subscribers) {
            s.connected = false;
        }
        subscribers.clear();
        room.sessions.remove(this);
        LocalHub.dropIfEmpty(room);
        LocalHub.updateRenderer();
        connected = false;
        for (Session other : new ArrayList<>(room.sessions)) {
            other.notifyConnection(connection, false);
        }
        if (sessionListener != null) {
            sessionListener.onDisconnected(this);
        }
        connection = null;
    }

    /** Leaves the room without telling anyone (see LocalHub.purgeStale). */
    void forget(LocalHub.Room room) {
        room.sessions.remove(this);
        room.publishers.removeAll(publishers);
        publishers.clear();
        subscribers.clear();
        connected = false;
    }

    private void notifyConnection(Connection c, boolean created) {
        if (connectionEventsSuppressed || connectionListener == null || c == null) {
            return;
        }
        if (created) {
            connectionListener.onConnectionCreated(this, c);
        } else {
            connectionListener.onConnectionDestroyed(this, c);
        }
    }

    private void doPublish(PublisherKit p) {
        if (!connected) {
            p.fireError(new OpentokError(OpentokError.Domain.PublisherErrorDomain,
                OpentokError.ErrorCode.PublisherUnableToPublish, "Session is not connected"));
            return;
        }
        if (p.stream != null) {
            return;
        }
        LocalHub.Room room = LocalHub.room(sessionId);
        Stream stream = new Stream(UUID.randomUUID().toString(), p.getName(), connection,
            p.hasAudioTrack() && p.getPublishAudio(), p.hasVideoTrack() && p.getPublishVideo(),
            System.currentTimeMillis());
        p.stream = stream;
        p.resetCounters();
        publishers.add(p);
        room.publishers.add(p);
        if (p.publisherListener != null) {
            p.publisherListener.onStreamCreated(p, stream);
        }
        for (Session other : room.others(this)) {
            if (other.sessionListener != null) {
                other.sessionListener.onStreamReceived(other, stream);
            }
        }
        LocalHub.ensureTicker();
    }

    private void doUnpublish(PublisherKit p, boolean tellPublisher) {
        Stream stream = p.stream;
        if (stream == null || !publishers.contains(p)) {
            return;
        }
        LocalHub.Room room = LocalHub.room(sessionId);
        publishers.remove(p);
        room.publishers.remove(p);
        p.stream = null;
        for (Session other : room.others(this)) {
            for (SubscriberKit s : other.subscribers) {
                if (s.stream == stream) {
                    s.connected = false;
                }
            }
            if (other.sessionListener != null) {
                other.sessionListener.onStreamDropped(other, stream);
            }
        }
        if (tellPublisher && p.publisherListener != null) {
            p.publisherListener.onStreamDestroyed(p, stream);
        }
    }

    private void doSubscribe(SubscriberKit s) {
        LocalHub.Room room = connected ? LocalHub.existingRoom(sessionId) : null;
        PublisherKit source = room == null ? null : room.publisherOf(s.stream);
        if (source == null) {
            if (s.subscriberListener != null) {
                s.subscriberListener.onError(s, new OpentokError(OpentokError.Domain.SubscriberErrorDomain,
                    OpentokError.ErrorCode.SubscriberInternalError,
                    room == null ? "Session is not connected" : "Stream is not in the session"));
            }
            return;
        }
        if (!subscribers.contains(s)) {
            subscribers.add(s);
        }
        s.connected = true;
        s.resetCounters();
        if (s.subscriberListener != null) {
            s.subscriberListener.onConnected(s);
        }
        s.videoFlowing();
        LocalHub.ensureTicker();
        LocalHub.updateRenderer();
    }
}
