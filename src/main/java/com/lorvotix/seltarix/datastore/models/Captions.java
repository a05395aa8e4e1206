/*
 * Holds a set of caption settings and carries them between Android components as a Parcelable.
 * writeToParcel and CREATOR.createFromParcel share one layout, so any field that is added, removed
 * or reordered must change on both sides. The layout is six presence-flagged Booleans, the roles
 * list, a flagged maxDelay, two flagged typed lists, then floorLanguage and floorLanguages. Any
 * field may be null, and equals, hashCode and toString cover all twelve fields.
 */
package com.lorvotix.seltarix.datastore.models;

import app.core.Checks;

import android.os.Parcel;
import android.os.Parcelable;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

@Instrumented
public final class Captions implements Parcelable {

    @NotNull
    public static final Parcelable.Creator<Captions> CREATOR = new Parcelable.Creator<Captions>() {
        @Override
        public Captions createFromParcel(Parcel parcel) {
            // Six flagged Booleans, the roles, a flagged Double, two flagged lists (size then
            // elements), the floor language and the floor language list, in writeToParcel's order.
            Boolean enablePartials = parcel.readInt() != 0 ? Boolean.valueOf(parcel.readInt() != 0) : null;
            // Each flag decides whether a second int follows: null takes one int [0], true takes
            // [1, 1] and false takes [1, 0]. A flag read out of step shifts every later value.
            Boolean diarization = parcel.readInt() != 0 ? Boolean.valueOf(parcel.readInt() != 0) : null;
            Boolean profanityFilter = parcel.readInt() != 0 ? Boolean.valueOf(parcel.readInt() != 0) : null;
            Boolean manualFloorLanguageSelection = parcel.readInt() != 0 ? Boolean.valueOf(parcel.readInt() != 0) : null;
            Boolean dictionaryCreationTool = parcel.readInt() != 0 ? Boolean.valueOf(parcel.readInt() != 0) : null;
            Boolean showFloorCaptions = parcel.readInt() != 0 ? Boolean.valueOf(parcel.readInt() != 0) : null;
            // Pairs with writeStringList. Parcel writes a null list as a -1 length and
            // createStringArrayList returns null for it, so roles keeps null apart from empty.
            ArrayList<String> roles = parcel.createStringArrayList();
            // The flag comes first, then the double: a maxDelay of 2.5 reads as [1, 2.5].
            Double maxDelay = parcel.readInt() != 0 ? Double.valueOf(parcel.readDouble()) : null;
            ArrayList<Language> languageNames = null;
            // Flag 0 leaves the list null. Flag 1 reads a count and then that many Languages, each
            // as name then code, so two entries read [1, 2, name, code, name, code]. A count of 0
            // gives an empty list, not null.
            if (parcel.readInt() != 0) {
                int count = parcel.readInt();
                languageNames = new ArrayList<>(count);
                for (int index = 0; index != count; ++index) {
                    languageNames.add(Language.CREATOR.createFromParcel(parcel));
                }
            }
            // Uses the same flag and count scheme, and each LanguageEndpoints entry consumes its
            // own fields in turn, so its layout sits nested inside this one.
            ArrayList<LanguageEndpoints> languageEndpoints = null;
            if (parcel.readInt() != 0) {
                int count = parcel.readInt();
                languageEndpoints = new ArrayList<>(count);
                for (int index = 0; index != count; ++index) {
                    languageEndpoints.add(LanguageEndpoints.CREATOR.createFromParcel(parcel));
                }
            }
            // readString returns null where writeString was given null, so floorLanguage needs no
            // flag of its own.
            String floorLanguage = parcel.readString();
            ArrayList<String> floorLanguages = parcel.createStringArrayList();
            // The arguments follow the constructor's order, which differs from the field
            // declaration order below.
            return new Captions(enablePartials, diarization, profanityFilter, manualFloorLanguageSelection,
                    dictionaryCreationTool, showFloorCaptions, roles, maxDelay, languageNames, languageEndpoints,
                    floorLanguage, floorLanguages);
        }

        @Override
        public Captions[] newArray(int size) {
            return new Captions[size];
        }
    };
    /**
     * All fields are public, final and nullable, and the constructor stores the given list
     * references without copying them.
     */
    public final Double maxDelay;
    public final List<Language> languageNames;
    public final List<LanguageEndpoints> languageEndpoints;
    public final List<String> roles;
    public final String floorLanguage;
    public final List<String> floorLanguages;
    public final Boolean enablePartials;
    public final Boolean diarization;
    public final Boolean profanityFilter;
    public final Boolean manualFloorLanguageSelection;
    public final Boolean dictionaryCreationTool;
    public final Boolean showFloorCaptions;

    /**
     * No argument is checked, so any of the twelve may be null. languageNames and
     * languageEndpoints must be ArrayList, as CREATOR builds them.
     */
    public Captions(Boolean enablePartials, Boolean diarization, Boolean profanityFilter,
            Boolean manualFloorLanguageSelection, Boolean dictionaryCreationTool, Boolean showFloorCaptions,
            List<String> roles, Double maxDelay, ArrayList<Language> languageNames,
            ArrayList<LanguageEndpoints> languageEndpoints, String floorLanguage, List<String> floorLanguages) {
        this.enablePartials = enablePartials;
        this.diarization = diarization;
        this.profanityFilter = profanityFilter;
        this.manualFloorLanguageSelection = manualFloorLanguageSelection;
        this.dictionaryCreationTool = dictionaryCreationTool;
        this.showFloorCaptions = showFloorCaptions;
        this.roles = roles;
        this.maxDelay = maxDelay;
        this.languageNames = languageNames;
        this.languageEndpoints = languageEndpoints;
        this.floorLanguage = floorLanguage;
        this.floorLanguages = floorLanguages;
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
        if (!(obj instanceof Captions)) {
            return false;
        }
        Captions captions = (Captions) obj;
        return Checks.areEqual(this.enablePartials, captions.enablePartials)
                && Checks.areEqual(this.diarization, captions.diarization)
                && Checks.areEqual(this.profanityFilter, captions.profanityFilter)
                && Checks.areEqual(this.manualFloorLanguageSelection, captions.manualFloorLanguageSelection)
                && Checks.areEqual(this.dictionaryCreationTool, captions.dictionaryCreationTool)
                && Checks.areEqual(this.showFloorCaptions, captions.showFloorCaptions)
                && Checks.areEqual(this.roles, captions.roles)
                && Checks.areEqual(this.maxDelay, captions.maxDelay)
                && Checks.areEqual(this.languageNames, captions.languageNames)
                && Checks.areEqual(this.languageEndpoints, captions.languageEndpoints)
                && Checks.areEqual(this.floorLanguage, captions.floorLanguage)
                && Checks.areEqual(this.floorLanguages, captions.floorLanguages);
    }

    @Override
    public final int hashCode() {
        // Folds the fields in constructor order and multiplies by 31 after each, with a null field
        // adding 0. With every field null the result is 0. With only floorLanguages set to an
        // empty list it is 1, the empty List's hash. Sums wrap on int overflow.
        int hash = (this.enablePartials == null ? 0 : this.enablePartials.hashCode()) * 31;
        hash = (hash + (this.diarization == null ? 0 : this.diarization.hashCode())) * 31;
        hash = (hash + (this.profanityFilter == null ? 0 : this.profanityFilter.hashCode())) * 31;
        hash = (hash + (this.manualFloorLanguageSelection == null ? 0 : this.manualFloorLanguageSelection.hashCode())) * 31;
        hash = (hash + (this.dictionaryCreationTool == null ? 0 : this.dictionaryCreationTool.hashCode())) * 31;
        hash = (hash + (this.showFloorCaptions == null ? 0 : this.showFloorCaptions.hashCode())) * 31;
        hash = (hash + (this.roles == null ? 0 : this.roles.hashCode())) * 31;
        hash = (hash + (this.maxDelay == null ? 0 : this.maxDelay.hashCode())) * 31;
        hash = (hash + (this.languageNames == null ? 0 : this.languageNames.hashCode())) * 31;
        hash = (hash + (this.languageEndpoints == null ? 0 : this.languageEndpoints.hashCode())) * 31;
        hash = (hash + (this.floorLanguage == null ? 0 : this.floorLanguage.hashCode())) * 31;
        return hash + (this.floorLanguages == null ? 0 : this.floorLanguages.hashCode());
    }

    @NotNull
    @Override
    public final String toString() {
        // Lists and Booleans print through their own toString, and null fields print as null.
        return "Captions(enablePartials=" + this.enablePartials + ", diarization=" + this.diarization
                + ", profanityFilter=" + this.profanityFilter
                + ", manualFloorLanguageSelection=" + this.manualFloorLanguageSelection
                + ", dictionaryCreationTool=" + this.dictionaryCreationTool
                + ", showFloorCaptions=" + this.showFloorCaptions + ", roles=" + this.roles
                + ", maxDelay=" + this.maxDelay + ", languageNames=" + this.languageNames
                + ", languageEndpoints=" + this.languageEndpoints + ", floorLanguage=" + this.floorLanguage
                + ", floorLanguages=" + this.floorLanguages + ")";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The flags argument i is passed on unchanged to each nested Language and
        // LanguageEndpoints write.
        Checks.checkNotNullParameter(parcel, "dest");
        // Nullable values are written as a presence flag followed by the value
        Boolean b = this.enablePartials;
        // A null writes only the 0 flag, so the reader must not consume a value after it.
        if (b == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(b.booleanValue() ? 1 : 0);
        }
        Boolean b2 = this.diarization;
        if (b2 == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(b2.booleanValue() ? 1 : 0);
        }
        Boolean b3 = this.profanityFilter;
        if (b3 == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(b3.booleanValue() ? 1 : 0);
        }
        Boolean b4 = this.manualFloorLanguageSelection;
        if (b4 == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(b4.booleanValue() ? 1 : 0);
        }
        Boolean b5 = this.dictionaryCreationTool;
        if (b5 == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(b5.booleanValue() ? 1 : 0);
        }
        Boolean b6 = this.showFloorCaptions;
        if (b6 == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(b6.booleanValue() ? 1 : 0);
        }
        // roles sits between the Booleans and maxDelay on both sides, and writeStringList encodes
        // a null list itself.
        parcel.writeStringList(this.roles);
        Double d = this.maxDelay;
        if (d == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeDouble(d.doubleValue());
        }
        // Written as flag, size, then each Language inline with no per-element flag, so a null
        // element would throw NullPointerException at its writeToParcel.
        List<Language> names = this.languageNames;
        if (names == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(names.size());
            for (Language language : names) {
                language.writeToParcel(parcel, i);
            }
        }
        // Uses the same scheme as languageNames, with each entry writing its own fields.
        List<LanguageEndpoints> endpoints = this.languageEndpoints;
        if (endpoints == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(endpoints.size());
            for (LanguageEndpoints languageEndpoint : endpoints) {
                languageEndpoint.writeToParcel(parcel, i);
            }
        }
        // These two are written without flags because writeString and writeStringList encode null
        // themselves; createFromParcel reads them last.
        parcel.writeString(this.floorLanguage);
        parcel.writeStringList(this.floorLanguages);
    }
}
