/*
 * Builds ChatOutgoingData for a message about to be sent. prepareMessage fills in the sender name
 * from session storage, a speaker label from the role and speaker name, an id that is either the
 * given one or a fresh random UUID, and the current time as text. messageType fills three of the
 * record's fields, and both boolean fields are always false.
 */
package com.lorvotix.seltarix.main.ui.fragments.chats;

import app.core.Checks;

import app.core.LocalStorage;
import app.core.PreferenceStore;
import app.core.StringUtils;

import com.lorvotix.seltarix.core.utils.CoreExtKt;
import com.lorvotix.seltarix.rtc.integration.models.ChatOutgoingData;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Instrumented
public final class ChatOutgoing {
    public static final int $stable = 0;

    @NotNull
    public static final ChatOutgoing INSTANCE = new ChatOutgoing();

    private ChatOutgoing() {
    }

    private final String getCurrentTimeFormatted() {
        // A new formatter is made on each call and uses the default time zone; SS prints
        // milliseconds padded to at least two digits, so 7 ms prints as 07 and 456 ms as 456.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SS");
        final String formattedTime = simpleDateFormat.format(new Date());
        Checks.checkNotNullExpressionValue(formattedTime, "format(...)");
        return formattedTime;
    }

    @NotNull
    public final ChatOutgoingData prepareMessage(
            @Nullable String messageId,
            @NotNull LocalStorage sessionDataStorage,
            @NotNull String messageType,
            @NotNull String textMessage,
            @NotNull String userRole,
            @Nullable String speakerName
    ) {
        Checks.checkNotNullParameter(sessionDataStorage, "sessionDataStorage");
        Checks.checkNotNullParameter(messageType, "messageType");
        Checks.checkNotNullParameter(textMessage, "textMessage");
        Checks.checkNotNullParameter(userRole, "userRole");
        // Any LocalStorage that is not a PreferenceStore throws a ClassCastException at this cast.
        final PreferenceStore preferenceStore = (PreferenceStore) sessionDataStorage;
        final String senderName = CoreExtKt.isNotNullOrEmpty(preferenceStore.getName())
                ? preferenceStore.getName() : "";
        // The captioning role or a null speaker name gets an empty speaker; otherwise the name is
        // put in brackets, e.g. "Host" becomes "(Host)".
        final String speaker = userRole.equals("_captioning") || speakerName == null
                ? "" : StringUtils.concat("(", speakerName, ")");
        // A null or empty messageId gets a random UUID string, so every such call produces a new
        // id.
        final String uiQuestionId = CoreExtKt.isNotNullOrEmpty(messageId)
                ? messageId : UUID.randomUUID().toString();
        final String sdfDate = getCurrentTimeFormatted();
        return new ChatOutgoingData(
                senderName,
                messageType,
                false,
                uiQuestionId,
                false,
                messageType,
                messageType,
                "",
                textMessage,
                sdfDate,
                speaker,
                userRole
        );
    }

}
