/*
 * Holds one stream session for a language as an immutable Parcelable value: an int id, stream
 * session id and token, a Language, a floor flag, an optional secret key, a list of transport
 * values and an active flag. The two shorter constructors chain to the full one and default
 * transport to an empty list and isActive to true. withStreamSessionToken rebuilds a session
 * around a new token, writeToParcel and CREATOR share one flat layout, and equals and hashCode
 * both cover all eight fields in the same order.
 */
package com.lorvotix.seltarix.datastore.models;

import app.core.Checks;
import app.core.HashUtils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.List;

import kotlin.collections.EmptyList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * All fields are final, but transport holds the list it was given rather than a copy, so if that
 * list is mutable, later changes to it show through this session.
 */
@Instrumented
public final class ModelSession implements Parcelable {
    public final int id;
    @NotNull
    public final String streamSessionId;
    @NotNull
    public final String streamSessionToken;
    @NotNull
    public final Language language;
    public final boolean isFloor;
    /**
     * Nullable; writeString keeps a null through the parcel round trip.
     */
    @Nullable
    public final String secretKey;
    /**
     * Raw List whose elements go through Parcel.writeValue, so each one must be a type Parcel can
     * write, or writeToParcel throws.
     */
    @NotNull
    public final List transport;
    /**
     * Whether the session's channel is active. A session the backend lists is active; the short
     * constructors set true.
     */
    public final boolean isActive;

    @NotNull
    public static final Parcelable.Creator<ModelSession> CREATOR = new Parcelable.Creator<ModelSession>() {
        @Override
        public ModelSession createFromParcel(Parcel parcel) {
            Checks.checkNotNullParameter(parcel, "parcel");
            // Order: id, two stream strings, an inline Language, the floor flag, the secret key, then a
            // count of transport values, each carrying its own type tag, then the active flag.
            int id = parcel.readInt();
            String streamSessionId = parcel.readString();
            String streamSessionToken = parcel.readString();
            // Read inline with no presence marker, matching writeToParcel, which always writes it
            // because language is non-null.
            Language language = Language.CREATOR.createFromParcel(parcel);
            boolean isFloor = parcel.readInt() != 0;
            String secretKey = parcel.readString();
            // A negative count makes the ArrayList constructor throw; a count written by
            // writeToParcel is a list size, so it is never negative.
            int count = parcel.readInt();
            ArrayList transport = new ArrayList(count);
            for (int index = 0; index != count; ++index) {
                // readValue needs a class loader to rebuild Parcelable or Serializable entries;
                // ModelSession's own loader is used for that.
                transport.add(parcel.readValue(ModelSession.class.getClassLoader()));
            }
            boolean isActive = parcel.readInt() != 0;
            return new ModelSession(id, streamSessionId, streamSessionToken, language, isFloor, secretKey, transport, isActive);
        }

        @Override
        public ModelSession[] newArray(int size) {
            return new ModelSession[size];
        }
    };

    /**
     * Six-argument form: transport becomes Kotlin's shared empty list, and the next constructor
     * sets isActive to true.
     */
    public ModelSession(int id, @NotNull String streamSessionId, @NotNull String streamSessionToken, @NotNull Language language, boolean isFloor, @Nullable String secretKey) {
        this(id, streamSessionId, streamSessionToken, language, isFloor, secretKey, EmptyList.INSTANCE);
    }

    public ModelSession(int id, @NotNull String streamSessionId, @NotNull String streamSessionToken, @NotNull Language language, boolean isFloor, @Nullable String secretKey, @NotNull List transport) {
        this(id, streamSessionId, streamSessionToken, language, isFloor, secretKey, transport, true);
    }

    /**
     * secretKey is the only reference left unchecked; id is a primitive and needs no check.
     */
    public ModelSession(int id, @NotNull String streamSessionId, @NotNull String streamSessionToken, @NotNull Language language, boolean isFloor, @Nullable String secretKey, @NotNull List transport, boolean isActive) {
        Checks.checkNotNullParameter(streamSessionId, "streamSessionId");
        Checks.checkNotNullParameter(streamSessionToken, "streamSessionToken");
        Checks.checkNotNullParameter(language, "language");
        Checks.checkNotNullParameter(transport, "transport");
        this.id = id;
        this.streamSessionId = streamSessionId;
        this.streamSessionToken = streamSessionToken;
        this.language = language;
        this.isFloor = isFloor;
        this.secretKey = secretKey;
        this.transport = transport;
        this.isActive = isActive;
    }


    /**
     * Copies every field except the token, keeping isActive and sharing the same transport list; a
     * null new token is checked under the name streamSessionToken.
     */
    @NotNull
    public static ModelSession withStreamSessionToken(@NotNull ModelSession modelSession, @NotNull String newStreamSessionToken) {
        int id = modelSession.id;
        String streamSessionId = modelSession.streamSessionId;
        Language language = modelSession.language;
        boolean isFloor = modelSession.isFloor;
        String secretKey = modelSession.secretKey;
        List list = modelSession.transport;
        Checks.checkNotNullParameter(streamSessionId, "streamSessionId");
        Checks.checkNotNullParameter(newStreamSessionToken, "streamSessionToken");
        Checks.checkNotNullParameter(language, "language");
        Checks.checkNotNullParameter(list, "transport");
        return new ModelSession(id, streamSessionId, newStreamSessionToken, language, isFloor, secretKey, list, modelSession.isActive);
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ModelSession)) {
            return false;
        }
        ModelSession modelSession = (ModelSession) obj;
        if (this.id != modelSession.id) {
            return false;
        }
        if (!Checks.areEqual(this.streamSessionId, modelSession.streamSessionId)) {
            return false;
        }
        if (!Checks.areEqual(this.streamSessionToken, modelSession.streamSessionToken)) {
            return false;
        }
        if (!Checks.areEqual(this.language, modelSession.language)) {
            return false;
        }
        if (this.isFloor != modelSession.isFloor) {
            return false;
        }
        if (!Checks.areEqual(this.secretKey, modelSession.secretKey)) {
            return false;
        }
        if (!Checks.areEqual(this.transport, modelSession.transport)) {
            return false;
        }
        return this.isActive == modelSession.isActive;
    }

    /**
     * Folds id, streamSessionId, streamSessionToken, language, isFloor, secretKey and transport in
     * that order, multiplying by 31 between steps with 0 for a null secretKey, and adds
     * Boolean.hashCode(isActive), 1231 or 1237, last.
     */
    public int hashCode() {
        int tokenHash = HashUtils.stringHash(this.streamSessionToken, HashUtils.stringHash(this.streamSessionId, Integer.hashCode(this.id) * 31, 31), 31);
        String secretKey = this.secretKey;
        return 31 * (this.transport.hashCode() + (HashUtils.booleanHash((this.language.hashCode() + tokenHash) * 31, 31, this.isFloor) + (secretKey == null ? 0 : secretKey.hashCode())) * 31) + Boolean.hashCode(this.isActive);
    }

    @NotNull
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ModelSession(id=");
        sb.append(id);
        sb.append(", streamSessionId=");
        sb.append(streamSessionId);
        sb.append(", streamSessionToken=");
        sb.append(streamSessionToken);
        sb.append(", language=");
        sb.append(language);
        sb.append(", isFloor=");
        sb.append(isFloor);
        sb.append(", secretKey=");
        sb.append(secretKey);
        sb.append(", transport=");
        sb.append(this.transport);
        sb.append(", isActive=");
        sb.append(this.isActive);
        sb.append(")");
        return sb.toString();
    }

    /**
     * Must mirror CREATOR exactly: transport goes out as its size and then one writeValue per
     * element, and isActive comes after the list.
     */
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        Checks.checkNotNullParameter(parcel, "dest");
        parcel.writeInt(this.id);
        parcel.writeString(this.streamSessionId);
        parcel.writeString(this.streamSessionToken);
        this.language.writeToParcel(parcel, flags);
        parcel.writeInt(this.isFloor ? 1 : 0);
        parcel.writeString(this.secretKey);
        List list = this.transport;
        parcel.writeInt(list.size());
        for (Object item : list) {
            parcel.writeValue(item);
        }
        parcel.writeInt(this.isActive ? 1 : 0);
    }
}
