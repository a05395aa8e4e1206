/*
 * Orders languages by their langName values in natural order, for filterLanguages.
 */
package com.lorvotix.seltarix.main.ui.languages

class LanguageInfoComparator : Comparator<LanguageInfo> {
    override fun compare(first: LanguageInfo, second: LanguageInfo): Int {
        return compareValues(first.langName, second.langName)
    }
}
