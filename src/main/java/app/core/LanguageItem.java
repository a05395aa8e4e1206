package app.core;

import com.lorvotix.seltarix.core.models.LanguageInfo;

/**
 * The incoming language the picker marks; a null languageInfo throws at construction.
 */
public final class LanguageItem extends SelectionState {
    public final LanguageInfo languageInfo;

    public LanguageItem(LanguageInfo languageInfo) {
        Checks.checkNotNullParameter(languageInfo, "languageInfo");
        this.languageInfo = languageInfo;
    }
}
