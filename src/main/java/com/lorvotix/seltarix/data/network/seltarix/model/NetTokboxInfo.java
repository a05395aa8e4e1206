/*
 * Holds the TokBox session id and token and wraps them into a view-layer TokBoxInfo through
 * toModel.
 */
package com.lorvotix.seltarix.data.network.seltarix.model;

import com.lorvotix.seltarix.data.view.TokBoxInfo;

public class NetTokboxInfo {

    private String sessionId;
    private String sessionToken;

    public String getSessionId() {
        return sessionId;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    /**
     * Creates a fresh TokBoxInfo on each call.
     */
    public TokBoxInfo toModel() {
        return new TokBoxInfo(sessionId, sessionToken);
    }
}
