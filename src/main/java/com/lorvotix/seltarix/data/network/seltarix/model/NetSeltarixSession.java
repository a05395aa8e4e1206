/*
 * Holds one session of a room as received from the network and turns it into a SeltarixSession,
 * which ResponseRoom does once per session. toModel copies the id, floor flag and language code,
 * nests the converted TokBox info and capitalizes the language name. Mode and archive are only
 * exposed through getters.
 */
package com.lorvotix.seltarix.data.network.seltarix.model;

import com.lorvotix.seltarix.data.view.SeltarixSession;

import org.apache.commons.lang3.StringUtils;

public class NetSeltarixSession {

    private int id;
    private NetTokboxInfo tokbox;
    private String mode, language, languageCode;
    private boolean archive, isFloor;

    /**
     * tokbox must be non-null. StringUtils.capitalize upper-cases only the first character, so
     * "english" becomes "English" and null stays null.
     */
    public SeltarixSession toModel() {
        SeltarixSession session = new SeltarixSession();
        session.setId(id);
        session.setFloor(isFloor);
        session.setTokBoxInfo(tokbox.toModel());
        session.setLanguage(StringUtils.capitalize(language));
        session.setLanguageCode(languageCode);
        return session;
    }

    public int getId() {
        return id;
    }

    public String getMode() {
        return mode;
    }

    public boolean isArchive() {
        return archive;
    }

    public boolean isFloor() {
        return isFloor;
    }

    public NetTokboxInfo getTokbox() {
        return tokbox;
    }

    public String getLanguage() {
        return language;
    }

    public String getLanguageCode() {
        return languageCode;
    }
}
