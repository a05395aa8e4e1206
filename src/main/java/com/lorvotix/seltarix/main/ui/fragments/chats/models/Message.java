/*
 * Mutable chat message that the ChatKit list reads through IMessage. All four fields are nullable.
 * The interface getters (getText, getCreatedAt) and the app's final getters return the same
 * fields, so a setter call changes what both see. getId is the only getter that never returns
 * null.
 */
package com.lorvotix.seltarix.main.ui.fragments.chats.models;

import com.stfalcon.chatkit.commons.models.IMessage;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Date;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Instrumented
public class Message implements IMessage {
    @Nullable
    private String messageId;

    @Nullable
    private String messageText;

    @Nullable
    private Date messageCreatedAt;

    @Nullable
    private User user;

    public Message(@Nullable String messageId, @Nullable String messageText, @Nullable Date messageCreatedAt,
            @Nullable User user) {
        this.messageId = messageId;
        this.messageText = messageText;
        this.messageCreatedAt = messageCreatedAt;
        this.user = user;
    }

    @Override
    @Nullable
    public Date getCreatedAt() {
        return this.messageCreatedAt;
    }

    @NotNull
    public String getId() {
        String messageId = this.messageId;
        // Only a non-null, non-empty id is returned as it is. Null and "" both take the path
        // below, whose result is the decimal text of a long and may start with a minus sign.
        if (messageId != null && messageId.length() != 0) {
            return messageId;
        }
        // Messages without an id get a random one on each call
        return String.valueOf(UUID.randomUUID().getLeastSignificantBits());
    }

    @Nullable
    public final Date getMessageCreatedAt() {
        return this.messageCreatedAt;
    }

    @Nullable
    public final String getMessageId() {
        return this.messageId;
    }

    @Nullable
    public final String getMessageText() {
        return this.messageText;
    }

    /**
     * Returns the same field as getMessageText; the list library reads the text through this
     * method.
     */
    @Override
    @Nullable
    public String getText() {
        return this.messageText;
    }

    @Nullable
    public final User getUser() {
        return this.user;
    }

    public final void setMessageCreatedAt(@Nullable Date date) {
        this.messageCreatedAt = date;
    }

    public final void setMessageId(@Nullable String messageId) {
        this.messageId = messageId;
    }

    public final void setMessageText(@Nullable String messageText) {
        this.messageText = messageText;
    }

    public final void setUser(@Nullable User user) {
        this.user = user;
    }
}
