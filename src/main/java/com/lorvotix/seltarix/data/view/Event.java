/*
 * A mutable bean for one event: an id, three texts, four permission flags and the second-factor
 * mode, each read and written through its own getter and setter with no checks. Every field keeps
 * its Java default (0, null or false) until its setter runs.
 */
package com.lorvotix.seltarix.data.view;

import java.io.Serializable;

/**
 * The event a room belongs to, as NetEvent.toModel builds it. Serializable, because Room writes it
 * with Parcel.writeValue.
 */
public class Event implements Serializable {

    /**
     * No field is final, so a caller may change an event after building it.
     */
    private int id;
    private String displayName, name, logoUrl;
    /**
     * An event whose flags were never set reads as allowing none of these features, since a
     * boolean field starts false.
     */
    private boolean mobileUsersAllowed, mobileAudienceUsersAllowed;
    private boolean audienceVideoAllowed, audienceAutovolumeAllowed;
    /**
     * Null until setMfa runs, whereas MFA.parse turns a missing value into NONE; an enum is
     * serializable, so this field keeps the whole object serializable.
     */
    private MFA mfa;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public boolean isMobileUsersAllowed() {
        return mobileUsersAllowed;
    }

    public void setMobileUsersAllowed(boolean mobileUsersAllowed) {
        this.mobileUsersAllowed = mobileUsersAllowed;
    }

    public boolean isMobileAudienceUsersAllowed() {
        return mobileAudienceUsersAllowed;
    }

    public void setMobileAudienceUsersAllowed(boolean mobileAudienceUsersAllowed) {
        this.mobileAudienceUsersAllowed = mobileAudienceUsersAllowed;
    }

    public boolean isAudienceVideoAllowed() {
        return audienceVideoAllowed;
    }

    public void setAudienceVideoAllowed(boolean audienceVideoAllowed) {
        this.audienceVideoAllowed = audienceVideoAllowed;
    }

    public boolean isAudienceAutovolumeAllowed() {
        return audienceAutovolumeAllowed;
    }

    public void setAudienceAutovolumeAllowed(boolean audienceAutovolumeAllowed) {
        this.audienceAutovolumeAllowed = audienceAutovolumeAllowed;
    }

    public MFA getMfa() {
        return mfa;
    }

    public void setMfa(MFA mfa) {
        this.mfa = mfa;
    }
}
