package com.lorvotix.seltarix.main.extensions

import app.core.ChatRecord
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal

/**
 * A chat signal as the row stored in the chat database (the role delegates hand it to
 * sendChatData). Written from the callers: the signal's fields go to the ChatRecord columns of the
 * same name; the row id is left to the database.
 */
fun IncomingSignal.IncomingChatData.toChatData(): ChatRecord = ChatRecord(
    time = time,
    label = label,
    author = author,
    userDetails = userDetails,
    text = text,
    chatType = chatType,
    isSystem = isSystem ?: false,
    userRole = userRole,
    sessionId = sessionId,
    room = room,
    id = id,
    hidden = hidden,
)

/** A private chat signal as its stored row (same columns as [toChatData]). */
fun IncomingSignal.IncomingPrivateChatData.toPrivateChatData(): ChatRecord = ChatRecord(
    time = time,
    label = label,
    author = author,
    userDetails = userDetails,
    text = text,
    chatType = chatType,
    isSystem = isSystem,
    userRole = userRole,
    sessionId = sessionId,
    room = room,
    id = id,
    hidden = hidden,
)
