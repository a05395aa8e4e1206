/*
 * Describes one selectable language as an immutable value that Gson can fill from the JSON keys
 * named in @SerializedName, and that Android passes between components as a Parcelable. Each
 * shorter constructor fills in the missing values and leads to the eight-argument constructor,
 * directly or through another one, so that constructor is the only place the fields are assigned.
 * equals, hashCode and toString cover all eight fields. writeToParcel writes them in the fixed
 * order that LanguageInfoCreator reads back.
 */
package com.lorvotix.seltarix.core.models;

import app.core.Checks;
import app.core.LanguageInfoCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.List;

import kotlin.collections.EmptyList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Instrumented
public final class LanguageInfo implements Parcelable {

    /**
     * The JSON key is AILanguage, not aiLanguage, and toString prints the same label.
     */
    @SerializedName("AILanguage")
    private final boolean aiLanguage;
    @SerializedName("langCode")
    @NotNull
    private final String langCode;
    @SerializedName("langName")
    @NotNull
    private final String langName;
    @SerializedName("localNames")
    @NotNull
    private final List<String> localNames;
    @SerializedName("onlyTranslated")
    private final boolean onlyTranslated;
    /**
     * A language with disabled=true is the "off" choice of a list: picking it turns the feature
     * off. isEnabled is its negation.
     */
    @SerializedName("disabled")
    private final boolean disabled;
    /**
     * Stays null unless a caller uses the four- or eight-argument constructor; hashCode counts a
     * null key as 0.
     */
    @SerializedName("languageKey")
    @Nullable
    private final String languageKey;
    /**
     * Only the eight-argument constructor can set this to true; every other constructor passes
     * false.
     */
    @SerializedName("autoVolumeEnabled")
    private final boolean autoVolumeEnabled;

    /**
     * The creator must read values back in the order writeToParcel writes them: code, name, list,
     * AI flag, onlyTranslated, disabled, languageKey, autoVolumeEnabled.
     */
    @NotNull
    public static final Creator<LanguageInfo> CREATOR = new LanguageInfoCreator(24);

    /**
     * Keeps the language enabled (disabled false), leaves languageKey null and sets
     * autoVolumeEnabled false.
     */
    public LanguageInfo(String langCode, String langName, List localNames, boolean aiLanguage, boolean onlyTranslated) {
        this(langCode, langName, localNames, aiLanguage, onlyTranslated, false, null, false);
    }

    public LanguageInfo(String langCode, String langName, List localNames, boolean aiLanguage, boolean onlyTranslated,
                        boolean disabled, @Nullable String languageKey, boolean autoVolumeEnabled) {
        Checks.checkParameter(langCode, "langCode");
        Checks.checkParameter(langName, "langName");
        Checks.checkParameter(localNames, "localNames");
        this.langCode = langCode;
        this.langName = langName;
        this.localNames = localNames;
        this.aiLanguage = aiLanguage;
        this.onlyTranslated = onlyTranslated;
        this.disabled = disabled;
        this.languageKey = languageKey;
        this.autoVolumeEnabled = autoVolumeEnabled;
    }

    /**
     * Builds an entry with no local names and neither the AI nor the translated-only flag;
     * disabled and languageKey are the only values the caller chooses.
     */
    public LanguageInfo(String langCode, String langName, boolean disabled, @Nullable String languageKey) {
        this(langCode, langName, EmptyList.INSTANCE, false, false, disabled, languageKey, false);
    }

    /**
     * Code and name only: no local names, not an AI language, not translated-only (the data
     * class's defaults, as the Kotlin callers' LanguageInfo("SRC", "source") use them).
     */
    public LanguageInfo(String langCode, String langName) {
        // Mask 12 sets both bits the next constructor tests: 12 & 4 = 4 swaps the null list for an
        // empty one, and 12 & 8 = 8 forces aiLanguage to false, so the null and false passed here
        // never reach the fields.
        this(12, langCode, langName, null, false);
    }

    // Bit 4 of the mask selects an empty list of local names, bit 8 turns the AI flag off.
    public LanguageInfo(int mask, String langCode, String langName, List localNames, boolean aiLanguage) {
        // When a bit is clear the given value passes through unchanged, so mask 0 keeps both the
        // list and the AI flag; onlyTranslated is false on this path whatever the mask.
        this(langCode, langName, (mask & 4) != 0 ? EmptyList.INSTANCE : localNames, (mask & 8) != 0 ? false : aiLanguage, false);
    }

    public final boolean isAILanguage() {
        return this.aiLanguage;
    }

    public final String getLangCode() {
        return this.langCode;
    }

    public final String getLangName() {
        return this.langName;
    }

    public final boolean isEnabled() {
        return !this.disabled;
    }

    @Nullable
    public final String getLanguageKey() {
        return this.languageKey;
    }

    public final boolean autoVolumeEnabled() {
        return this.autoVolumeEnabled;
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
        if (!(obj instanceof LanguageInfo)) {
            return false;
        }
        LanguageInfo languageInfo = (LanguageInfo) obj;
        if (!Checks.isEqual(this.langCode, languageInfo.langCode)) {
            return false;
        }
        if (!Checks.isEqual(this.langName, languageInfo.langName)) {
            return false;
        }
        if (!Checks.isEqual(this.localNames, languageInfo.localNames)) {
            return false;
        }
        if (this.aiLanguage != languageInfo.aiLanguage) {
            return false;
        }
        if (this.onlyTranslated != languageInfo.onlyTranslated) {
            return false;
        }
        if (this.disabled != languageInfo.disabled) {
            return false;
        }
        if (!Checks.isEqual(this.languageKey, languageInfo.languageKey)) {
            return false;
        }
        return this.autoVolumeEnabled == languageInfo.autoVolumeEnabled;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in the order equals checks them, multiplying by 31 before each
        // addition: ((code*31 + name)*31 + localNames)*31 + AI flag, times 31, plus
        // onlyTranslated. langCode, langName and localNames are dereferenced with no null test,
        // unlike languageKey.
        int result = Boolean.hashCode(this.onlyTranslated) + (((this.localNames.hashCode() + ((this.langCode.hashCode() * 31 + this.langName.hashCode()) * 31)) * 31 + Boolean.hashCode(this.aiLanguage)) * 31);
        result = result * 31 + Boolean.hashCode(this.disabled);
        result = result * 31 + (this.languageKey == null ? 0 : this.languageKey.hashCode());
        return result * 31 + Boolean.hashCode(this.autoVolumeEnabled);
    }

    /**
     * Returns the stored list object itself, not a copy.
     */
    public final List getLocalNames() {
        return this.localNames;
    }

    public final boolean isOnlyTranslated() {
        return this.onlyTranslated;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("LanguageInfo(langCode=").append(this.langCode).append(", langName=").append(this.langName).append(", localNames=");
        builder.append(this.localNames);
        builder.append(", AILanguage=");
        builder.append(this.aiLanguage);
        builder.append(", onlyTranslated=");
        builder.append(this.onlyTranslated);
        builder.append(", disabled=").append(this.disabled);
        builder.append(", languageKey=").append(this.languageKey);
        builder.append(", autoVolumeEnabled=").append(this.autoVolumeEnabled);
        return builder.append(")").toString();
    }

    /**
     * Booleans go out as ints 1 or 0, and languageKey may be written as null. A new field must be
     * added here and in LanguageInfoCreator at the same position.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        Checks.checkParameter(parcel, "dest");
        parcel.writeString(this.langCode);
        parcel.writeString(this.langName);
        parcel.writeStringList(this.localNames);
        parcel.writeInt(this.aiLanguage ? 1 : 0);
        parcel.writeInt(this.onlyTranslated ? 1 : 0);
        parcel.writeInt(this.disabled ? 1 : 0);
        parcel.writeString(this.languageKey);
        parcel.writeInt(this.autoVolumeEnabled ? 1 : 0);
    }
}
