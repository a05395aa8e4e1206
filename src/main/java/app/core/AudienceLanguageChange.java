/*
 * Immutable BaseChange that carries the audience's current language, which may be null, together
 * with the list of languages on offer. equals, hashCode and toString are all built from these two
 * fields. Two changes with the same current language and an equal list therefore compare equal and
 * hash alike.
 */
package app.core;

import com.lorvotix.seltarix.core.models.LanguageInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public final class AudienceLanguageChange extends BaseChange {
    /**
     * May be null, for example when no language is selected yet; equals and hashCode both allow
     * for that.
     */
    public final LanguageInfo currentLanguageInfo;
    public final List<LanguageInfo> languageList;

    public AudienceLanguageChange(@Nullable LanguageInfo languageInfo, @NotNull List<LanguageInfo> languageList) {
        this.currentLanguageInfo = languageInfo;
        this.languageList = languageList;
    }

    @Override // java.lang.Object
    public final boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AudienceLanguageChange)) {
            return false;
        }
        AudienceLanguageChange audienceLanguageChange = (AudienceLanguageChange) obj;
        if (!Checks.areEqual(this.currentLanguageInfo, audienceLanguageChange.currentLanguageInfo)) {
            return false;
        }
        return Checks.areEqual(this.languageList, audienceLanguageChange.languageList);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        LanguageInfo languageInfo = this.currentLanguageInfo;
        // A null current language hashes as 0, so the result is then just the list's hash.
        // Otherwise it is the language hash times 31 plus the list hash, which agrees with the
        // field-by-field equals.
        return ((languageInfo == null ? 0 : languageInfo.hashCode()) * 31) + this.languageList.hashCode();
    }

    @Override // java.lang.Object
    public final String toString() {
        return "AudienceLanguageChange(currentLanguageInfo=" + this.currentLanguageInfo + ", languageList=" + this.languageList + ")";
    }
}
