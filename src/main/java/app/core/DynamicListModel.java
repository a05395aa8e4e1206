/*
 * Immutable value pairing optional text with a required language. Equality and hashing use both
 * fields, so two instances match only when text (null included) and language are both equal.
 */
package app.core;

import com.lorvotix.seltarix.core.language.LanguageListModel;

public final class DynamicListModel {

    public final String text;

    public final LanguageListModel language;

    public DynamicListModel(String text, LanguageListModel language) {
        // language must not be null; text may be null.
        Checks.checkNotNullParameter(language, "language");
        this.text = text;
        this.language = language;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DynamicListModel)) return false;
        DynamicListModel dynamicListModel = (DynamicListModel) other;
        if (!Checks.areEqual(this.text, dynamicListModel.text)) return false;
        return Checks.areEqual(this.language, dynamicListModel.language);
    }

    public int hashCode() {
        // Hash is language's hash plus 31 times text's hash, with 0 for null text, consistent with
        // equals.
        return this.language.hashCode() + (this.text == null ? 0 : this.text.hashCode()) * 31;
    }

    public String toString() {
        return "DynamicListModel(text=" + this.text + ", language=" + this.language + ')';
    }
}
