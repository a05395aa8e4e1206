/*
 * SelectionState carrying one LanguageInfo; equality, hash and text form depend only on that
 * language.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import com.lorvotix.seltarix.core.models.LanguageInfo;

public final class LanguageMatched extends SelectionState {
  public final LanguageInfo language;

  public LanguageMatched(LanguageInfo language) {
    this.language = language;
  }

  @Override
  public final String toString() {
    return "LanguageMatched(language=" + this.language + ")";
  }

  @Override
  public final int hashCode() {
    // Unlike equals, which compares through a null-tolerant helper, this throws
    // NullPointerException when language is null.
    return this.language.hashCode();
  }

  @Override
  public final boolean equals(Object that) {

    if (this == that) {
      return true;
    }

    if (!(that instanceof LanguageMatched)) {
      return false;
    } else {
      LanguageMatched other = (LanguageMatched) that;
      if (!Intrinsics.areEqual(this.language, other.language)) {
        return false;
      }
    }
    return true;
  }
}
