package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvotix.seltarix.core.models.LanguageInfo;

import java.util.ArrayList;

/**
 * Parcelable creator of {@link LanguageInfo}, built with the type number its CREATOR passes. It
 * reads the fields back in the order LanguageInfo.writeToParcel writes them: code, name, local
 * names, AI flag, onlyTranslated, disabled, languageKey, autoVolumeEnabled.
 */
public final class LanguageInfoCreator implements Parcelable.Creator<LanguageInfo> {
    public final int kind;

    public LanguageInfoCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public LanguageInfo createFromParcel(Parcel parcel) {
        Checks.checkParameterNotNull(parcel, "parcel");
        String langCode = parcel.readString();
        String langName = parcel.readString();
        ArrayList<String> localNames = parcel.createStringArrayList();
        boolean aiLanguage = parcel.readInt() != 0;
        boolean onlyTranslated = parcel.readInt() != 0;
        boolean disabled = parcel.readInt() != 0;
        String languageKey = parcel.readString();
        boolean autoVolumeEnabled = parcel.readInt() != 0;
        return new LanguageInfo(langCode, langName, localNames, aiLanguage, onlyTranslated, disabled, languageKey,
                autoVolumeEnabled);
    }

    @Override
    public LanguageInfo[] newArray(int size) {
        return new LanguageInfo[size];
    }
}
