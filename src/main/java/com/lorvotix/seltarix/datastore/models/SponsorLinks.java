/*
 * Holds five optional sponsor strings as an immutable Parcelable value: a main image and URL,
 * portrait and landscape caption images, and a captions URL. The constructor stores them without
 * checks, writeToParcel and CREATOR move them as five strings in field order, and equals, hashCode
 * and toString each allow any field to be null.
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
public final class SponsorLinks implements Parcelable {
    /**
     * None of the five strings is checked, so any of them may be null; every method below copes
     * with that.
     */
    public final String sponsorMainImage;
    public final String sponsorMainURL;
    public final String sponsorCaptionsPortraitImage;
    public final String sponsorCaptionsLandscapeImage;
    public final String sponsorCaptionsURL;

    /**
     * Reads the five strings in the order writeToParcel writes them; a null that was written comes
     * back as null.
     */
    @NotNull
    public static final Parcelable.Creator<SponsorLinks> CREATOR = new Parcelable.Creator<SponsorLinks>() {
        @Override
        public SponsorLinks createFromParcel(Parcel parcel) {
            Checks.checkNotNullParameter(parcel, "parcel");
            return new SponsorLinks(parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString());
        }

        @Override
        public SponsorLinks[] newArray(int size) {
            return new SponsorLinks[size];
        }
    };

    /**
     * Any combination of nulls is accepted; an all-null instance is valid and hashes to 0.
     */
    public SponsorLinks(String sponsorMainImage, String sponsorMainURL, String sponsorCaptionsPortraitImage, String sponsorCaptionsLandscapeImage, String sponsorCaptionsURL) {
        this.sponsorMainImage = sponsorMainImage;
        this.sponsorMainURL = sponsorMainURL;
        this.sponsorCaptionsPortraitImage = sponsorCaptionsPortraitImage;
        this.sponsorCaptionsLandscapeImage = sponsorCaptionsLandscapeImage;
        this.sponsorCaptionsURL = sponsorCaptionsURL;
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SponsorLinks)) {
            return false;
        }
        SponsorLinks sponsorLinks = (SponsorLinks) obj;
        if (!Checks.areEqual(this.sponsorMainImage, sponsorLinks.sponsorMainImage)) {
            return false;
        }
        if (!Checks.areEqual(this.sponsorMainURL, sponsorLinks.sponsorMainURL)) {
            return false;
        }
        if (!Checks.areEqual(this.sponsorCaptionsPortraitImage, sponsorLinks.sponsorCaptionsPortraitImage)) {
            return false;
        }
        if (!Checks.areEqual(this.sponsorCaptionsLandscapeImage, sponsorLinks.sponsorCaptionsLandscapeImage)) {
            return false;
        }
        if (!Checks.areEqual(this.sponsorCaptionsURL, sponsorLinks.sponsorCaptionsURL)) {
            return false;
        }
        return true;
    }

    /**
     * Uses the usual 31-multiplier chain with 0 for null: all five null give 0, and with only
     * sponsorCaptionsURL set to "a" the result is 97, since that field is added last with no
     * further multiply.
     */
    public int hashCode() {
        String mainImage = this.sponsorMainImage;
        // Holds the last field's hash and stays 0 when sponsorCaptionsURL is null.
        int lastHash = 0;
        int hashCode = (mainImage == null ? 0 : mainImage.hashCode()) * 31;
        String mainUrl = this.sponsorMainURL;
        int hashCode2 = (hashCode + (mainUrl == null ? 0 : mainUrl.hashCode())) * 31;
        String portraitImage = this.sponsorCaptionsPortraitImage;
        int hashCode3 = (hashCode2 + (portraitImage == null ? 0 : portraitImage.hashCode())) * 31;
        String landscapeImage = this.sponsorCaptionsLandscapeImage;
        int hashCode4 = (hashCode3 + (landscapeImage == null ? 0 : landscapeImage.hashCode())) * 31;
        String captionsUrl = this.sponsorCaptionsURL;
        if (captionsUrl != null) {
            lastHash = captionsUrl.hashCode();
        }
        return hashCode4 + lastHash;
    }

    /**
     * Builds the text in three StringUtils steps that continue one builder, in declaration order.
     */
    @NotNull
    public String toString() {
        StringBuilder builder = StringUtils.concatToBuilder("SponsorLinks(sponsorMainImage=", this.sponsorMainImage, ", sponsorMainURL=", this.sponsorMainURL, ", sponsorCaptionsPortraitImage=");
        StringUtils.appendAll(builder, this.sponsorCaptionsPortraitImage, ", sponsorCaptionsLandscapeImage=", this.sponsorCaptionsLandscapeImage, ", sponsorCaptionsURL=");
        return StringUtils.concat(builder, this.sponsorCaptionsURL, ")");
    }

    /**
     * Positions must match CREATOR: since all five fields are strings, swapping two writes would
     * silently swap two fields rather than fail.
     */
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        Checks.checkNotNullParameter(parcel, "dest");
        parcel.writeString(this.sponsorMainImage);
        parcel.writeString(this.sponsorMainURL);
        parcel.writeString(this.sponsorCaptionsPortraitImage);
        parcel.writeString(this.sponsorCaptionsLandscapeImage);
        parcel.writeString(this.sponsorCaptionsURL);
    }
}
