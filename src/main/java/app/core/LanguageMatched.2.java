package app.core;

import com.lorvotix.seltarix.core.models.LanguageInfo;

/** Selection state for a language that was matched. */
public final class LanguageMatched extends SelectionState {

    public final LanguageInfo language;

    /**
     * No null check here. hashCode dereferences language, so a null language fails there.
     */
    public LanguageMatched(LanguageInfo language) {
        this.language = language;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LanguageMatched)) {
            return false;
        }
        LanguageMatched languageMatched = (LanguageMatched) other;
        // Equality depends only on the language, in line with hashCode.
        return Checks.areEqual(this.language, languageMatched.language);
    }

    @Override
    public final int hashCode() {
        return this.language.hashCode();
    }

    @Override
    public final String toString() {
        return "LanguageMatched(language=" + this.language + ")";
    }
}
