package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvotix.seltarix.core.language.LanguageListModel;

import java.util.ArrayList;

/**
 * Parcelable creator of {@link LanguageListModel}, built with the type number its CREATOR passes. It
 * reads the fields back in the order LanguageListModel.writeToParcel writes them: code, name, local
 * names, AI flag, onlyTranslated.
 */
public final class LanguageListModelCreator implements Parcelable.Creator<LanguageListModel> {
    public final int kind;

    public LanguageListModelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public LanguageListModel createFromParcel(Parcel parcel) {
        Checks.checkParameterNotNull(parcel, "parcel");
        String code = parcel.readString();
        String name = parcel.readString();
        ArrayList<String> localNames = parcel.createStringArrayList();
        boolean isAi = parcel.readInt() != 0;
        boolean onlyTranslated = parcel.readInt() != 0;
        return new LanguageListModel(code, name, localNames, isAi, onlyTranslated);
    }

    @Override
    public LanguageListModel[] newArray(int size) {
        return new LanguageListModel[size];
    }
}
