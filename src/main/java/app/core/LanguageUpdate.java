/*
 * Main-screen event pairing a LanguageUpdateState with a language code, both stored as given
 * without checks.
 */
package app.core;

import com.lorvotix.seltarix.main.LanguageUpdateState;

public final class LanguageUpdate extends MainScreenEvent {
    public final LanguageUpdateState state;
    public final String languageCode;

    public LanguageUpdate(LanguageUpdateState state, String languageCode) {
        this.state = state;
        this.languageCode = languageCode;
    }
}
