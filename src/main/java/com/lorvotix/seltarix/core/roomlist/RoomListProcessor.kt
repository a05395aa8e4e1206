package com.lorvotix.seltarix.core.roomlist

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The saved rooms, kept as one JSON list in the settings. A room is matched by its token.
 */
object RoomListProcessor {
    private val gson = Gson()
    private val listType = object : TypeToken<MutableList<RoomListModel>>() {}.type

    /** A missing or unreadable list reads as empty. */
    fun fromJson(json: String?): MutableList<RoomListModel> =
        if (json.isNullOrEmpty()) mutableListOf()
        else runCatching { gson.fromJson<MutableList<RoomListModel>>(json, listType) }.getOrNull() ?: mutableListOf()

    fun toJson(list: List<RoomListModel>): String = gson.toJson(list, listType)

    fun parseRoomList(json: String?): MutableList<RoomListModel> = fromJson(json)

    fun serializeRoomList(list: List<RoomListModel>): String = toJson(list)

    /** The entry with the room's token is replaced; other entries keep their place. */
    fun updateRoom(list: List<RoomListModel>, room: RoomListModel): MutableList<RoomListModel> =
        list.map { if (it.token == room.token) room else it }.toMutableList()

    /** The room goes to the top of the list read from [json]; an entry with its token is dropped. */
    fun addRoom(json: String?, room: RoomListModel): String =
        toJson(listOf(room) + fromJson(json).filter { it.token != room.token })

    fun replaceRoom(list: List<RoomListModel>, room: RoomListModel): MutableList<RoomListModel> = updateRoom(list, room)
}
