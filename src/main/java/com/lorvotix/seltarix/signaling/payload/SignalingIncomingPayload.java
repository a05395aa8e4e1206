/*
 * Turns the JSON text of one signaling message into typed records: each public getter parses the
 * held text again with kotlinx.serialization, looks up its own keys and copies them into one of
 * the nested immutable holder classes. Empty or malformed text and bodies that are not objects
 * become an empty object, so the getters look their keys up in {} and need no special case for bad
 * input. A few private helpers share the lookups: string and text read text values, bool and flag
 * read booleans, and number reads whole numbers, with string and number going through
 * SignalDataParser. Nothing is cached, so calling a getter twice parses twice and builds two equal
 * but separate objects.
 */
package com.lorvotix.seltarix.signaling.payload;

import com.lorvotix.seltarix.datastore.models.Language;
import com.lorvotix.seltarix.datastore.models.UserRole;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads one incoming signaling message. The envelope is {"type": ..., "data": ..., "timestamp": ...} (the program's
 * own outgoing messages carry "message" instead of "data", read the same way); data is given back
 * as text, a JSON object or array as its JSON. Each getter reads the whole text as the body of one
 * kind of signal. Written in Java so Kotlin callers may use the getters as properties too.
 */
public final class SignalingIncomingPayload {
    /**
     * The raw message text, stored as given and parsed afresh by every getter.
     */
    @NotNull
    private final String payload;
    /**
     * One parser per instance turns single JSON elements into the text and long values that
     * string() and number() return.
     */
    private final SignalDataParser parser = new SignalDataParser();

    /**
     * Only stores the text, so malformed input goes unnoticed until a getter runs.
     */
    public SignalingIncomingPayload(@NotNull String payload) {
        this.payload = payload;
    }

    /**
     * The body as a JSON object; text that is not one gives an empty object.
     */
    @NotNull
    private JsonObject body() {
        // Every getter except getHelloData starts here. For example, the array "[1,2]" parses but
        // is not an object, and "{oops" fails to parse; both come back as {}.
        return asObject(parse(this.payload));
    }

    @Nullable
    private static JsonElement parse(@Nullable String text) {
        // Null or empty text is answered at once, so the parser is never called on it.
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            // kotlinx reports malformed JSON with a SerializationException, which is an
            // IllegalArgumentException and so a RuntimeException; it is turned into null here, so
            // a broken body reads the same as an empty one.
            return Json.Default.parseToJsonElement(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @NotNull
    private static JsonObject asObject(@Nullable JsonElement element) {
        // Null and every element that is not an object (array, primitive, JsonNull) give a new
        // empty object, so later lookups need no null checks.
        return element instanceof JsonObject ? (JsonObject) element : new JsonObject(java.util.Collections.emptyMap());
    }

    @Nullable
    private String string(@NotNull JsonObject object, @NotNull String key) {
        JsonElement element = object.get(key);
        // JSON null becomes Java null here. Any other element, including the null that get returns
        // for a missing key, is handed to the parser, which decides its text form.
        return element instanceof JsonNull ? null : this.parser.parseString(element);
    }

    @NotNull
    private String text(@NotNull JsonObject object, @NotNull String key) {
        // Works like string() but gives "" in place of null, for fields that the holders keep
        // non-null.
        String value = string(object, key);
        return value == null ? "" : value;
    }

    @Nullable
    private static Boolean bool(@NotNull JsonObject object, @NotNull String key) {
        JsonElement element = object.get(key);
        // In kotlinx, JsonNull is a JsonPrimitive, so it is excluded here by name; arrays and
        // objects also fall through to null.
        if (element instanceof JsonPrimitive && !(element instanceof JsonNull)) {
            // getBooleanOrNull gives null when the primitive's content is not a boolean literal,
            // so the result is true, false or null.
            return JsonElementKt.getBooleanOrNull((JsonPrimitive) element);
        }
        return null;
    }

    private static boolean flag(@NotNull JsonObject object, @NotNull String key) {
        // Reduces the three-way result to two: only a real true gives true, and a missing key,
        // null or a non-boolean value all give false.
        return Boolean.TRUE.equals(bool(object, key));
    }

    @Nullable
    private Long number(@NotNull JsonObject object, @NotNull String key) {
        JsonElement element = object.get(key);
        // A missing key and a JSON null are both treated as absent before the parser sees the
        // element.
        if (element == null || element instanceof JsonNull) {
            return null;
        }
        try {
            // Only a NumberFormatException, such as one for non-numeric text, is turned into null;
            // any other exception from the parser is not caught here.
            return this.parser.parseLong(element);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The envelope: its type and its data.
     */
    @NotNull
    public SignalingBasePayload getRawData() {
        JsonObject envelope = body();
        // "data" wins whenever the key exists, even when it holds null. For example,
        // {"type":"T","data":null,"message":"m"} gives data "" (null from string(), then ""
        // below), not "m". "message" is read only when there is no "data" key.
        String data = envelope.containsKey("data") ? string(envelope, "data") : string(envelope, "message");
        Long timestamp = number(envelope, "timestamp");
        // A missing type gives "", and a missing or non-numeric timestamp gives 0. For example,
        // {"type":"HELLO","data":null} yields type HELLO, data "" and timestamp 0.
        return new SignalingBasePayload(text(envelope, "type"), data == null ? "" : data,
                timestamp == null ? 0L : timestamp);
    }

    @NotNull
    public SignalingBasePayload getRawDataPayload() {
        // Gives the same result as getRawData by parsing a second time, so callers may use either
        // one.
        return getRawData();
    }

    /**
     * The claims of the token the lobby hands over on admission (the token's decoded middle part).
     */
    @NotNull
    public UserAdmittedPayloadData getUserAdmittedPayloadData() {
        // The role name must match a UserRole constant exactly, case included.
        String role = string(body(), "userRole");
        UserRole userRole = null;
        if (role != null) {
            try {
                // For a name that is not a constant, valueOf throws IllegalArgumentException. It
                // is caught here, so the admission still reads, with a null role.
                userRole = UserRole.valueOf(role);
            } catch (IllegalArgumentException e) {
                userRole = null;
            }
        }
        return new UserAdmittedPayloadData(userRole);
    }

    /**
     * One user's state: the "state" object of the entry, or the entry itself when it has none.
     */
    @NotNull
    public SyncSpeakerDataData getSyncSpeakerData() {
        JsonObject entry = body();
        JsonElement state = entry.get("state");
        // A "state" that is an object is read in place of the entry. A "state" of any other kind
        // (text, number, array, null) is ignored and the entry's own fields are used. For example,
        // {"state":{"name":"A"}} reads name A, and {"name":"B","state":5} reads name B.
        JsonObject streams = state instanceof JsonObject ? (JsonObject) state : entry;
        String incoming = null;
        JsonElement languages = streams.get("activeLanguages");
        // The incoming language is taken only when activeLanguages is an object; otherwise it
        // stays null.
        if (languages instanceof JsonObject) {
            incoming = string((JsonObject) languages, "incoming");
        }
        // The first key holding "audio" that is true marks the user as heard; keys are per session
        // ("audio:<session>"), as are the raise-hand ones.
        boolean audio = false;
        Integer raiseHandOrder = null;
        for (Map.Entry<String, JsonElement> field : streams.entrySet()) {
            String key = field.getKey();
            if (!audio && key.contains("audio")) {
                // The value is compared through its JSON form: a boolean true prints as true and
                // counts, but the string "true" prints with its quotes and does not. A key that is
                // false leaves audio false, so the next matching key is still checked.
                audio = "true".equals(field.getValue().toString());
            }
            if (raiseHandOrder == null && key.startsWith("raiseHandOrder")) {
                // The first raiseHandOrder key, in the object's iteration order, whose value reads
                // as a number wins. A key holding null or text leaves the order null, so a later
                // key can still set it.
                Long order = number(streams, key);
                // intValue keeps only the low 32 bits, so an order beyond int range wraps; for
                // example, 4294967297 becomes 1.
                raiseHandOrder = order == null ? null : order.intValue();
            }
        }
        // The same audio result fills both the audio and value fields. host goes through flag, so
        // a missing host reads as false.
        return new SyncSpeakerDataData(new SyncSpeakerDataUpdateStreams(string(streams, "name"),
                string(streams, "userId"), string(streams, "userRole"), flag(streams, "host"), incoming,
                audio, audio, raiseHandOrder));
    }

    /**
     * The users' states a HELLO answer lists: the data itself when it is an array, else its
     * "userStates" array; null when there is neither.
     */
    @Nullable
    public List<JsonElement> getHelloData() {
        // Parsed directly rather than through body(), because body() would turn a top-level array
        // into {}.
        JsonElement element = parse(this.payload);
        if (element instanceof JsonObject) {
            // An object without userStates gives null here, and so the method returns null.
            element = ((JsonObject) element).get("userStates");
        }
        // For example, "[{..},{..}]" gives a two-element list, and {"userStates":{}} gives null.
        // The new ArrayList is a copy, so adding to it leaves the parsed array unchanged.
        return element instanceof JsonArray ? new ArrayList<>((JsonArray) element) : null;
    }

    @NotNull
    public AistMetadataData getAistMetadataData() {
        JsonObject o = body();
        // sequenceNumber is narrowed to int below, with the same wrap as the raise-hand order;
        // audioLengthInMs stays a long. The text fields can be null.
        Long sequence = number(o, "sequenceNumber");
        return new AistMetadataData(string(o, "eventId"), string(o, "language"), string(o, "text"),
                string(o, "speaker"), string(o, "speakerId"), string(o, "audioBase64"),
                sequence == null ? null : sequence.intValue(), number(o, "audioLengthInMs"),
                string(o, "startDate"), string(o, "endDate"));
    }

    /** The caption body as MessageUtility.formatCaptionMessage rewraps it: the line is under "text". */
    @NotNull
    public CaptioningMessage getCaptioningMessage() {
        JsonObject o = body();
        // All four fields are read through text(), so none is null. The "type" read here is the
        // body's own key, not the envelope's.
        return new CaptioningMessage(text(o, "text"), text(o, "type"), text(o, "language"), text(o, "speaker"));
    }

    @NotNull
    public CaptioningStatusMessage getCaptioningStatusMessage() {
        // Captioning counts as off unless the body holds a literal true.
        return new CaptioningStatusMessage(flag(body(), "captioningEnabled"));
    }

    @NotNull
    public ChatUpdateData getChatUpdateData() {
        JsonObject o = body();
        JsonElement message = o.get("message");
        ChatUpdateMessage update = null;
        // The nested message becomes a ChatUpdateMessage only when it is an object. A missing
        // message, or one sent as text, leaves it null, and getMessage then gives null.
        if (message instanceof JsonObject) {
            JsonObject m = (JsonObject) message;
            // These flags use bool() rather than flag(), so a missing isNew, isSystem, hidden or
            // hasDividingDate stays null instead of false, unlike in ChatData.
            update = new ChatUpdateMessage(string(m, "id"), string(m, "time"), string(m, "author"),
                    string(m, "userDetails"), string(m, "text"), string(m, "htmlText"), bool(m, "isNew"),
                    string(m, "chatType"), bool(m, "isSystem"), string(m, "userRole"), string(m, "sessionId"),
                    string(m, "room"), bool(m, "hidden"), bool(m, "hasDividingDate"));
        }
        return new ChatUpdateData(string(o, "typeUpdate"), string(o, "operation"), string(o, "room"), update);
    }

    @NotNull
    public ChatData getChatData() {
        // Public chat reads the body through the same chat() mapping as private chat.
        return chat(body());
    }

    @NotNull
    public ChatData getPrivateChatData() {
        // Reads exactly the same keys as getChatData; the only difference is which getter the
        // caller chooses.
        return chat(body());
    }

    @NotNull
    private ChatData chat(@NotNull JsonObject o) {
        // author and sessionId come through string() and may be null. The other text fields come
        // through text() and are never null, and isSystem and hidden default to false.
        return new ChatData(text(o, "id"), text(o, "time"), text(o, "label"), string(o, "author"),
                text(o, "userDetails"), text(o, "text"), text(o, "chatType"), flag(o, "isSystem"),
                text(o, "userRole"), string(o, "sessionId"), text(o, "room"), flag(o, "hidden"));
    }

    @NotNull
    public UpdateStreamingStateData getUpdateStreamingStateData() {
        JsonObject o = body();
        // A missing sessionId gives "", and block is false unless it is a literal true;
        // initiatorRole may be null.
        return new UpdateStreamingStateData(string(o, "initiatorRole"), text(o, "sessionId"), flag(o, "block"));
    }

    @NotNull
    public InitiatorData getForceLogoutData() {
        // A force logout carries no mute, so mute is fixed at false and only the role is read.
        return new InitiatorData(string(body(), "initiatorRole"), false);
    }

    @NotNull
    public InitiatorData getToggleSpeakerAudioData() {
        JsonObject o = body();
        // mute is true only for a literal true; a missing or non-boolean mute counts as not
        // muting.
        return new InitiatorData(string(o, "initiatorRole"), flag(o, "mute"));
    }

    @NotNull
    public PollData getPollData() {
        // status is null when the JSON value is null.
        return new PollData(string(body(), "status"));
    }

    @NotNull
    public FloorLanguageChangeMessage getFlorChangeLanguageMessage() {
        JsonObject o = body();
        // Each side goes through language(), so a missing side still gives a Language object
        // rather than null.
        return new FloorLanguageChangeMessage(language(o.get("fromLanguage")), language(o.get("toLanguage")));
    }

    @NotNull
    private Language language(@Nullable JsonElement element) {
        // A missing side, or one that is not an object, gives a Language with "" name and "" code,
        // because asObject gives {} and text() gives "".
        JsonObject o = asObject(element);
        return new Language(text(o, "name"), text(o, "code"));
    }

    @NotNull
    public PinCodeRegeneratedData getPinCodeRegeneratedData() {
        // A missing newPinCode gives "", not null.
        return new PinCodeRegeneratedData(text(body(), "newPinCode"));
    }

    @NotNull
    public UpdateLanguagesStateData getUpdateLanguagesStateData() {
        JsonObject o = body();
        // Each of the three values is "" when its key is missing.
        return new UpdateLanguagesStateData(text(o, "initiatorWebSocketSessionId"), text(o, "incomingLanguage"),
                text(o, "outgoingLanguage"));
    }

    /**
     * The envelope: its type, its data as text and its timestamp (0 when it has none).
     */
    public static final class SignalingBasePayload {
        private final String type;
        private final String data;
        private final long timestamp;

        public SignalingBasePayload(String type, String data, long timestamp) {
            this.type = type;
            this.data = data;
            this.timestamp = timestamp;
        }

        public long getTimestamp() {
            return this.timestamp;
        }

        public String getType() {
            return this.type;
        }

        public String getData() {
            return this.data;
        }
    }

    /**
     * The admitted user's role, or null when the body's userRole is missing or names no UserRole
     * constant.
     */
    public static final class UserAdmittedPayloadData {
        private final UserRole userRole;

        public UserAdmittedPayloadData(UserRole userRole) {
            this.userRole = userRole;
        }

        public UserRole getUserRole() {
            return this.userRole;
        }
    }

    /**
     * Wraps the single user's fields that getSyncSpeakerData reads.
     */
    public static final class SyncSpeakerDataData {
        private final SyncSpeakerDataUpdateStreams streamsData;

        public SyncSpeakerDataData(SyncSpeakerDataUpdateStreams streamsData) {
            this.streamsData = streamsData;
        }

        public SyncSpeakerDataUpdateStreams getStreamsData() {
            return this.streamsData;
        }
    }

    /**
     * getSyncSpeakerData passes the same boolean for audio and value, and reads host through flag,
     * so host is false when it is missing.
     */
    public static final class SyncSpeakerDataUpdateStreams {
        private final String name;
        private final String userId;
        private final String userRole;
        private final boolean host;
        private final String incomingLanguage;
        private final boolean audio;
        private final boolean value;
        /**
         * Null when no raiseHandOrder key held a number.
         */
        private final Integer raiseHandOrder;

        public SyncSpeakerDataUpdateStreams(String name, String userId, String userRole, boolean host,
                String incomingLanguage, boolean audio, boolean value, Integer raiseHandOrder) {
            this.name = name;
            this.userId = userId;
            this.userRole = userRole;
            this.host = host;
            this.incomingLanguage = incomingLanguage;
            this.audio = audio;
            this.value = value;
            this.raiseHandOrder = raiseHandOrder;
        }

        public String getName() {
            return this.name;
        }

        public String getUserId() {
            return this.userId;
        }

        public String getUserRole() {
            return this.userRole;
        }

        public boolean isHost() {
            return this.host;
        }

        public String getIncomingLanguage() {
            return this.incomingLanguage;
        }

        public boolean getAudio() {
            return this.audio;
        }

        public boolean getValue() {
            return this.value;
        }

        public Integer getRaiseHandOrder() {
            return this.raiseHandOrder;
        }
    }

    /**
     * The AIST body as read by getAistMetadataData. Every field may be null; sequenceNumber is
     * narrowed to int, while audioLengthInMs keeps the full long.
     */
    public static final class AistMetadataData {
        private final String eventId;
        private final String language;
        private final String text;
        private final String speaker;
        private final String speakerId;
        private final String audioBase64;
        private final Integer sequenceNumber;
        private final Long audioLengthInMs;
        private final String startDate;
        private final String endDate;

        public AistMetadataData(String eventId, String language, String text, String speaker, String speakerId,
                String audioBase64, Integer sequenceNumber, Long audioLengthInMs, String startDate, String endDate) {
            this.eventId = eventId;
            this.language = language;
            this.text = text;
            this.speaker = speaker;
            this.speakerId = speakerId;
            this.audioBase64 = audioBase64;
            this.sequenceNumber = sequenceNumber;
            this.audioLengthInMs = audioLengthInMs;
            this.startDate = startDate;
            this.endDate = endDate;
        }

        public String getEventId() {
            return this.eventId;
        }

        public String getLanguage() {
            return this.language;
        }

        public String getText() {
            return this.text;
        }

        public String getSpeaker() {
            return this.speaker;
        }

        public String getSpeakerId() {
            return this.speakerId;
        }

        public String getAudioBase64() {
            return this.audioBase64;
        }

        public Integer getSequenceNumber() {
            return this.sequenceNumber;
        }

        public Long getAudioLengthInMs() {
            return this.audioLengthInMs;
        }

        public String getStartDate() {
            return this.startDate;
        }

        public String getEndDate() {
            return this.endDate;
        }
    }

    public static final class CaptioningMessage {
        /**
         * Holds the body's "text" value; getCaptioningMessage builds all four fields through
         * text(), so none is null.
         */
        private final String message;
        private final String type;
        private final String language;
        private final String speaker;

        public CaptioningMessage(String message, String type, String language, String speaker) {
            this.message = message;
            this.type = type;
            this.language = language;
            this.speaker = speaker;
        }

        public String getMessage() {
            return this.message;
        }

        public String getType() {
            return this.type;
        }

        public String getLanguage() {
            return this.language;
        }

        public String getSpeaker() {
            return this.speaker;
        }
    }

    public static final class CaptioningStatusMessage {
        /**
         * False unless the body held a literal true.
         */
        private final boolean captioningEnabled;

        public CaptioningStatusMessage(boolean captioningEnabled) {
            this.captioningEnabled = captioningEnabled;
        }

        public boolean getCaptioningEnabled() {
            return this.captioningEnabled;
        }
    }

    /**
     * A chat update: what kind it is, the operation, the room, and the changed message when one
     * was sent as an object.
     */
    public static final class ChatUpdateData {
        private final String typeUpdate;
        private final String operation;
        private final String room;
        private final ChatUpdateMessage message;

        public ChatUpdateData(String typeUpdate, String operation, String room, ChatUpdateMessage message) {
            this.typeUpdate = typeUpdate;
            this.operation = operation;
            this.room = room;
            this.message = message;
        }

        public String getTypeUpdate() {
            return this.typeUpdate;
        }

        public String getOperation() {
            return this.operation;
        }

        public String getRoom() {
            return this.room;
        }

        @Nullable
        public ChatUpdateMessage getMessage() {
            return this.message;
        }
    }

    /**
     * The Boolean fields are boxed so that a missing key stays null, which tells it apart from an
     * explicit false.
     */
    public static final class ChatUpdateMessage {
        private final String id;
        private final String time;
        private final String author;
        private final String userDetails;
        private final String text;
        private final String htmlText;
        private final Boolean isNew;
        private final String chatType;
        private final Boolean isSystem;
        private final String userRole;
        private final String sessionId;
        private final String room;
        private final Boolean hidden;
        private final Boolean hasDividingDate;

        public ChatUpdateMessage(String id, String time, String author, String userDetails, String text,
                String htmlText, Boolean isNew, String chatType, Boolean isSystem, String userRole, String sessionId,
                String room, Boolean hidden, Boolean hasDividingDate) {
            this.id = id;
            this.time = time;
            this.author = author;
            this.userDetails = userDetails;
            this.text = text;
            this.htmlText = htmlText;
            this.isNew = isNew;
            this.chatType = chatType;
            this.isSystem = isSystem;
            this.userRole = userRole;
            this.sessionId = sessionId;
            this.room = room;
            this.hidden = hidden;
            this.hasDividingDate = hasDividingDate;
        }

        public String getId() {
            return this.id;
        }

        public String getTime() {
            return this.time;
        }

        public String getAuthor() {
            return this.author;
        }

        public String getUserDetails() {
            return this.userDetails;
        }

        public String getText() {
            return this.text;
        }

        public String getHtmlText() {
            return this.htmlText;
        }

        public Boolean getIsNew() {
            return this.isNew;
        }

        public String getChatType() {
            return this.chatType;
        }

        public Boolean getIsSystem() {
            return this.isSystem;
        }

        public String getUserRole() {
            return this.userRole;
        }

        public String getSessionId() {
            return this.sessionId;
        }

        public String getRoom() {
            return this.room;
        }

        public Boolean getHidden() {
            return this.hidden;
        }

        public Boolean getHasDividingDate() {
            return this.hasDividingDate;
        }
    }

    /**
     * A chat message. isSystem and hidden are primitive booleans, so a missing key has already
     * become false.
     */
    public static final class ChatData {
        private final String id;
        private final String time;
        private final String label;
        private final String author;
        private final String userDetails;
        private final String text;
        private final String chatType;
        private final boolean isSystem;
        private final String userRole;
        private final String sessionId;
        private final String room;
        private final boolean hidden;

        public ChatData(String id, String time, String label, String author, String userDetails, String text,
                String chatType, boolean isSystem, String userRole, String sessionId, String room, boolean hidden) {
            this.id = id;
            this.time = time;
            this.label = label;
            this.author = author;
            this.userDetails = userDetails;
            this.text = text;
            this.chatType = chatType;
            this.isSystem = isSystem;
            this.userRole = userRole;
            this.sessionId = sessionId;
            this.room = room;
            this.hidden = hidden;
        }

        public String getId() {
            return this.id;
        }

        public String getTime() {
            return this.time;
        }

        public String getLabel() {
            return this.label;
        }

        public String getAuthor() {
            return this.author;
        }

        public String getUserDetails() {
            return this.userDetails;
        }

        public String getText() {
            return this.text;
        }

        public String getChatType() {
            return this.chatType;
        }

        public boolean isSystem() {
            return this.isSystem;
        }

        public String getUserRole() {
            return this.userRole;
        }

        public String getSessionId() {
            return this.sessionId;
        }

        public String getRoom() {
            return this.room;
        }

        public boolean getHidden() {
            return this.hidden;
        }
    }

    /**
     * Whose streaming state changed and whether it is blocked. sessionId is "" rather than null
     * when missing.
     */
    public static final class UpdateStreamingStateData {
        private final String initiatorRole;
        private final String sessionId;
        private final boolean block;

        public UpdateStreamingStateData(String initiatorRole, String sessionId, boolean block) {
            this.initiatorRole = initiatorRole;
            this.sessionId = sessionId;
            this.block = block;
        }

        public String getInitiatorRole() {
            return this.initiatorRole;
        }

        public String getSessionId() {
            return this.sessionId;
        }

        public boolean getBlock() {
            return this.block;
        }
    }

    /**
     * Who sent a logout or mute signal (UI_MODERATOR, UI_SPEAKER ...) and, for a mute, whether it
     * mutes.
     */
    public static final class InitiatorData {
        private final String initiatorRole;
        private final boolean mute;

        public InitiatorData(String initiatorRole, boolean mute) {
            this.initiatorRole = initiatorRole;
            this.mute = mute;
        }

        public String getInitiatorRole() {
            return this.initiatorRole;
        }

        public boolean getMute() {
            return this.mute;
        }
    }

    public static final class PollData {
        private final String status;

        public PollData(String status) {
            this.status = status;
        }

        public String getStatus() {
            return this.status;
        }
    }

    /**
     * Both sides are always present, with "" name and code when the body lacked them.
     */
    public static final class FloorLanguageChangeMessage {
        private final Language fromLanguage;
        private final Language toLanguage;

        public FloorLanguageChangeMessage(Language fromLanguage, Language toLanguage) {
            this.fromLanguage = fromLanguage;
            this.toLanguage = toLanguage;
        }

        public Language getFromLanguage() {
            return this.fromLanguage;
        }

        public Language getToLanguage() {
            return this.toLanguage;
        }
    }

    /**
     * The new PIN as text, "" when the body had none.
     */
    public static final class PinCodeRegeneratedData {
        private final String newPinCode;

        public PinCodeRegeneratedData(String newPinCode) {
            this.newPinCode = newPinCode;
        }

        public String getNewPinCode() {
            return this.newPinCode;
        }
    }

    /**
     * The language pair set by the sender whose socket session id is given. Each value is "" when
     * missing.
     */
    public static final class UpdateLanguagesStateData {
        private final String initiatorWebSocketSessionId;
        private final String incomingLanguage;
        private final String outgoingLanguage;

        public UpdateLanguagesStateData(String initiatorWebSocketSessionId, String incomingLanguage,
                String outgoingLanguage) {
            this.initiatorWebSocketSessionId = initiatorWebSocketSessionId;
            this.incomingLanguage = incomingLanguage;
            this.outgoingLanguage = outgoingLanguage;
        }

        public String getInitiatorWebSocketSessionId() {
            return this.initiatorWebSocketSessionId;
        }

        public String getIncomingLanguage() {
            return this.incomingLanguage;
        }

        public String getOutgoingLanguage() {
            return this.outgoingLanguage;
        }
    }
}
