/*
 * Parcelable value holding a language's code, name, local names and two flags, isAi and
 * onlyTranslated. equals, hashCode and toString all use the five fields. writeToParcel writes them
 * in the order code, name, localNames, isAi, onlyTranslated, with each flag as 1 or 0, so reading
 * must follow that same order.
 */
package com.lorvotix.seltarix.core.language;

import app.core.Checks;
import app.core.HashUtils;
import app.core.LanguageListModelCreator;
import app.core.RangeUtils;
import app.core.StringUtils;

import android.os.Parcel;
import android.os.Parcelable;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@Instrumented
public final class LanguageListModel implements Parcelable {
    
    public final String code;
    public final String name;
    public final List<String> localNames;
    public final boolean isAi;
    public final boolean onlyTranslated;
    @NotNull
    public static final Parcelable.Creator<LanguageListModel> CREATOR = new LanguageListModelCreator(25);

    /**
     * Always sets isAi to false. Bit 0x10 of mask forces onlyTranslated to false: mask 0x10 with
     * true gives false, while mask 0 keeps true.
     */
    public LanguageListModel(int mask, String code, String name, List localNames, boolean onlyTranslated) {
        this(code, name, localNames, false, (mask & 0x10) != 0 ? false : onlyTranslated);
    }

    public LanguageListModel(String code, String name, List localNames, boolean isAi, boolean onlyTranslated) {
        this.code = code;
        this.name = name;
        this.localNames = localNames;
        this.isAi = isAi;
        this.onlyTranslated = onlyTranslated;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof LanguageListModel))
            return false;
        LanguageListModel other = (LanguageListModel)obj;
        if (!Checks.areEqual(code, other.code))
            return false;
        if (!Checks.areEqual(name, other.name))
            return false;
        if (!Checks.areEqual(localNames, other.localNames))
            return false;
        if (isAi != other.isAi)
            return false;
        if (onlyTranslated != other.onlyTranslated)
            return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // A null field adds 0 instead of throwing. onlyTranslated is added last without a further
        // multiply by 31.
        int result = (code == null) ? 0 : code.hashCode();
        result = 31 * result + ((name == null) ? 0 : name.hashCode());
        result = 31 * result + ((localNames == null) ? 0 : localNames.hashCode());
        result = HashUtils.combineHash(31 * result, 31, isAi);
        result = result + Boolean.hashCode(onlyTranslated);
        return result;
    }

    @Override
    public final String toString() {
        StringBuilder sb = RangeUtils.startBuilder("LanguageListModel(code=", code, ", name=", name, ", localNames=");
        sb.append(localNames);
        sb.append(", isAi=");
        sb.append(isAi);
        sb.append(", onlyTranslated=");
        return StringUtils.finish(sb, onlyTranslated, ")");
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        Checks.checkNotNullParameter(dest, "dest");
        dest.writeString(code);
        dest.writeString(name);
        dest.writeStringList(localNames);
        // Each boolean is written as an int, 1 for true and 0 for false.
        dest.writeInt(isAi ? 1 : 0);
        dest.writeInt(onlyTranslated ? 1 : 0);
    }
}
