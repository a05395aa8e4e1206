/*
 * Immutable record of a language code, a display name and an AI flag that Android can pass between
 * components as a Parcel. writeToParcel writes the code, then the name, then the flag as int 1 or
 * 0, and LanguageInfoCreator reads them back in that same order, so a field change must touch both
 * methods. equals, hashCode and toString cover all three fields, and both constructors pass
 * through the null checks of the three-argument one.
 */
package com.lorvotix.seltarix.main.ui.languages;

import app.core.Checks;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.os.Parcel;
import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;

public final class LanguageInfo implements Parcelable {
    @NotNull
    public static final Parcelable.Creator<LanguageInfo> CREATOR = new LanguageInfoCreator();
    public final String langCode;
    public final String langName;
    public final boolean aiLanguage;

    public LanguageInfo(String langCode, String langName, boolean aiLanguage) {
        Checks.checkNotNullParameter(langCode, "langCode");
        Checks.checkNotNullParameter(langName, "langName");
        this.langCode = langCode;
        this.langName = langName;
        this.aiLanguage = aiLanguage;
    }

    // Bit 4 of the mask selects the default value (false) for aiLanguage.
    public LanguageInfo(String langCode, String langName, boolean aiLanguage, int mask, DefaultConstructorMarker marker) {
        // With mask 4 the passed aiLanguage is ignored and false is stored; with mask 0, or any
        // mask without that bit, the passed value is kept.
        this(langCode, langName, (mask & 4) != 0 ? false : aiLanguage);
    }

    public final boolean isAiLanguage() {
        return aiLanguage;
    }

    public final String getLangCode() {
        return langCode;
    }

    public final String getLangName() {
        return langName;
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof LanguageInfo)) {
            return false;
        } else {
            LanguageInfo info = (LanguageInfo) other;
            if (!Checks.areEqual(this.langCode, info.langCode)) {
                return false;
            } else if (!Checks.areEqual(this.langName, info.langName)) {
                return false;
            } else {
                return this.aiLanguage == info.aiLanguage;
            }
        }
    }

    public int hashCode() {
        // Mixes the fields with multiplier 31, e.g. code hash 5, name hash 7 and aiLanguage true
        // give (5*31+7)*31+1 = 5023, so objects equal under equals share a hash.
        int result = (this.langCode.hashCode() * 31 + this.langName.hashCode()) * 31;
        int flag = aiLanguage ? 1 : 0;

        return result + flag;
    }

    public String toString() {
        return "LanguageInfo(langCode=" + this.langCode + ", langName=" + this.langName + ", AILanguage=" + this.aiLanguage + ")";
    }

    public void writeToParcel(@NotNull Parcel out, int flags) {
        Checks.checkNotNullParameter(out, "out");
        out.writeString(this.langCode);
        out.writeString(this.langName);
        out.writeInt(this.aiLanguage ? 1 : 0);
    }

    public static final class LanguageInfoCreator implements Creator<LanguageInfo> {
        @NotNull
        public final LanguageInfo createFromParcel(@NotNull Parcel parcel) {
            Checks.checkNotNullParameter(parcel, "parcel");
            // Java evaluates arguments left to right, so the two readString calls and the readInt
            // match the order writeToParcel used.
            return new LanguageInfo(parcel.readString(), parcel.readString(), parcel.readInt() != 0);
        }

        @NotNull
        public final LanguageInfo[] newArray(int size) {
            return new LanguageInfo[size];
        }
    }
}
