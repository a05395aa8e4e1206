/*
 * Holds one event's configuration as an immutable value: identity strings, eighteen permission and
 * chat flags, a UI type, optional caption, survey and sponsor blocks, two optional strings, a
 * three-state Boolean and a started flag. The constructor checks three required references and
 * derives captionsEnabled from captionSettings. copyWithAudioFlags builds a changed copy through
 * that same constructor. writeToParcel and CREATOR must agree field for field on one flat layout,
 * where optional blocks and the Boolean sit behind presence ints and nested objects write their
 * own fields inline. equals and hashCode walk the stored fields in the same order and leave out
 * only the derived captionsEnabled.
 */
package com.lorvotix.seltarix.datastore.models;

import app.core.Checks;
import app.core.HashUtils;
import app.core.StringUtils;

import android.os.Parcel;
import android.os.Parcelable;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every field is public and final, so nothing can be reassigned after construction; a change means
 * building a new instance, as copyWithAudioFlags does.
 */
@Instrumented
public final class ModelEvent implements Parcelable {
    /**
     * Required: id is one of the three references the constructor passes to
     * Checks.checkNotNullParameter, along with apiKey and uiType.
     */
    public final String id;
    public final String apiKey;
    public final String name;
    public final String displayName;
    public final String logoUrl;
    public final boolean audienceSourceAudioAllowed;
    public final boolean audienceAccessToFloor;
    public final boolean sourceVideoAllowed;
    public final boolean audienceVideoAllowed;
    public final boolean audienceAccessToAutoVolumeAllowed;
    public final boolean floorToLanguageOnInterpreterSilence;
    public final boolean mobileSpeakerBlocked;
    public final boolean tokBoxDataEncryption;
    public final boolean transcriptAccess;
    /**
     * Enum value: writeToParcel stores its name() and CREATOR restores it with valueOf, so the
     * same constant comes back and the == test in equals holds.
     */
    @NotNull
    public final InterfaceOptions uiType;
    public final boolean isPollingEnabled;
    public final boolean displayVolumeBars;
    public final boolean chatterlingo;
    public final boolean isBackgroundMusicBlocked;
    public final boolean audienceAccessToChat;
    public final boolean interpreterBlockToTypeInChat;
    public final boolean disableSpeakerTypeEventChat;
    public final boolean disableSpeakerUsePrivateChat;
    public final boolean disableStoreEventChat;
    /**
     * Null means the event has no caption block; the parcel then holds a single 0 in its place,
     * and the constructor derives captionsEnabled from this field alone.
     */
    @Nullable
    public final Captions captionSettings;
    @Nullable
    public final EventSurvey postEventSurveyInfo;
    @Nullable
    public final SponsorLinks sponsorLinks;
    @Nullable
    public final String pinCode;
    @Nullable
    public final String currentFloorLanguage;
    /**
     * Three-state value (null, true or false) that the parcel keeps apart with a presence int,
     * followed by a value int only when present.
     */
    @Nullable
    public final Boolean consecutiveTranslation;
    /** Whether the event has started: a session is prepared only for a started event. */
    public final boolean isStarted;
    /** Whether the event has caption settings (captions are on for it); follows captionSettings. */
    public final boolean captionsEnabled;

    /**
     * Rebuilds an event in exactly the order writeToParcel wrote it; a field added on one side
     * must be added at the same position on the other, or every later read is shifted.
     */
    @NotNull
    public static final Creator<ModelEvent> CREATOR = new Parcelable.Creator<ModelEvent>() {
        @Override
        public ModelEvent createFromParcel(Parcel parcel) {
            Checks.checkNotNullParameter(parcel, "parcel");
            // Layout: five strings, nine int flags, an InterfaceOptions name, ten more flags,
            // then Captions, EventSurvey and SponsorLinks each behind a presence int, two
            // strings, a nullable Boolean whose value int is read only when its presence
            // int is nonzero, then the isStarted flag. Enum valueOf throws on a null or unknown name.
            return new ModelEvent(parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0,
                    parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0,
                    parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0,
                    InterfaceOptions.valueOf(parcel.readString()), parcel.readInt() != 0,
                    parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0,
                    parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0,
                    parcel.readInt() != 0, parcel.readInt() != 0,
                    parcel.readInt() != 0 ? Captions.CREATOR.createFromParcel(parcel) : null,
                    parcel.readInt() != 0 ? EventSurvey.CREATOR.createFromParcel(parcel) : null,
                    parcel.readInt() != 0 ? SponsorLinks.CREATOR.createFromParcel(parcel) : null,
                    parcel.readString(), parcel.readString(),
                    parcel.readInt() != 0 ? Boolean.valueOf(parcel.readInt() != 0) : null,
                    parcel.readInt() != 0);
        }

        // Typed array for the Parcelable framework; its slots start out null.
        @Override
        public ModelEvent[] newArray(int size) {
            return new ModelEvent[size];
        }
    };

    /**
     * Takes thirty-one positional arguments, eighteen of them booleans in a fixed order; CREATOR
     * and copyWithAudioFlags both call it by position, and swapping two adjacent flags still
     * compiles, so the parameter order can only change together with every call.
     */
    public ModelEvent(@NotNull String id, @NotNull String apiKey, String name, String displayName, String logoUrl,
                      boolean audienceSourceAudioAllowed, boolean audienceAccessToFloor, boolean sourceVideoAllowed,
                      boolean audienceVideoAllowed, boolean audienceAccessToAutoVolumeAllowed,
                      boolean floorToLanguageOnInterpreterSilence, boolean mobileSpeakerBlocked,
                      boolean tokBoxDataEncryption, boolean transcriptAccess, @NotNull InterfaceOptions uiType,
                      boolean isPollingEnabled, boolean displayVolumeBars, boolean chatterlingo,
                      boolean isBackgroundMusicBlocked, boolean audienceAccessToChat,
                      boolean interpreterBlockToTypeInChat, boolean disableSpeakerTypeEventChat,
                      boolean disableSpeakerUsePrivateChat, boolean disableStoreEventChat,
                      @Nullable Captions captionSettings, @Nullable EventSurvey postEventSurveyInfo, @Nullable SponsorLinks sponsorLinks, @Nullable String pinCode,
                      @Nullable String currentFloorLanguage, @Nullable Boolean consecutiveTranslation,
                      boolean isStarted) {
        // Only id, apiKey and uiType go through Checks.checkNotNullParameter. name, displayName, logoUrl and the nullable
        // fields are stored as given, and equals, hashCode and writeToParcel all accept null for
        // them.
        Checks.checkNotNullParameter(id, "id");
        Checks.checkNotNullParameter(apiKey, "apiKey");
        Checks.checkNotNullParameter(uiType, "uiType");
        this.id = id;
        this.apiKey = apiKey;
        this.name = name;
        this.displayName = displayName;
        this.logoUrl = logoUrl;
        this.audienceSourceAudioAllowed = audienceSourceAudioAllowed;
        this.audienceAccessToFloor = audienceAccessToFloor;
        this.sourceVideoAllowed = sourceVideoAllowed;
        this.audienceVideoAllowed = audienceVideoAllowed;
        this.audienceAccessToAutoVolumeAllowed = audienceAccessToAutoVolumeAllowed;
        this.floorToLanguageOnInterpreterSilence = floorToLanguageOnInterpreterSilence;
        this.mobileSpeakerBlocked = mobileSpeakerBlocked;
        this.tokBoxDataEncryption = tokBoxDataEncryption;
        this.transcriptAccess = transcriptAccess;
        this.uiType = uiType;
        this.isPollingEnabled = isPollingEnabled;
        this.displayVolumeBars = displayVolumeBars;
        this.chatterlingo = chatterlingo;
        this.isBackgroundMusicBlocked = isBackgroundMusicBlocked;
        this.audienceAccessToChat = audienceAccessToChat;
        this.interpreterBlockToTypeInChat = interpreterBlockToTypeInChat;
        this.disableSpeakerTypeEventChat = disableSpeakerTypeEventChat;
        this.disableSpeakerUsePrivateChat = disableSpeakerUsePrivateChat;
        this.disableStoreEventChat = disableStoreEventChat;
        this.captionSettings = captionSettings;
        this.postEventSurveyInfo = postEventSurveyInfo;
        this.sponsorLinks = sponsorLinks;
        this.pinCode = pinCode;
        this.currentFloorLanguage = currentFloorLanguage;
        this.consecutiveTranslation = consecutiveTranslation;
        this.isStarted = isStarted;
        // Derived here rather than passed in, so it cannot disagree with captionSettings; the
        // parcel, equals and hashCode therefore leave it out, and a rebuilt or copied event gets
        // it recomputed.
        this.captionsEnabled = captionSettings != null;
    }

    // Copies the event, replacing only the three audio-related flags.
    public static ModelEvent copyWithAudioFlags(ModelEvent modelEvent, boolean newAudienceSourceAudioAllowed,
                                                boolean newAudienceAccessToAutoVolumeAllowed,
                                                boolean newFloorToLanguageOnInterpreterSilence) {
        // Reads every field from the source except the three being replaced; strings and nested
        // objects are passed on as the same references, so the copy shares them with the original.
        String id = modelEvent.id;
        String apiKey = modelEvent.apiKey;
        String name = modelEvent.name;
        String displayName = modelEvent.displayName;
        String logoUrl = modelEvent.logoUrl;
        boolean audienceAccessToFloor = modelEvent.audienceAccessToFloor;
        boolean sourceVideoAllowed = modelEvent.sourceVideoAllowed;
        boolean audienceVideoAllowed = modelEvent.audienceVideoAllowed;
        boolean mobileSpeakerBlocked = modelEvent.mobileSpeakerBlocked;
        boolean tokBoxDataEncryption = modelEvent.tokBoxDataEncryption;
        boolean transcriptAccess = modelEvent.transcriptAccess;
        InterfaceOptions uiType = modelEvent.uiType;
        boolean isPollingEnabled = modelEvent.isPollingEnabled;
        boolean displayVolumeBars = modelEvent.displayVolumeBars;
        boolean chatterlingo = modelEvent.chatterlingo;
        boolean isBackgroundMusicBlocked = modelEvent.isBackgroundMusicBlocked;
        boolean audienceAccessToChat = modelEvent.audienceAccessToChat;
        boolean interpreterBlockToTypeInChat = modelEvent.interpreterBlockToTypeInChat;
        boolean disableSpeakerTypeEventChat = modelEvent.disableSpeakerTypeEventChat;
        boolean disableSpeakerUsePrivateChat = modelEvent.disableSpeakerUsePrivateChat;
        boolean disableStoreEventChat = modelEvent.disableStoreEventChat;
        Captions captionSettings = modelEvent.captionSettings;
        EventSurvey postEventSurveyInfo = modelEvent.postEventSurveyInfo;
        SponsorLinks sponsorLinks = modelEvent.sponsorLinks;
        String pinCode = modelEvent.pinCode;
        String currentFloorLanguage = modelEvent.currentFloorLanguage;
        Boolean consecutiveTranslation = modelEvent.consecutiveTranslation;
        Checks.checkNotNullParameter(id, "id");
        Checks.checkNotNullParameter(apiKey, "apiKey");
        Checks.checkNotNullParameter(uiType, "uiType");
        // The new values fill the first, fifth and sixth boolean slots
        // (audienceSourceAudioAllowed, audienceAccessToAutoVolumeAllowed,
        // floorToLanguageOnInterpreterSilence); with arguments true, false, false the copy has
        // those three set that way, and every other flag, including audienceAccessToFloor between
        // them, matches the source. isStarted is read straight from the source and captionsEnabled
        // is recomputed by the constructor.
        return new ModelEvent(id, apiKey,
                name,
                displayName,
                logoUrl,
                newAudienceSourceAudioAllowed,
                audienceAccessToFloor,
                sourceVideoAllowed,
                audienceVideoAllowed,
                newAudienceAccessToAutoVolumeAllowed,
                newFloorToLanguageOnInterpreterSilence,
                mobileSpeakerBlocked,
                tokBoxDataEncryption,
                transcriptAccess,
                uiType,
                isPollingEnabled,
                displayVolumeBars,
                chatterlingo,
                isBackgroundMusicBlocked,
                audienceAccessToChat,
                interpreterBlockToTypeInChat,
                disableSpeakerTypeEventChat,
                disableSpeakerUsePrivateChat,
                disableStoreEventChat,
                captionSettings,
                postEventSurveyInfo,
                sponsorLinks,
                pinCode,
                currentFloorLanguage,
                consecutiveTranslation,
                modelEvent.isStarted
        );
    }

    /**
     * Zero means the flattened form holds no file descriptors; it stays 0 whatever the nested
     * blocks would report, since they are written inline.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Wire order: five strings, nine flags, uiType, nine flags, three optional parcelables, two
     * strings, then an optional Boolean and the isStarted flag. The reader must follow it exactly.
     */
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        Checks.checkNotNullParameter(parcel, "dest");
        // id and apiKey are non-null by construction, but name, displayName and logoUrl may be
        // null; writeString records null and readString returns it as null.
        parcel.writeString(this.id);
        parcel.writeString(this.apiKey);
        parcel.writeString(this.name);
        parcel.writeString(this.displayName);
        parcel.writeString(this.logoUrl);
        // Each flag takes a full int, 1 or 0, and CREATOR treats any nonzero int as true.
        parcel.writeInt(this.audienceSourceAudioAllowed ? 1 : 0);
        parcel.writeInt(this.audienceAccessToFloor ? 1 : 0);
        parcel.writeInt(this.sourceVideoAllowed ? 1 : 0);
        parcel.writeInt(this.audienceVideoAllowed ? 1 : 0);
        parcel.writeInt(this.audienceAccessToAutoVolumeAllowed ? 1 : 0);
        parcel.writeInt(this.floorToLanguageOnInterpreterSilence ? 1 : 0);
        parcel.writeInt(this.mobileSpeakerBlocked ? 1 : 0);
        parcel.writeInt(this.tokBoxDataEncryption ? 1 : 0);
        parcel.writeInt(this.transcriptAccess ? 1 : 0);
        // Stored by constant name rather than ordinal, which CREATOR passes to valueOf; uiType is
        // non-null by construction, so name() here cannot hit a null.
        parcel.writeString(this.uiType.name());
        parcel.writeInt(this.isPollingEnabled ? 1 : 0);
        parcel.writeInt(this.displayVolumeBars ? 1 : 0);
        parcel.writeInt(this.chatterlingo ? 1 : 0);
        parcel.writeInt(this.isBackgroundMusicBlocked ? 1 : 0);
        parcel.writeInt(this.audienceAccessToChat ? 1 : 0);
        parcel.writeInt(this.interpreterBlockToTypeInChat ? 1 : 0);
        parcel.writeInt(this.disableSpeakerTypeEventChat ? 1 : 0);
        parcel.writeInt(this.disableSpeakerUsePrivateChat ? 1 : 0);
        parcel.writeInt(this.disableStoreEventChat ? 1 : 0);
        // Optional block pattern: a lone 0 for null, or a 1 followed by the block's own fields;
        // Captions.CREATOR must read back exactly what Captions.writeToParcel writes, or every
        // field after it is misread.
        Captions captions = this.captionSettings;
        if (captions == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            captions.writeToParcel(parcel, flags);
        }
        // Same marker scheme for the survey block: after a 1 come whatever fields
        // EventSurvey.writeToParcel writes.
        EventSurvey eventSurvey = this.postEventSurveyInfo;
        if (eventSurvey == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            eventSurvey.writeToParcel(parcel, flags);
        }
        // Same again: after a 1 come the five strings that SponsorLinks.writeToParcel writes.
        SponsorLinks sponsorLinks = this.sponsorLinks;
        if (sponsorLinks == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            sponsorLinks.writeToParcel(parcel, flags);
        }
        // Plain nullable strings need no presence int, because writeString records null by itself.
        parcel.writeString(this.pinCode);
        parcel.writeString(this.currentFloorLanguage);
        // Takes one int for null (0) or two when present: true becomes 1, 1 and false becomes 1,
        // 0. CREATOR reads the second int only after a nonzero first, so all three states survive
        // the round trip.
        Boolean bool = this.consecutiveTranslation;
        if (bool == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(bool.booleanValue() ? 1 : 0);
        }
        // Final value, read by CREATOR as the constructor's last argument; new fields must go in
        // at matching positions on both sides.
        parcel.writeInt(this.isStarted ? 1 : 0);
    }

    /**
     * Compares all thirty-one stored fields: Checks.areEqual for references, != for booleans. It must stay in step with
     * hashCode so that equal events hash alike.
     */
    @Override
    public boolean equals(Object other) {
        // Identity shortcut before any field is compared.
        if (this == other) {
            return true;
        }
        // instanceof also rejects null, and since the class is final no subclass can make equality
        // one-sided.
        if (!(other instanceof ModelEvent)) {
            return false;
        }
        // Fields are compared in declaration order and the method returns at the first mismatch;
        // captionsEnabled is skipped because it follows from captionSettings.
        ModelEvent modelEvent = (ModelEvent) other;
        if (!Checks.areEqual(this.id, modelEvent.id)) {
            return false;
        }
        if (!Checks.areEqual(this.apiKey, modelEvent.apiKey)) {
            return false;
        }
        if (!Checks.areEqual(this.name, modelEvent.name)) {
            return false;
        }
        if (!Checks.areEqual(this.displayName, modelEvent.displayName)) {
            return false;
        }
        if (!Checks.areEqual(this.logoUrl, modelEvent.logoUrl)) {
            return false;
        }
        if (this.audienceSourceAudioAllowed != modelEvent.audienceSourceAudioAllowed) {
            return false;
        }
        if (this.audienceAccessToFloor != modelEvent.audienceAccessToFloor) {
            return false;
        }
        if (this.sourceVideoAllowed != modelEvent.sourceVideoAllowed) {
            return false;
        }
        if (this.audienceVideoAllowed != modelEvent.audienceVideoAllowed) {
            return false;
        }
        if (this.audienceAccessToAutoVolumeAllowed != modelEvent.audienceAccessToAutoVolumeAllowed) {
            return false;
        }
        if (this.floorToLanguageOnInterpreterSilence != modelEvent.floorToLanguageOnInterpreterSilence) {
            return false;
        }
        if (this.mobileSpeakerBlocked != modelEvent.mobileSpeakerBlocked) {
            return false;
        }
        if (this.tokBoxDataEncryption != modelEvent.tokBoxDataEncryption) {
            return false;
        }
        if (this.transcriptAccess != modelEvent.transcriptAccess) {
            return false;
        }
        // uiType is compared by reference here, not through Checks.areEqual like the other object fields.
        if (this.uiType != modelEvent.uiType) {
            return false;
        }
        if (this.isPollingEnabled != modelEvent.isPollingEnabled) {
            return false;
        }
        if (this.displayVolumeBars != modelEvent.displayVolumeBars) {
            return false;
        }
        if (this.chatterlingo != modelEvent.chatterlingo) {
            return false;
        }
        if (this.isBackgroundMusicBlocked != modelEvent.isBackgroundMusicBlocked) {
            return false;
        }
        if (this.audienceAccessToChat != modelEvent.audienceAccessToChat) {
            return false;
        }
        if (this.interpreterBlockToTypeInChat != modelEvent.interpreterBlockToTypeInChat) {
            return false;
        }
        if (this.disableSpeakerTypeEventChat != modelEvent.disableSpeakerTypeEventChat) {
            return false;
        }
        if (this.disableSpeakerUsePrivateChat != modelEvent.disableSpeakerUsePrivateChat) {
            return false;
        }
        if (this.disableStoreEventChat != modelEvent.disableStoreEventChat) {
            return false;
        }
        if (!Checks.areEqual(this.captionSettings, modelEvent.captionSettings)) {
            return false;
        }
        if (!Checks.areEqual(this.postEventSurveyInfo, modelEvent.postEventSurveyInfo)) {
            return false;
        }
        if (!Checks.areEqual(this.sponsorLinks, modelEvent.sponsorLinks)) {
            return false;
        }
        if (!Checks.areEqual(this.pinCode, modelEvent.pinCode)) {
            return false;
        }
        if (!Checks.areEqual(this.currentFloorLanguage, modelEvent.currentFloorLanguage)) {
            return false;
        }
        if (!Checks.areEqual(this.consecutiveTranslation, modelEvent.consecutiveTranslation)) {
            return false;
        }
        // isStarted is the last stored field compared, matching its last place in hashCode and in
        // the parcel.
        return this.isStarted == modelEvent.isStarted;
    }

    @Override
    public int hashCode() {
        // Accumulates in the same field order as equals: it starts from id's hash times 31 and
        // folds apiKey in through HashUtils.stringHash with multiplier 31.
        int apiKeyHash = HashUtils.stringHash(this.apiKey, this.id.hashCode() * 31, 31);
        String name = this.name;
        // Each nullable field adds its hash, or 0 for null, and the running total is then
        // multiplied by 31; int overflow wraps around, which does no harm to a hash.
        int hashCode = (apiKeyHash + (name == null ? 0 : name.hashCode())) * 31;
        String displayName = this.displayName;
        int hashCode2 = (hashCode + (displayName == null ? 0 : displayName.hashCode())) * 31;
        String logoUrl = this.logoUrl;
        // Folds in the nine flags written before uiType, in parcel order, each through
        // HashUtils.booleanHash with multiplier 31.
        int audioFlagsHash = HashUtils.booleanHash(HashUtils.booleanHash(HashUtils.booleanHash(
                HashUtils.booleanHash(HashUtils.booleanHash(HashUtils.booleanHash(
                HashUtils.booleanHash(HashUtils.booleanHash(HashUtils.booleanHash(
                (hashCode2 + (logoUrl == null ? 0 : logoUrl.hashCode())) * 31, 31, this.audienceSourceAudioAllowed),
                31, this.audienceAccessToFloor), 31, this.sourceVideoAllowed), 31, this.audienceVideoAllowed),
                31, this.audienceAccessToAutoVolumeAllowed), 31, this.floorToLanguageOnInterpreterSilence),
                31, this.mobileSpeakerBlocked), 31, this.tokBoxDataEncryption), 31, this.transcriptAccess);
        // An enum's hashCode is its identity hash, so uiType's part and hence the whole result can
        // differ between process runs; use the value for in-memory maps, never store it or compare
        // it across processes.
        int chatFlagsHash = HashUtils.booleanHash(HashUtils.booleanHash(HashUtils.booleanHash(
                HashUtils.booleanHash(HashUtils.booleanHash(HashUtils.booleanHash(
                HashUtils.booleanHash(HashUtils.booleanHash(HashUtils.booleanHash(
                (this.uiType.hashCode() + audioFlagsHash) * 31, 31, this.isPollingEnabled),
                31, this.displayVolumeBars), 31, this.chatterlingo), 31, this.isBackgroundMusicBlocked),
                31, this.audienceAccessToChat), 31, this.interpreterBlockToTypeInChat),
                31, this.disableSpeakerTypeEventChat), 31, this.disableSpeakerUsePrivateChat),
                31, this.disableStoreEventChat);
        Captions captions = this.captionSettings;
        int hashCode3 = (chatFlagsHash + (captions == null ? 0 : captions.hashCode())) * 31;
        EventSurvey eventSurvey = this.postEventSurveyInfo;
        int hashCode4 = (hashCode3 + (eventSurvey == null ? 0 : eventSurvey.hashCode())) * 31;
        SponsorLinks sponsorLinks = this.sponsorLinks;
        int hashCode5 = (hashCode4 + (sponsorLinks == null ? 0 : sponsorLinks.hashCode())) * 31;
        String pinCode = this.pinCode;
        int hashCode6 = (hashCode5 + (pinCode == null ? 0 : pinCode.hashCode())) * 31;
        String currentFloorLanguage = this.currentFloorLanguage;
        int hashCode7 = (hashCode6 + (currentFloorLanguage == null ? 0 : currentFloorLanguage.hashCode())) * 31;
        Boolean bool = this.consecutiveTranslation;
        // Ends with Boolean.hashCode, which is 1231 for true and 1237 for false: with hashCode7 =
        // 10 and consecutiveTranslation null, a started event yields (10 + 0) * 31 + 1231 = 1541.
        return (hashCode7 + (bool == null ? 0 : bool.hashCode())) * 31 + Boolean.hashCode(this.isStarted);
    }

    /**
     * Lists every stored field by name in declaration order, captionsEnabled excepted; apiKey and
     * pinCode appear as they are, and null references print as the text null through
     * StringBuilder.append.
     */
    @NotNull
    public String toString() {
        // The StringUtils helpers put the first five labels and values on one builder; the
        // remaining fields follow one label and value at a time.
        StringBuilder builder = StringUtils.concatToBuilder("ModelEvent(id=", id, ", apiKey=", apiKey, ", name=");
        StringUtils.appendAll(builder, name, ", displayName=", displayName, ", logoUrl=");
        builder.append(logoUrl);
        builder.append(", audienceSourceAudioAllowed=");
        builder.append(audienceSourceAudioAllowed);
        builder.append(", audienceAccessToFloor=");
        builder.append(audienceAccessToFloor);
        builder.append(", sourceVideoAllowed=");
        builder.append(sourceVideoAllowed);
        builder.append(", audienceVideoAllowed=");
        builder.append(audienceVideoAllowed);
        builder.append(", audienceAccessToAutoVolumeAllowed=");
        builder.append(audienceAccessToAutoVolumeAllowed);
        builder.append(", floorToLanguageOnInterpreterSilence=");
        builder.append(floorToLanguageOnInterpreterSilence);
        builder.append(", mobileSpeakerBlocked=");
        builder.append(mobileSpeakerBlocked);
        builder.append(", tokBoxDataEncryption=");
        builder.append(tokBoxDataEncryption);
        builder.append(", transcriptAccess=");
        builder.append(transcriptAccess);
        builder.append(", uiType=");
        builder.append(uiType);
        builder.append(", isPollingEnabled=");
        builder.append(isPollingEnabled);
        builder.append(", displayVolumeBars=");
        builder.append(displayVolumeBars);
        builder.append(", chatterlingo=");
        builder.append(chatterlingo);
        builder.append(", isBackgroundMusicBlocked=");
        builder.append(isBackgroundMusicBlocked);
        builder.append(", audienceAccessToChat=");
        builder.append(audienceAccessToChat);
        builder.append(", interpreterBlockToTypeInChat=");
        builder.append(interpreterBlockToTypeInChat);
        builder.append(", disableSpeakerTypeEventChat=");
        builder.append(disableSpeakerTypeEventChat);
        builder.append(", disableSpeakerUsePrivateChat=");
        builder.append(disableSpeakerUsePrivateChat);
        builder.append(", disableStoreEventChat=");
        builder.append(disableStoreEventChat);
        builder.append(", captionSettings=");
        builder.append(captionSettings);
        builder.append(", postEventSurveyInfo=");
        builder.append(postEventSurveyInfo);
        builder.append(", sponsorLinks=");
        builder.append(sponsorLinks);
        builder.append(", pinCode=");
        builder.append(pinCode);
        builder.append(", currentFloorLanguage=");
        builder.append(currentFloorLanguage);
        builder.append(", consecutiveTranslation=");
        builder.append(consecutiveTranslation);
        builder.append(", isStarted=");
        builder.append(this.isStarted);
        builder.append(")");
        return builder.toString();
    }
}
