/*
 * Value carrying a language change: a possibly null current LanguageInfo and a required list, with
 * equals, hashCode and toString all built over both fields.
 */
package app.core;

import com.lorvotix.seltarix.core.models.LanguageInfo;

import java.util.List;

public final class SpeakerLanguageChange extends BaseChange {
    public final LanguageInfo currentLanguageInfo;
    public final List<LanguageInfo> languageList;

    public SpeakerLanguageChange(LanguageInfo languageInfo, List<LanguageInfo> list) {
        super();
        // Only the list is checked; currentLanguageInfo may be null, which hashCode maps to 0.
        Checks.checkNotNullParameter(list, "languageList");
        this.currentLanguageInfo = languageInfo;
        this.languageList = list;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SpeakerLanguageChange)) {
            return false;
        }
        SpeakerLanguageChange speakerLanguageChange = (SpeakerLanguageChange) obj;
        return Checks.areEqual(this.currentLanguageInfo, speakerLanguageChange.currentLanguageInfo) && Checks.areEqual(this.languageList, speakerLanguageChange.languageList);
    }

    @Override
    public final int hashCode() {
        LanguageInfo languageInfo = this.currentLanguageInfo;
        // 31 times the current info's hash (0 when null) plus the list hash; a null current and an
        // empty list give 0 × 31 + 1 = 1.
        return this.languageList.hashCode() + ((languageInfo == null ? 0 : languageInfo.hashCode()) * 31);
    }

    @Override
    public final String toString() {
        return "SpeakerLanguageChange(currentLanguageInfo=" + this.currentLanguageInfo + ", languageList=" + this.languageList + ")";
    }
}
