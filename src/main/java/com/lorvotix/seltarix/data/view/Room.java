/*
 * Groups the user's role, the event and the list of sessions, and answers which session is the
 * floor session. The constructor and setSessions copy the given list into an ArrayList, while
 * getSessions returns that internal list itself. The filtering methods build fresh copies and
 * remove by SeltarixSession.equals. Room travels between Android components as a Parcelable,
 * writing the role, the event and a marker byte before the list.
 */
package com.lorvotix.seltarix.data.view;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Room implements Parcelable, Serializable {

    private UserRole userRole;
    private Event event;
    private ArrayList<SeltarixSession> sessions;

    /**
     * Copies sessions, so later changes to the caller's list are not seen here. sessions must be
     * non-null.
     */
    public Room(UserRole userRole, Event event, List<SeltarixSession> sessions) {
        this.userRole = userRole;
        this.event = event;
        this.sessions = new ArrayList<>(sessions);
    }

    public UserRole getUserRole() {
        return userRole;
    }

    public void setUserRole(UserRole userRole) {
        this.userRole = userRole;
    }

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    /**
     * Returns the internal list, so changes made through it alter this Room.
     */
    public List<SeltarixSession> getSessions() {
        return sessions;
    }

    public void setSessions(List<SeltarixSession> sessions) {
        this.sessions = new ArrayList<>(sessions);
    }

    public boolean hasFloorSession() {
        for (SeltarixSession session : sessions) {
            if (session.isFloor()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first floor session in list order. Throws RuntimeException when there is none,
     * so check hasFloorSession first.
     */
    public SeltarixSession getFloorSession() {
        for (SeltarixSession session : sessions) {
            if (session.isFloor()) {
                return session;
            }
        }
        throw new RuntimeException("There is no Floor session in the room (event)");
    }

    /**
     * Example: sessions [F(floor), A, B] give [A, B]. Without a floor session, the copy is
     * returned whole.
     */
    public List<SeltarixSession> getSessionsExceptSource() {
        List<SeltarixSession> list = new ArrayList<>(sessions);
        if (hasFloorSession()) {
            // Removes the first element that equals the floor session, using
            // SeltarixSession.equals.
            list.remove(getFloorSession());
        }
        return list;
    }

    /**
     * Removes the first element equal to session from that result. A session that is not present
     * leaves it unchanged.
     */
    public List<SeltarixSession> getSessionsExceptSourceAnd(SeltarixSession session) {
        List<SeltarixSession> list = getSessionsExceptSource();
        list.remove(session);
        return list;
    }

    public List<SeltarixSession> getSessionsExcept(SeltarixSession session) {
        List<SeltarixSession> list = new ArrayList<>(sessions);
        list.remove(session);
        return list;
    }

    /**
     * Languages come out in session order and may repeat or be null.
     */
    public List<String> getLanguages() {
        List<SeltarixSession> sessions = getSessions();
        List<String> languages = new ArrayList<>(sessions.size());
        for (SeltarixSession session : sessions) {
            languages.add(session.getLanguage());
        }
        return languages;
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. A marker byte of 0x01 means a list
     * follows; any other value leaves sessions null.
     */
    protected Room(Parcel in) {
        userRole = (UserRole) in.readValue(UserRole.class.getClassLoader());
        event = (Event) in.readValue(Event.class.getClassLoader());
        if (in.readByte() == 0x01) {
            sessions = new ArrayList<>();
            in.readList(sessions, SeltarixSession.class.getClassLoader());
        } else {
            sessions = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not used. The order of writes here must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(userRole);
        dest.writeValue(event);
        if (sessions == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(sessions);
        }
    }

    public static final Parcelable.Creator<Room> CREATOR = new Parcelable.Creator<Room>() {
        @Override
        public Room createFromParcel(Parcel in) {
            return new Room(in);
        }

        @Override
        public Room[] newArray(int size) {
            return new Room[size];
        }
    };
}
