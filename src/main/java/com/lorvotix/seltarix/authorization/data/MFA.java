package com.lorvotix.seltarix.authorization.data;

/**
 * The event's MFA method, as the server names it (mfaAllowedMethod).
 */
public enum MFA {
    NONE,
    EMAIL,
    PHONE,
    BOTH
}
