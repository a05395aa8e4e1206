/*
 * Six data-free constants, whose ordinal order follows declaration with CAPTIONING first.
 */
package com.lorvotix.seltarix.main;

public enum LanguageUpdateState {
    CAPTIONING, INCOMING, OUTGOING, LANGUAGE_CAPTIONS, LANGUAGE, OUTGOING_INCOMING
}
