/*
 * Describes one language's endpoint: a required language code and mode, an optional url and
 * maxDelay, and a ttsEnabled flag. It round-trips through a Parcel as three strings, a flagged
 * double and one int for the flag, with writeToParcel and createFromParcel using the same order.
 * Sorting uses the language code ignoring case, while equals and hashCode use all five fields.
 */
package com.lorvotix.seltarix.datastore.models;

import app.core.Checks;
import app.core.HashUtils;
import app.core.StringUtils;

import android.os.Parcel;
import android.os.Parcelable;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

@Instrumented
public final class LanguageEndpoints implements Parcelable, Comparable {

    @NotNull
    public static final Parcelable.Creator<LanguageEndpoints> CREATOR = new Parcelable.Creator<LanguageEndpoints>() {
        @Override
        public LanguageEndpoints createFromParcel(Parcel parcel) {
            // Java evaluates arguments left to right, so the three strings, the maxDelay flag and
            // double, and the ttsEnabled int are read in writeToParcel's order. After the strings,
            // a null maxDelay with ttsEnabled true reads [0, 1], and a maxDelay of 2.5 reads [1,
            // 2.5, 1].
            return new LanguageEndpoints(parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readInt() != 0 ? Double.valueOf(parcel.readDouble()) : null, parcel.readInt() != 0);
        }

        @Override
        public LanguageEndpoints[] newArray(int size) {
            return new LanguageEndpoints[size];
        }
    };
    public final String languageCode;
    public final String url;
    public final String mode;
    public final Double maxDelay;
    public final boolean ttsEnabled;

    /**
     * Only languageCode and mode are checked, so url and maxDelay may be null; hashCode
     * dereferences languageCode without a check.
     */
    public LanguageEndpoints(String languageCode, String url, String mode, Double maxDelay, boolean ttsEnabled) {
        Checks.checkNotNullParameter(languageCode, "languageCode");
        Checks.checkNotNullParameter(mode, "mode");
        this.languageCode = languageCode;
        this.url = url;
        this.mode = mode;
        this.maxDelay = maxDelay;
        this.ttsEnabled = ttsEnabled;
    }

    @Override
    public final int compareTo(Object obj) {
        // Orders by languageCode alone, ignoring case, so "EN" and "en" compare as 0 even when
        // url, mode or the other fields differ.
        LanguageEndpoints languageEndpoints = (LanguageEndpoints) obj;
        Checks.checkNotNullParameter(languageEndpoints, "other");
        String str = languageEndpoints.languageCode;
        String str2 = this.languageCode;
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
        if (!(obj instanceof LanguageEndpoints)) {
            return false;
        }
        LanguageEndpoints languageEndpoints = (LanguageEndpoints) obj;
        return Checks.areEqual(this.languageCode, languageEndpoints.languageCode) && Checks.areEqual(this.url, languageEndpoints.url) && Checks.areEqual(this.mode, languageEndpoints.mode) && Checks.areEqual(this.maxDelay, languageEndpoints.maxDelay) && this.ttsEnabled == languageEndpoints.ttsEnabled;
    }

    @Override
    public final int hashCode() {
        // Folds in languageCode, then url (0 if null), then mode through HashUtils.stringHash,
        // then maxDelay (0 if null), multiplying by 31 between steps. It then adds
        // Boolean.hashCode(ttsEnabled), which is 1231 for true and 1237 for false.
        int hashCode = this.languageCode.hashCode() * 31;
        String str = this.url;
        int hash = HashUtils.stringHash(this.mode, (hashCode + (str == null ? 0 : str.hashCode())) * 31, 31);
        Double d = this.maxDelay;
        return Boolean.hashCode(this.ttsEnabled) + ((hash + (d != null ? d.hashCode() : 0)) * 31);
    }

    @NotNull
    @Override
    public final String toString() {
        StringBuilder sb = StringUtils.concatToBuilder("LanguageEndpoints(languageCode=", this.languageCode, ", url=", this.url, ", mode=");
        sb.append(this.mode);
        sb.append(", maxDelay=");
        sb.append(this.maxDelay);
        sb.append(", ttsEnabled=");
        return StringUtils.concat(sb, this.ttsEnabled, ")");
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        Checks.checkNotNullParameter(parcel, "dest");
        parcel.writeString(this.languageCode);
        parcel.writeString(this.url);
        parcel.writeString(this.mode);
        Double d = this.maxDelay;
        if (d == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeDouble(d.doubleValue());
        }
        // ttsEnabled is primitive, so it takes one int with no presence flag, and the reader
        // treats any nonzero value as true.
        parcel.writeInt(this.ttsEnabled ? 1 : 0);
    }
}
