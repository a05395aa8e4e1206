/*
 * Holds a required role and link pair as an immutable Parcelable value. writeToParcel sends role
 * and then link, CREATOR reads them back in that order through the checking constructor, and
 * equals and hashCode use both fields.
 */
package com.lorvotix.seltarix.datastore.models;

import app.core.Checks;
import app.core.StringUtils;

import android.os.Parcel;
import android.os.Parcelable;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Instrumented
public final class Survey implements Parcelable {
    @NotNull
    public final String role;
    @NotNull
    public final String link;

    /**
     * Strings read from the parcel still go through the constructor's checks on role and link
     * instead of being stored directly.
     */
    @NotNull
    public static final Parcelable.Creator<Survey> CREATOR = new Parcelable.Creator<Survey>() {
        @Override
        public Survey createFromParcel(Parcel parcel) {
            Checks.checkNotNullParameter(parcel, "parcel");
            return new Survey(parcel.readString(), parcel.readString());
        }

        @Override
        public Survey[] newArray(int size) {
            return new Survey[size];
        }
    };

    /**
     * Both fields are required and go through Checks.checkNotNullParameter before being stored.
     */
    public Survey(@NotNull String role, @NotNull String link) {
        Checks.checkNotNullParameter(role, "role");
        Checks.checkNotNullParameter(link, "link");
        this.role = role;
        this.link = link;
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Survey)) {
            return false;
        }
        Survey survey = (Survey) obj;
        if (!Checks.areEqual(this.role, survey.role)) {
            return false;
        }
        if (!Checks.areEqual(this.link, survey.link)) {
            return false;
        }
        return true;
    }

    /**
     * role's hash times 31 plus link's hash: for role "a" and link "b" that is 97 * 31 + 98 =
     * 3105. Both fields are non-null, so no null guard is needed.
     */
    public int hashCode() {
        return this.link.hashCode() + (this.role.hashCode() * 31);
    }

    @NotNull
    public String toString() {
        return StringUtils.concat("Survey(role=", this.role, ", link=", this.link, ")");
    }

    /**
     * role first, then link, the order CREATOR reads them in.
     */
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        Checks.checkNotNullParameter(parcel, "dest");
        parcel.writeString(this.role);
        parcel.writeString(this.link);
    }
}
