/*
 * Reads a room response holding an event, a login token and a list of sessions, and mapToModel
 * turns it into a Room. The event is converted first because its audience-video flag decides the
 * participant role taken from the login token. The sessions are then converted in order, and the
 * first floor session is moved to the front.
 */
package com.lorvotix.seltarix.data.network.seltarix.response;

import com.lorvotix.seltarix.data.network.seltarix.model.NetEvent;
import com.lorvotix.seltarix.data.network.seltarix.model.NetSeltarixSession;
import com.lorvotix.seltarix.data.network.seltarix.model.NetLoginToken;
import com.lorvotix.seltarix.data.view.Event;
import com.lorvotix.seltarix.data.view.SeltarixSession;
import com.lorvotix.seltarix.data.view.Room;
import com.lorvotix.seltarix.data.view.UserRole;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class ResponseRoom {

    private NetEvent event;
    private NetLoginToken loginToken;
    private List<NetSeltarixSession> sessions;

    /**
     * An RxJava Function, so callers can pass it straight to map. event and loginToken must be
     * non-null.
     */
    public static final Function<ResponseRoom, Room> mapToModel =
            room -> {

                Event event = room.event.toModel();
                UserRole userRole = room.loginToken.toModel(event.isAudienceVideoAllowed());
                List<SeltarixSession> sessionsModel = null;

                // A null or empty sessions list leaves sessionsModel null.
                if (room.sessions != null && room.sessions.size() != 0) {
                    sessionsModel = new ArrayList<>(room.sessions.size());

                    for (NetSeltarixSession nis : room.sessions) {
                        sessionsModel.add(nis.toModel());
                    }

                    // Move the floor session to the front of the list
                    if (!sessionsModel.get(0).isFloor()) {
                        // Only the first floor session found is moved, and the others keep their
                        // order. Example: [A, B(floor), C] becomes [B, A, C]. If no session is
                        // floor, the list is unchanged.
                        for (int j = 1; j < sessionsModel.size(); j++) {
                            if (sessionsModel.get(j).isFloor()) {
                                sessionsModel.add(0, sessionsModel.remove(j));
                                break;
                            }
                        }
                    }
                }


                return new Room(userRole, event, sessionsModel);
            };

    public NetLoginToken getLoginToken() {
        return loginToken;
    }

    public NetEvent getEvent() {
        return event;
    }

    public List<NetSeltarixSession> getSessions() {
        return sessions;
    }

    public static Function<ResponseRoom, Room> getMapToModel() {
        return mapToModel;
    }
}
