/*
 * Immutable event that carries the current LanguageInfo, with value equality over that single
 * field.
 */
package app.core;

import com.lorvotix.seltarix.core.models.LanguageInfo;

public final class IncomingLanguageChange extends BaseChange {
    public final LanguageInfo languageInfo;

    public IncomingLanguageChange(LanguageInfo currentLanguageInfo) {
        super();
        // hashCode below dereferences languageInfo, so this constructor check keeps it from being
        // null.
        Checks.checkNotNullParameter(currentLanguageInfo, "currentLanguageInfo");
        languageInfo = currentLanguageInfo;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof IncomingLanguageChange)) return false;
        IncomingLanguageChange mo = (IncomingLanguageChange) other;
        if (!Checks.areEqual(languageInfo, mo.languageInfo)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return languageInfo.hashCode();
    }

    @Override
    public final String toString() {
        // The label says currentLanguageInfo, after the constructor parameter rather than the
        // field.
        return "IncomingLanguageChange(currentLanguageInfo=" + languageInfo + ")";
    }
}
