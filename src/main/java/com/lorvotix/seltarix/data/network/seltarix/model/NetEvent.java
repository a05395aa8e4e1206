/*
 * Carries an event as received from the network and converts it into the view-layer Event through
 * toModel. The getters expose the raw values. toModel inverts the two disallow flags, lifts the
 * audience flags out of the nested MobileData and parses the mfa string with MFA.parse.
 */
package com.lorvotix.seltarix.data.network.seltarix.model;

import com.lorvotix.seltarix.data.view.Event;
import com.lorvotix.seltarix.data.view.MFA;

public class NetEvent {

    private int id;
    private String displayName, name, logo, mfa;
    private boolean mobileDisallow, mobileAudienceDisallow;
    private MobileData mobileData;

    /**
     * Builds a new Event on each call. mobileData must be non-null, since its fields are read
     * directly.
     */
    public Event toModel() {
        Event event = new Event();
        event.setId(id);
        event.setDisplayName(displayName);
        event.setName(name);
        event.setLogoUrl(logo);
        // The network sends prohibitions and the model stores permissions, so true here becomes
        // false there.
        event.setMobileUsersAllowed(!mobileDisallow);
        event.setMobileAudienceUsersAllowed(!mobileAudienceDisallow);
        event.setAudienceVideoAllowed(mobileData.allow_audience_video);
        event.setAudienceAutovolumeAllowed(mobileData.audience_access_to_auto_volume);
        event.setMfa(MFA.parse(mfa));
        return event;
    }

    public int getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getMfa() {
        return mfa;
    }

    public boolean isMobileDisallow() {
        return mobileDisallow;
    }

    public boolean isMobileAudienceDisallow() {
        return mobileAudienceDisallow;
    }

    public MobileData getMobileData() {
        return mobileData;
    }
}
