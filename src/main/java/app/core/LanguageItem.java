package app.core;

import kotlin.jvm.internal.Intrinsics;

import com.lorvotix.seltarix.core.models.LanguageInfo;

/**
 * An option wrapping one language; a null languageInfo throws at construction.
 */
public final class LanguageItem extends BaseOption {
    public final LanguageInfo languageInfo;

    public LanguageItem(LanguageInfo languageInfo) {
        Intrinsics.checkNotNullParameter(languageInfo, "languageInfo");
        this.languageInfo = languageInfo;
    }
}
