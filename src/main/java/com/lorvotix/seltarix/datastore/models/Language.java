/*
 * Pairs a display name with a language code, passes the pair through Parcels and sorts by name.
 * The parcel holds name then code, the same order the constructor takes, which CREATOR relies on.
 * compareTo looks only at names, ignoring case, while equals and hashCode use both fields with
 * case. So compareTo returning 0, as for ("english", "en") and ("English", "en"), does not mean
 * equals.
 */
package com.lorvotix.seltarix.datastore.models;

import app.core.Checks;
import app.core.StringUtils;

import android.os.Parcel;
import android.os.Parcelable;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

@Instrumented
public final class Language implements Parcelable, Comparable {
    public final String code;
    public final String name;
    @NotNull
    public static final Parcelable.Creator<Language> CREATOR = new Parcelable.Creator<Language>() {
        @Override
        public Language createFromParcel(Parcel parcel) {
            // Name is read before code, as writeToParcel writes them.
            return new Language(parcel.readString(), parcel.readString());
        }

        @Override
        public Language[] newArray(int size) {
            return new Language[size];
        }
    };

    /**
     * Both values must be non-null, because hashCode dereferences them without null checks.
     */
    public Language(String name, String code) {
        Checks.checkNotNullParameter(name, "name");
        Checks.checkNotNullParameter(code, "code");
        this.name = name;
        this.code = code;
    }

    @Override
    public final int compareTo(Object obj) {
        // An argument that is not a Language throws ClassCastException here.
        Language language = (Language) obj;
        Checks.checkNotNullParameter(language, "other");
        String str = language.name;
        String str2 = this.name;
        Checks.checkNotNullParameter(str2, "<this>");
        Checks.checkNotNullParameter(str, "other");
        return str2.compareToIgnoreCase(str);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Language)) {
            return false;
        }
        Language language = (Language) obj;
        return Checks.areEqual(this.name, language.name) && Checks.areEqual(this.code, language.code);
    }

    @Override
    public final int hashCode() {
        // The result is 31 times the name hash plus the code hash: name "a" (97) and code "b" (98)
        // give 97 * 31 + 98 = 3105.
        return this.code.hashCode() + (this.name.hashCode() * 31);
    }

    @NotNull
    @Override
    public final String toString() {
        return StringUtils.concat("Language(name=", this.name, ", code=", this.code, ")");
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        Checks.checkNotNullParameter(parcel, "dest");
        parcel.writeString(this.name);
        parcel.writeString(this.code);
    }
}
