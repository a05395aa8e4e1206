/*
 * Value object for an interpreter language change, holding the current language, the list of
 * languages and the incoming language. Equality, hashing and the text form all cover these three
 * fields. Only the list is checked for null; either language may be null.
 */
package app.core;

import com.lorvotix.seltarix.core.models.LanguageInfo;

import java.util.List;

public final class InterpreterLanguageChange extends BaseChange {
    public final List<LanguageInfo> languageList;
    public final LanguageInfo currentLanguageInfo;
    public final LanguageInfo incomingLanguageInfo;

    public InterpreterLanguageChange(
        LanguageInfo currentLanguageInfo,
        List languageList,
        LanguageInfo incomingLanguageInfo
    ) {
        super();
        // The list is rejected up front because hashCode calls languageList.hashCode() without a
        // null check.
        Checks.checkNotNullParameter(languageList, "languageList");
        this.currentLanguageInfo = currentLanguageInfo;
        this.languageList = languageList;
        this.incomingLanguageInfo = incomingLanguageInfo;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof InterpreterLanguageChange)) {
            return false;
        }
        InterpreterLanguageChange that = (InterpreterLanguageChange) other;
        if (!Checks.areEqual(currentLanguageInfo, that.currentLanguageInfo)) {
            return false;
        }
        if (!Checks.areEqual(languageList, that.languageList)) {
            return false;
        }
        if (!Checks.areEqual(incomingLanguageInfo, that.incomingLanguageInfo)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses the usual multiplier-31 scheme, with a null language contributing 0. For example,
        // current null, list hash 5 and incoming null give (0*31 + 5)*31 = 155.
        int result = currentLanguageInfo == null ? 0 : currentLanguageInfo.hashCode();
        int hashCode = result * 31;
        hashCode = (languageList.hashCode() + hashCode) * 31;
        if (incomingLanguageInfo != null) {
            hashCode += incomingLanguageInfo.hashCode();
        }
        return hashCode;
    }

    @Override
    public final String toString() {
        // The text produced starts with InterpreterOutgoingLanguageChange(, then lists the three
        // fields in this order; match on that text when searching logs.
        StringBuilder sb = new StringBuilder("InterpreterOutgoingLanguageChange(currentLanguageInfo=");
        sb.append(currentLanguageInfo).append(", languageList=").append(languageList)
            .append(", incomingLanguageInfo=").append(incomingLanguageInfo).append(")");
        return sb.toString();
    }
}
