/*
 * Holds one entry of a room list: name, login name, password, token, event id, organisation name
 * and date, plus two monthly durations, two update stamps and the last pin. It travels between
 * Android components as a Parcelable: writeToParcel writes ten strings and two ints in
 * constructor-argument order, and the anonymous CREATOR reads them back in that same order
 * straight into the constructor. equals and hashCode cover all twelve fields, including the five
 * non-final ones (both durations, dateUpdated, captionUpdated and lastPin). Changing any of those
 * five after the object is placed in a hash-based collection therefore changes its hash and its
 * equality.
 */
package com.lorvotix.seltarix.core.roomlist;

import app.core.Checks;
import app.core.HashUtils;
import app.core.RangeUtils;

import android.os.Parcel;
import android.os.Parcelable;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

@Instrumented
public final class RoomListModel implements Parcelable {
    public final String date;
    public int currentMonthDuration;
    public String captionUpdated;
    @NotNull
    public static final Creator<RoomListModel> CREATOR = new Creator<RoomListModel>() {
        @Override
        public RoomListModel createFromParcel(Parcel parcel) {
            Checks.checkParameterNotNull(parcel, "parcel");
            // Each read consumes the next value, so the sequence must match writeToParcel exactly:
            // seven strings, then previousMonthDuration and currentMonthDuration as ints, then
            // dateUpdated, captionUpdated and lastPin. Swapping two reads of the same type would
            // put values in the wrong fields rather than fail.
            return new RoomListModel(parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readInt(),
                    parcel.readInt(), parcel.readString(), parcel.readString(),
                    parcel.readString());
        }

        @Override
        public RoomListModel[] newArray(int size) {
            return new RoomListModel[size];
        }
    };
    public final String loginName;
    public final String name;
    public int previousMonthDuration;
    public String dateUpdated;
    public String lastPin;
    public final String eventId;
    public final String password;
    public final String token;
    public final String organisationName;

    /**
     * Only the last three strings go through Checks.checkParameter. The first seven are taken as
     * given, and hashCode tests each of them for null.
     */
    public RoomListModel(String name, String loginName, String password, String token, String eventId, String organisationName, String date, int previousMonthDuration, int currentMonthDuration, String dateUpdated, String captionUpdated, String lastPin) {
        Checks.checkParameter(dateUpdated, "dateUpdated");
        Checks.checkParameter(captionUpdated, "captionUpdated");
        Checks.checkParameter(lastPin, "lastPin");
        this.name = name;
        this.loginName = loginName;
        this.password = password;
        this.token = token;
        this.eventId = eventId;
        this.organisationName = organisationName;
        this.date = date;
        this.previousMonthDuration = previousMonthDuration;
        this.currentMonthDuration = currentMonthDuration;
        this.dateUpdated = dateUpdated;
        this.captionUpdated = captionUpdated;
        this.lastPin = lastPin;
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
        if (!(obj instanceof RoomListModel)) {
            return false;
        }
        RoomListModel roomListModel = (RoomListModel) obj;
        if (!Checks.isEqual(this.name, roomListModel.name)) {
            return false;
        }
        if (!Checks.isEqual(this.loginName, roomListModel.loginName)) {
            return false;
        }
        if (!Checks.isEqual(this.password, roomListModel.password)) {
            return false;
        }
        if (!Checks.isEqual(this.token, roomListModel.token)) {
            return false;
        }
        if (!Checks.isEqual(this.eventId, roomListModel.eventId)) {
            return false;
        }
        if (!Checks.isEqual(this.organisationName, roomListModel.organisationName)) {
            return false;
        }
        if (!Checks.isEqual(this.date, roomListModel.date)) {
            return false;
        }
        if (this.previousMonthDuration != roomListModel.previousMonthDuration) {
            return false;
        }
        if (this.currentMonthDuration != roomListModel.currentMonthDuration) {
            return false;
        }
        if (!Checks.isEqual(this.dateUpdated, roomListModel.dateUpdated)) {
            return false;
        }
        if (!Checks.isEqual(this.captionUpdated, roomListModel.captionUpdated)) {
            return false;
        }
        return Checks.isEqual(this.lastPin, roomListModel.lastPin);
    }

    @Override
    public final int hashCode() {
        String nameValue = this.name;
        // Each nullable string adds 0 when it is null, and the running total is then multiplied by
        // 31. For example, a null name and loginName "a" (hash 97) give (0*31 + 97)*31 = 3007
        // before password is added.
        int hash1 = (nameValue == null ? 0 : nameValue.hashCode()) * 31;
        String loginNameValue = this.loginName;
        int hash2 = (hash1 + (loginNameValue == null ? 0 : loginNameValue.hashCode())) * 31;
        String passwordValue = this.password;
        int hash3 = (hash2 + (passwordValue == null ? 0 : passwordValue.hashCode())) * 31;
        String tokenValue = this.token;
        int hash4 = (hash3 + (tokenValue == null ? 0 : tokenValue.hashCode())) * 31;
        String eventIdValue = this.eventId;
        int hash5 = (hash4 + (eventIdValue == null ? 0 : eventIdValue.hashCode())) * 31;
        String organisationNameValue = this.organisationName;
        int hash6 = (hash5 + (organisationNameValue == null ? 0 : organisationNameValue.hashCode())) * 31;
        String dateValue = this.date;
        // Continues the chain from date. The two durations go through RangeUtils.hashInt, then
        // dateUpdated and captionUpdated go through HashUtils.stringHash, each call given the
        // running value and 31. lastPin's hash is added last, with no null test.
        return this.lastPin.hashCode() + HashUtils.stringHash(this.captionUpdated, HashUtils.stringHash(this.dateUpdated, RangeUtils.hashInt(this.currentMonthDuration, RangeUtils.hashInt(this.previousMonthDuration, (hash6 + (dateValue != null ? dateValue.hashCode() : 0)) * 31, 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        // The returned text includes the password and token values as stored.
        StringBuilder builder = RangeUtils.newBuilder("RoomListModel(name=", this.name, ", loginName=", this.loginName, ", password=");
        RangeUtils.appendAll(builder, this.password, ", token=", this.token, ", eventId=");
        RangeUtils.appendAll(builder, this.eventId, ", organisationName=", this.organisationName, ", date=");
        builder.append(this.date);
        builder.append(", previousMonthDuration=");
        builder.append(this.previousMonthDuration);
        builder.append(", currentMonthDuration=");
        builder.append(this.currentMonthDuration);
        builder.append(", dateUpdated=");
        builder.append(this.dateUpdated);
        builder.append(", captionUpdated=");
        return RangeUtils.appendAndBuild(builder, this.captionUpdated, ", lastPin=", this.lastPin, ")");
    }

    /**
     * Writes the fields in constructor-argument order, which CREATOR relies on to pass its reads
     * straight to the constructor. A new field must be added at the same position in both places.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        Checks.checkParameter(parcel, "dest");
        parcel.writeString(this.name);
        parcel.writeString(this.loginName);
        parcel.writeString(this.password);
        parcel.writeString(this.token);
        parcel.writeString(this.eventId);
        parcel.writeString(this.organisationName);
        parcel.writeString(this.date);
        parcel.writeInt(this.previousMonthDuration);
        parcel.writeInt(this.currentMonthDuration);
        parcel.writeString(this.dateUpdated);
        parcel.writeString(this.captionUpdated);
        parcel.writeString(this.lastPin);
    }
}
