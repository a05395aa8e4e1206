/*
 * Copies the locales of a HintLocaleList into an EditorInfo's hintLocales, which an input method
 * may read as language hints. The shared EMPTY list maps to null instead of an empty LocaleList.
 */
package app.core;

import android.os.LocaleList;
import android.view.inputmethod.EditorInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public final class HintLocalesApplier {
   public static final HintLocalesApplier INSTANCE = new HintLocalesApplier();

   public final void setHintLocales(@NotNull EditorInfo outInAttrs, @NotNull HintLocaleList hintLocales) {
      HintLocaleList emptyList = HintLocaleList.EMPTY;
      // Equality with EMPTY, not the size, chooses null, so passing EMPTY overwrites any hints set
      // earlier on the same EditorInfo.
      if (Checks.areEqual(hintLocales, HintLocaleList.EMPTY)) {
         outInAttrs.hintLocales = null;
      } else {
         Collection destination = new ArrayList<>(CollectionExt.collectionSizeOrDefault(hintLocales, 10));
         Iterator iterator = hintLocales.iterator();

         while(iterator.hasNext()) {
            // Locales keep the list's iteration order, which LocaleList treats as priority order.
            destination.add(((HintLocale)iterator.next()).locale);
         }

         Locale[] locales = (Locale[])destination.toArray(new Locale[0]);
         Locale[] localesCopy = Arrays.copyOf(locales, locales.length);
         outInAttrs.hintLocales = new LocaleList(localesCopy);
      }

   }
}
