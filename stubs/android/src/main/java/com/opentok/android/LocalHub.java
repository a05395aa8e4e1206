// Stand-in for the OpenTok Android SDK, written from the app's callers: the in-process hub that
// joins every Session of this JVM that names the same session id. All room state is changed on the
// Android main Looper, where every callback is delivered too.
package com.opentok.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class LocalHub {

    /** Audio levels every 100 ms, stats every 10th tick (1 s). */
    static final long TICK_MS = 100L;

    /** The level a publisher sending audio reports; its content is a placeholder. */
    static final float SPEAKING_LEVEL = 0.5f;

    /** One session id's participants and streams. */
    static final class Room {
        final String sessionId;
        final List<Session> sessions = new ArrayList<>();
        final List<PublisherKit> publishers = new ArrayList<>();

        Room(String sessionId) {
            this.sessionId = sessionId;
        }

        List<Session> others(Session self) {
            List<Session> list = new ArrayList<>(sessions);
            list.remove(self);
            return list;
        }

        PublisherKit publisherOf(Stream stream) {
            for (PublisherKit p : publishers) {
                if (p.stream == stream) {
                    return p;
                }
            }
            return null;
        }
    }

    private static final Map<String, Room> ROOMS = new HashMap<>();
    private static Handler handler;
    private static int tickCount;

    private static final Runnable TICK = LocalHub::tick;

    private LocalHub() {
    }

    static synchronized Handler main() {
        // Made again if the main Looper changed (a new test environment).
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    static void post(Runnable r) {
        main().post(r);
    }

    static Room room(String sessionId) {
        Room room = ROOMS.get(sessionId);
        if (room == null) {
            room = new Room(sessionId);
            ROOMS.put(sessionId, room);
        }
        return room;
    }

    static Room existingRoom(String sessionId) {
        return ROOMS.get(sessionId);
    }

    static void dropIfEmpty(Room room) {
        if (room.sessions.isEmpty()) {
            ROOMS.remove(room.sessionId);
        }
    }

    /**
     * Forgets, without callbacks, every session built from another Application than the joining
     * one: in one app process there is a single Application, so only sessions left behind by an
     * earlier test are dropped.
     */
    static void purgeStale(Context appContext) {
        for (Iterator<Room> rooms = ROOMS.values().iterator(); rooms.hasNext(); ) {
            Room room = rooms.next();
            for (Session s : new ArrayList<>(room.sessions)) {
                if (s.appContext != appContext) {
                    s.forget(room);
                }
            }
            if (room.sessions.isEmpty()) {
                rooms.remove();
            }
        }
    }

    /** The app's audio device renders while any subscriber of this JVM is connected, as the SDK runs it for them. */
    static void updateRenderer() {
        BaseAudioDevice device = AudioDeviceManager.getAudioDevice();
        if (device == null) {
            return;
        }
        for (Room room : ROOMS.values()) {
            for (Session session : room.sessions) {
                for (SubscriberKit s : session.subscribers) {
                    if (s.connected) {
                        device.initRenderer();
                        device.startRenderer();
                        return;
                    }
                }
            }
        }
        device.stopRenderer();
    }

    /** (Re)starts the level and stats ticker while any stream is published. */
    static void ensureTicker() {
        Handler h = main();
        h.removeCallbacks(TICK);
        h.postDelayed(TICK, TICK_MS);
    }

    private static void tick() {
        boolean anyStream = false;
        boolean statsTick = (++tickCount % 10) == 0;
        // Stats time follows the device clock the ticks run on (under Robolectric, the looper's).
        double now = SystemClock.elapsedRealtime();
        for (Room room : new ArrayList<>(ROOMS.values())) {
            for (PublisherKit p : new ArrayList<>(room.publishers)) {
                if (p.stream == null) {
                    continue;
                }
                anyStream = true;
                p.countTick();
                if (p.audioLevelListener != null) {
                    p.audioLevelListener.onAudioLevelUpdated(p, p.currentLevel());
                }
                if (statsTick) {
                    p.deliverStats(now);
                }
            }
            for (Session session : new ArrayList<>(room.sessions)) {
                for (SubscriberKit s : new ArrayList<>(session.subscribers)) {
                    if (!s.connected) {
                        continue;
                    }
                    PublisherKit source = room.publisherOf(s.stream);
                    float level = source != null && s.subscribeToAudio ? source.currentLevel() : 0f;
                    if (s.audioLevelListener != null) {
                        s.audioLevelListener.onAudioLevelUpdated(s, level);
                    }
                    if (statsTick && source != null) {
                        s.deliverStats(source, now);
                    }
                }
            }
        }
        if (anyStream) {
            main().postDelayed(TICK, TICK_MS);
        }
    }
}
