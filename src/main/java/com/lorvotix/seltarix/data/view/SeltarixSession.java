/*
 * Holds one session of a room: id, floor flag, display language, language code, TokBox connection
 * info and an RTMP transport that is set separately. NetSeltarixSession.toModel creates it and
 * sets every field except rtmpTransport. Room compares instances through equals when removing
 * sessions from its lists.
 */
package com.lorvotix.seltarix.data.view;

import com.lorvotix.seltarix.model.core.object.RtmpTransport;

import java.io.Serializable;
import java.util.Objects;

public class SeltarixSession implements Serializable {

    private int id;
    private boolean floor;
    private String language, languageCode;
    private TokBoxInfo tokBoxInfo;
    private RtmpTransport rtmpTransport;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isFloor() {
        return floor;
    }

    public void setFloor(boolean floor) {
        this.floor = floor;
    }

    public TokBoxInfo getTokBoxInfo() {
        return tokBoxInfo;
    }

    public void setTokBoxInfo(TokBoxInfo tokBoxInfo) {
        this.tokBoxInfo = tokBoxInfo;
    }

    public RtmpTransport getRtmpTransport() {
        return rtmpTransport;
    }

    public void setRtmpTransport(RtmpTransport rtmpTransport) {
        this.rtmpTransport = rtmpTransport;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    /**
     * Compares id, floor, TokBox info, RTMP transport and language code, but not language, so two
     * sessions that differ only in display name are equal. It requires the exact same class, so an
     * instance of a subclass never equals a SeltarixSession.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SeltarixSession that = (SeltarixSession) o;

        if (id != that.id) return false;
        if (floor != that.floor) return false;
        if (!Objects.equals(tokBoxInfo, that.tokBoxInfo)) return false;
        if (!Objects.equals(rtmpTransport, that.rtmpTransport)) return false;
        return Objects.equals(languageCode, that.languageCode);

    }

    /**
     * Combines the same five fields as equals with the usual multiply-by-31 scheme, so equal
     * sessions share a hash code. Null fields contribute 0.
     */
    @Override
    public int hashCode() {
        int result = id;
        result = 31 * result + (floor ? 1 : 0);
        result = 31 * result + (tokBoxInfo != null ? tokBoxInfo.hashCode() : 0);
        result = 31 * result + (rtmpTransport != null ? rtmpTransport.hashCode() : 0);
        result = 31 * result + (languageCode != null ? languageCode.hashCode() : 0);
        return result;
    }
}
