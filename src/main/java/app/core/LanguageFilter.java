package app.core;

import com.lorvotix.seltarix.core.models.LanguageInfo;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * Orders languages; kind 0 by language name alone, in String order (case-sensitive), as the
 * language sheet's LanguageInfoComparator does.
 */
public final class LanguageFilter implements Comparator<LanguageInfo> {
    public final int kind;

    public LanguageFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(LanguageInfo first, LanguageInfo second) {
        switch (this.kind) {
            default:
                return ComparisonsKt.compareValues(first.getLangName(), second.getLangName());
        }
    }
}
