package com.seltarix.chat.models

import kotlinx.serialization.Serializable

/**
 * A chat message as posted to the chat history (`chat/history`): what VmChat.sendChatMessage sends.
 */
@Serializable
data class ChatData(
    val chatType: String,
    val label: String,
    val text: String,
    val userDetails: String,
    val userRole: String,
    val author: String,
    val time: String,
)
