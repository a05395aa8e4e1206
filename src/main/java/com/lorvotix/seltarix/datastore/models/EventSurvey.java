/*
 * Wraps an optional list of Survey objects as a Parcelable. The parcel holds a presence flag, then
 * the count and each Survey written by its own writeToParcel. createFromParcel reads the same
 * order back using Survey.CREATOR. equals, hashCode and toString all defer to the list.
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
public final class EventSurvey implements Parcelable {

    @NotNull
    public static final Parcelable.Creator<EventSurvey> CREATOR = new Parcelable.Creator<EventSurvey>() {
        @Override
        public EventSurvey createFromParcel(Parcel parcel) {
            // A 0 flag means no list; otherwise the size and then each survey.
            if (parcel.readInt() == 0) {
                // A 0 flag gives a null list, while a flag of 1 with count 0 gives an empty list,
                // so the two stay distinct across a round trip.
                return new EventSurvey(null);
            }
            int count = parcel.readInt();
            ArrayList<Survey> surveys = new ArrayList<>(count);
            for (int index = 0; index != count; ++index) {
                surveys.add(Survey.CREATOR.createFromParcel(parcel));
            }
            return new EventSurvey(surveys);
        }

        @Override
        public EventSurvey[] newArray(int size) {
            return new EventSurvey[size];
        }
    };
    public final List<Survey> surveys;

    /**
     * Takes a raw ArrayList and keeps the reference as given; null is allowed.
     */
    public EventSurvey(ArrayList arrayList) {
        this.surveys = arrayList;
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
        if (!(obj instanceof EventSurvey)) {
            return false;
        }
        EventSurvey eventSurvey = (EventSurvey) obj;
        return Checks.areEqual(this.surveys, eventSurvey.surveys);
    }

    @Override
    public final int hashCode() {
        // A null list hashes to 0, while an empty list hashes to 1 through List.hashCode.
        List<Survey> list = this.surveys;
        if (list == null) {
            return 0;
        }
        return list.hashCode();
    }

    @NotNull
    @Override
    public final String toString() {
        return "EventSurvey(surveys=" + this.surveys + ")";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        Checks.checkNotNullParameter(parcel, "dest");
        List<Survey> list = this.surveys;
        if (list == null) {
            parcel.writeInt(0);
            return;
        }
        // Two surveys write [1, 2, survey fields, survey fields]. The count must come before the
        // loop because the reader sizes its own loop from it.
        parcel.writeInt(1);
        parcel.writeInt(list.size());
        for (Survey survey : list) {
            survey.writeToParcel(parcel, i);
        }
    }
}
