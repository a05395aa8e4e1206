/*
 * Declares two error-code constants, NONE and CAPTIONING, with no attached data.
 */
package com.lorvotix.seltarix.authorization.interaction.vm;

public enum ErrorCodes {
    NONE, CAPTIONING
}
