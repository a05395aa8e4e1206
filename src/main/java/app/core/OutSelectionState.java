package app.core;

import com.lorvotix.seltarix.core.models.LanguageInfo;

/**
 * The outgoing language the picker marks; a null languageInfo throws at construction.
 */
public final class OutSelectionState extends SelectionState {
    public final LanguageInfo languageInfo;

    public OutSelectionState(LanguageInfo languageInfo) {
        Checks.checkNotNullParameter(languageInfo, "languageInfo");
        this.languageInfo = languageInfo;
    }
}
