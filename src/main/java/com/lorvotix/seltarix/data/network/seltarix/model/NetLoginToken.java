/*
 * Maps the login token's type string to a UserRole, with the video permission deciding which
 * participant role is returned.
 */
package com.lorvotix.seltarix.data.network.seltarix.model;

import com.lorvotix.seltarix.data.view.UserRole;

public class NetLoginToken {

    private String type;

    /**
     * Matching is exact and case-sensitive, so a null or unknown type, such as "Floor", yields
     * null.
     */
    public UserRole toModel(boolean allowVideo) {
        if ("participant".equals(type)) {
            return allowVideo ? UserRole.PARTICIPANT_HAS_VIDEO : UserRole.PARTICIPANT_AUDIO_ONLY;
        }
        if ("interpreter".equals(type)) {
            return UserRole.INTERPRETER;
        }
        if ("floor".equals(type)) {
            return UserRole.SPEAKER;
        }
        if ("moderator".equals(type)) {
            return UserRole.MODERATOR;
        }
        return null;
    }
}
