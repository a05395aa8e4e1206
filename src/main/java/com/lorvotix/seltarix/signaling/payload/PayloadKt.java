/*
 * Holds the shared vocabulary of the signaling payloads: JSON key names, message type strings and
 * per-session key templates. It also has getType, which maps each SignalType to the message type
 * string sent with it. Each template holds a single %s, which SessionRelatedKey.getKey fills with
 * a session id. The payload classes write keys such as "browserId" and "userId" as literals, so
 * those literals and these constants must stay equal.
 */
package com.lorvotix.seltarix.signaling.payload;

import app.core.Checks;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlin.NoWhenBranchMatchedException;

import org.jetbrains.annotations.NotNull;

@Instrumented
public final class PayloadKt {

    @NotNull
    public static final String BROWSER_ID_KEY = "browserId";
    @NotNull
    public static final String USER_ID_KEY = "userId";
    @NotNull
    public static final String USER_ROLE_KEY = "userRole";
    @NotNull
    public static final String LANGUAGE_KEY = "language";
    @NotNull
    public static final String HOST_KEY = "host";
    @NotNull
    public static final String NAME_KEY = "name";
    @NotNull
    public static final String MESSAGE_KEY = "message";
    @NotNull
    public static final String REASON_KEY = "reason";
    @NotNull
    public static final String TYPE_KEY = "type";
    @NotNull
    public static final String ACTIVE_LANGUAGES_KEY = "activeLanguages";
    @NotNull
    public static final String ACTIVE_LANGUAGE_TYPES_KEY = "activeLanguageTypes";
    /**
     * SOURCE and SOURCE_KEY hold the same string. So do INCOMING and INCOMING_KEY, and OUTGOING
     * and OUTGOING_KEY. Changing one of a pair does not change the other.
     */
    @NotNull
    public static final String SOURCE = "source";
    @NotNull
    public static final String SOURCE_ABBR = "SRC";
    @NotNull
    public static final String INCOMING = "incoming";
    @NotNull
    public static final String OUTGOING = "outgoing";
    @NotNull
    public static final String IN_KEY = "in";
    @NotNull
    public static final String OUT_KEY = "out";
    @NotNull
    public static final String RELAY_KEY = "relay";
    @NotNull
    public static final String PARAMS_KEY = "params";
    @NotNull
    public static final String INCOMING_KEY = "incoming";
    @NotNull
    public static final String OUTGOING_KEY = "outgoing";
    @NotNull
    public static final String SOURCE_KEY = "source";
    @NotNull
    public static final String AUTH_TOKEN = "authToken";
    /**
     * getType below returns some of these type strings. MASTER_LOG_OUT, SEND_NOTIFICATION and
     * REGENERATE_PIN_CODE are returned directly by payload getMessageType methods.
     */
    @NotNull
    public static final String TYPE_SPEAKER_IN_LOBBY = "SPEAKER_IN_LOBBY";
    @NotNull
    public static final String TYPE_USER_STATE = "USER_STATE";
    @NotNull
    public static final String TYPE_FETCH_CAPTIONS = "FETCH_CAPTIONS";
    @NotNull
    public static final String TYPE_MASTER_LOG_OUT = "MASTER_LOG_OUT";
    @NotNull
    public static final String TYPE_SEND_NOTIFICATION = "SEND_NOTIFICATION";
    @NotNull
    public static final String TYPE_REGENERATE_PIN_CODE = "REGENERATE_PIN_CODE";
    @NotNull
    public static final String TYPE_SESSION_CLOSED = "SESSION_CLOSED";

    @NotNull
    public static final String TYPE_SET_ROOM = "SET_ROOM";

    @NotNull
    public static final String TYPE_SET_PUBLISH_STATUS = "SET_PUBLISH_STATUS";

    @NotNull
    public static final String TYPE_HELLO = "HELLO";


    /**
     * Each template has exactly one %s. A template with no placeholder comes back unchanged from
     * getKey, while one with two makes String.format throw for the missing argument.
     */
    @NotNull
    public static final String STREAMS_FORMAT = "streams:%s";
    @NotNull
    public static final String VIDEO_FORMAT = "video:%s";
    @NotNull
    public static final String AUDIO_FORMAT = "audio:%s";
    @NotNull
    public static final String CAN_PUBLISH_FORMAT = "canPublish:%s";
    @NotNull
    public static final String RAISE_HAND_FORMAT = "raiseHand:%s";
    @NotNull
    public static final String RAISE_HAND_ORDER_FORMAT = "raiseHandOrder:%s";
    @NotNull
    public static final String WAITING_FORMAT = "waiting:%s";
    @NotNull
    public static final String CONNECTION_ID_FORMAT = "connectionId:%s";

    /**
     * Every participant-state signal, such as raising a hand, waiting, publishing or admission,
     * shares USER_STATE. Only hello, room and publish-status settings, lobby waiting and good-bye
     * get their own type. For example, MIC_HANDLING gives "USER_STATE" and GOOD_BYE gives
     * "SESSION_CLOSED".
     */
    @NotNull
    public static final String getType(@NotNull final SignalType signalType) {
        Checks.checkNotNullParameter(signalType, "<this>");
        switch (signalType) {
            case HELLO:
                return TYPE_HELLO;
            case INTERPRETER_CONNECT:
            case RAISE_HAND:
            case WAITING:
            case END_WAITING:
            case PUBLISHING:
            case MIC_HANDLING:
            case VIDEO_HANDLING:
            case STREAMING:
            case DISCONNECT:
            case INTERPRETER_START_PUBLISH:
            case INTERPRETER_STOP_PUBLISH:
            case ADMIT_TO_MEETING:
            case REJECT_FROM_MEETING:
            case CONNECT:
                return TYPE_USER_STATE;
            case INTERPRETER_SET_ROOM:
                return TYPE_SET_ROOM;
            case INTERPRETER_SET_PUBLISH_STATUS:
                return TYPE_SET_PUBLISH_STATUS;
            case LOBBY_WAITING:
                return TYPE_SPEAKER_IN_LOBBY;
            case GOOD_BYE:
                return TYPE_SESSION_CLOSED;
            // Every current SignalType constant has a case, so this branch is reached only if a
            // constant is added to the enum without a case here.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
