/*
 * Keeps per-user app state in three places: string and boolean values in a private
 * SharedPreferences file, a Room cached in memory and serialized to a private file, and main and
 * aux SeltarixSession values held only in memory. Setting either session or calling
 * setVideoDisplayMode pushes a new PreferenceState into the injected Subject, which
 * getStateObservable exposes. Building that state reads the room through getRoom, so a room must
 * already be set or loadable from the file before those setters run. The login token stays in
 * memory until savePrefsToken copies it into preferences, where getToken and setToken also work.
 */
package com.lorvotix.seltarix.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.lorvotix.seltarix.data.view.SeltarixSession;
import com.lorvotix.seltarix.data.view.Room;
import com.lorvotix.seltarix.model.core.object.VideoDisplayMode;
import com.lorvotix.seltarix.model.service.PreferenceState;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.Subject;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.inject.Singleton;

@Singleton
public class PreferenceBean {
    private static final String ROOM_FILE_NAME = "room_cache.tmp";
    private static final String PREFS_STRING = "com.lorvotix.seltarix.PREFS";
    private static final String PREFS_TOKEN = "PREFS_SELTARIX_TOKEN";
    private static final String PREFS_NAME = "PREFS_SELTARIX_NAME";
    private static final String PREFS_LAUNCH_TRIGGER = "PREFS_LAUNCH_TRIGGER";
    private static final String PREFS_UUID = "PREFS_UUID";
    private static final String PREFS_AUDIENCE_AV_ALLOWED = "audience_autovolume_enabled";
    private static final String PREFS_VIDEO_DISPLAY_MODE = "PREFS_VIDEO_DISPLAY_MODE";
    private final SharedPreferences preferences;
    private final Subject<PreferenceState> stateSubject;
    /**
     * This lives only in memory. It reaches preferences under PREFS_TOKEN only when savePrefsToken
     * is called.
     */
    private String loginToken;
    /**
     * getRoom fills this lazily. Null means the room has not been loaded yet, was cleared, or the
     * file read failed.
     */
    private Room room;
    private final Context context;
    private SeltarixSession currentMainSession;
    private SeltarixSession currentAuxSession;

    public PreferenceBean(Context context, Subject<PreferenceState> stateSubject) {
        preferences = context.getSharedPreferences(PREFS_STRING, Context.MODE_PRIVATE);
        this.stateSubject = stateSubject;
        this.context = context;
    }

    public Room getRoom() {
        // While room stays null, for example when the file is missing, every call reads the file
        // again.
        if (room == null) room = loadRoom();
        return room;
    }

    public void setRoom(Room room) {
        this.room = room;
        // The field changes at once but the file is rewritten later on the io scheduler, so for a
        // short time the file lags behind the field.
        saveRoomAsync(room);
    }

    private void saveRoomAsync(Room room) {
        Completable.fromAction(() -> {
            // The old file is deleted first, so a failed write leaves no file at all, and a later
            // loadRoom returns null.
            context.deleteFile(ROOM_FILE_NAME);

            // Room must be Serializable, or writeObject throws NotSerializableException. That
            // exception is caught just below, so the subscribe error callback never sees it.
            try (ObjectOutputStream oos = new ObjectOutputStream(context.openFileOutput(ROOM_FILE_NAME, Context.MODE_PRIVATE))) {
                oos.writeObject(room);
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("PreferenceBean", "Error while saving room info: " + e);
            }
        }).subscribeOn(Schedulers.io()).subscribe(() -> Log.i("PreferenceBean", "Room saved to file")
                , error -> Log.i("PreferenceBean", "Error while saving room info: " + error));
    }

    private Room loadRoom() {
        // A missing file, a corrupt stream or a class mismatch all end in null instead of an
        // exception.
        try (ObjectInputStream ois = new ObjectInputStream(context.openFileInput(ROOM_FILE_NAME))) {
            return (Room) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("PreferenceBean", "Error while saving room info: " + e);
            return null;
        }
    }

    public void clearRoom() {
        room = null;
        // The delete runs on the calling thread. A save queued just before by setRoom may still
        // run afterwards and write the file again.
        context.deleteFile(ROOM_FILE_NAME);
    }

    public SeltarixSession getCurrentMainSession() {
        return currentMainSession;
    }

    public SeltarixSession getCurrentAuxSession() {
        return currentAuxSession;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void savePrefsToken() {
        // apply updates the in-memory preferences at once and writes to disk in the background. A
        // null loginToken removes the key.
        preferences.edit().putString(PREFS_TOKEN, loginToken).apply();
    }

    public String getToken() {
        return preferences.getString(PREFS_TOKEN, null);
    }

    public void setToken(String token) {
        preferences.edit().putString(PREFS_TOKEN, token).apply();
    }

    public String getName() {
        return preferences.getString(PREFS_NAME, null);
    }

    public void setName(String name) {
        preferences.edit().putString(PREFS_NAME, name).apply();
    }

    public String getLaunchTrigger() {
        return preferences.getString(PREFS_LAUNCH_TRIGGER, null);
    }

    public void setLaunchTrigger(String launcher) {
        preferences.edit().putString(PREFS_LAUNCH_TRIGGER, launcher).apply();
    }

    public String getUuid() {
        return preferences.getString(PREFS_UUID, null);
    }

    public void setUuid(String uuid) {
        preferences.edit().putString(PREFS_UUID, uuid).apply();
    }

    public void setAudienceAutovolumeAllowed(boolean allowed) {
        preferences.edit().putBoolean(PREFS_AUDIENCE_AV_ALLOWED, allowed).apply();
    }

    public boolean isAudienceAutovolumeAllowed() {
        // This returns false until a value has been stored.
        return preferences.getBoolean(PREFS_AUDIENCE_AV_ALLOWED, false);
    }

    public void setCurrentMainSession(SeltarixSession currentMainSession) {
        this.currentMainSession = currentMainSession;
        // This emits even when the same session is set again.
        stateSubject.onNext(getPreferenceState());
    }

    public void setCurrentAuxSession(SeltarixSession currentAuxSession) {
        this.currentAuxSession = currentAuxSession;
        stateSubject.onNext(getPreferenceState());
    }

    public Observable<PreferenceState> getStateObservable() {
        return stateSubject;
    }

    /**
     * getRoom is called three times, but after the first call it returns the cached field unless
     * the load failed.
     */
    private PreferenceState getPreferenceState() {
        return new PreferenceState(
                getRoom().getUserRole(),
                getRoom().getSessions().size(),
                getRoom().hasFloorSession(),
                getCurrentMainSession(),
                getCurrentAuxSession(),
                getVideoDisplayMode()
        );
    }

    /**
     * The mode is stored without emitting, so subscribers keep the old mode until another setter
     * publishes state.
     */
    public void setVideoDisplayModeSilently(VideoDisplayMode mode) {
        preferences.edit().putString(PREFS_VIDEO_DISPLAY_MODE, mode.name()).apply();
    }

    public void setVideoDisplayMode(VideoDisplayMode mode) {
        preferences.edit().putString(PREFS_VIDEO_DISPLAY_MODE, mode.name()).apply();
        notifyPreferenceStateChanged();
    }

    public VideoDisplayMode getVideoDisplayMode() {
        String name = preferences.getString(PREFS_VIDEO_DISPLAY_MODE, null);
        // An unset value defaults to OUTGOING. valueOf throws IllegalArgumentException if the
        // stored name matches no constant.
        return name == null ? VideoDisplayMode.OUTGOING : VideoDisplayMode.valueOf(name);
    }

    private void notifyPreferenceStateChanged() {
        stateSubject.onNext(getPreferenceState());
    }
}
