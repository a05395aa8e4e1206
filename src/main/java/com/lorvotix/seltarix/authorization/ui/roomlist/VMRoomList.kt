/*
 * Keeps the room list screen's state. Room models are parsed from JSON held in PreferenceStore,
 * and usage is fetched through UseCaseRoomDataUsage and written back into that JSON before results
 * are posted to usageData. getDataUsageForRoom and updateTotalUsageStatistic share one job field,
 * so starting either one cancels any fetch still running. Each successful fetch re-reads the
 * stored list, applies the room through RoomListProcessor.updateRoom and saves the serialized list
 * again.
 */
package com.lorvotix.seltarix.authorization.ui.roomlist

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.core.EventTokenData
import app.core.PreferenceStore
import app.core.RoomUsageLoaded
import app.core.TotalUsageLoaded
import app.core.UsageRequestFailed
import com.lorvotix.seltarix.authorization.interaction.usecase.UseCaseRoomDataUsage
import com.lorvotix.seltarix.authorization.rest.EventUsageData
import com.lorvotix.seltarix.core.roomlist.RoomListModel
import com.lorvotix.seltarix.core.roomlist.RoomListProcessor
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class VMRoomList(
    app: Application,
    private val dataUsage: UseCaseRoomDataUsage,
    private val storage: PreferenceStore
) : AndroidViewModel(app) {

    /**
     * Typed as Any, so observers receive RoomUsageLoaded, UsageRequestFailed or TotalUsageLoaded
     * and must check the type.
     */
    val usageData = MutableLiveData<Any>()
    val searchViewData = EventTokenData<String>()
    val preferences: PreferenceStore get() = storage
    fun getSessionToken(): String? = storage.sessionToken
    /**
     * Returns the same stored room list JSON that getRoomModels parses.
     */
    fun getSelectedRoomId(): String? = storage.roomListJson
    fun getRoomModels(): List<RoomListModel> {
        val json = storage.roomListJson
        return RoomListProcessor.parseRoomList(json)
    }
    fun getData(): List<RoomListModel> = getRoomModels()
    /**
     * Parses the stored list, swaps in the given room through replaceRoom and saves the result;
     * nothing is posted to usageData.
     */
    fun persistRoomList(roomListModel: RoomListModel) {
        val json = storage.roomListJson
        val list = RoomListProcessor.parseRoomList(json)
        val updatedList = RoomListProcessor.replaceRoom(list, roomListModel)
        storage.saveRoomListJson(RoomListProcessor.serializeRoomList(updatedList))
    }

    /**
     * If an update loop is cancelled, rooms saved in earlier iterations stay saved and later rooms
     * keep their old values.
     */
    private var job: Job? = null
    fun getDataUsageForRoom(roomListModel: RoomListModel) {
        job?.cancel()
        job = viewModelScope.launch {
            // A room without a token sends no request; result stays null, so neither a usage state
            // nor an error is posted.
            val result = roomListModel.token?.let { dataUsage.fetchRoomDataUsage(it) }

            val data = result?.data

            when (data) {
                is EventUsageData -> {
                    // The passed-in model is changed in place, so the caller's object also gets
                    // the new durations and timestamp.
                    roomListModel.dateUpdated = getFormattedDate()
                    roomListModel.previousMonthDuration = data.previousMonthAccumulatedUsageInMinutes
                    roomListModel.currentMonthDuration = data.currentMonthAccumulatedUsageInMinutes
                    val currentList = getRoomModels()
                    val updatedList = RoomListProcessor.updateRoom(currentList, roomListModel)
                    storage.saveRoomListJson(RoomListProcessor.serializeRoomList(updatedList))
                    usageData.postValue(RoomUsageLoaded(data, roomListModel.dateUpdated))
                }
                else -> {

                }
            }
            // Error is checked apart from data, so a result carrying both posts RoomUsageLoaded
            // and then UsageRequestFailed.
            val error = result?.error
            if (error != null) {
                usageData.postValue(UsageRequestFailed)
            }
        }
    }

    fun updateTotalUsageStatistic() {
        job?.cancel()
        job = viewModelScope.launch {
            val rooms = RoomListProcessor.parseRoomList(storage.roomListJson)

            // Rooms are fetched one after another, and each success re-reads and rewrites the
            // stored JSON, so three rooms can mean three saves.
            rooms.forEach { room ->
                val result = room.token?.let { dataUsage.fetchRoomDataUsage(it) }

                val data = result?.data

                when (data) {
                    is EventUsageData -> {
                        room.dateUpdated = getFormattedDate()
                        room.previousMonthDuration = data.previousMonthAccumulatedUsageInMinutes
                        room.currentMonthDuration = data.currentMonthAccumulatedUsageInMinutes
                        val currentList = getRoomModels()
                        val updatedList = RoomListProcessor.updateRoom(currentList, room)
                        storage.saveRoomListJson(RoomListProcessor.serializeRoomList(updatedList))
                    }
                    else -> {}
                }
            }
            // Runs even when every fetch failed or no room had a token, because per-room failures
            // are not posted here.
            storage.saveLastUpdated(getFormattedDate())
            // toString on a null JSON or token gives the text "null".
            usageData.postValue(TotalUsageLoaded(storage.roomListJson.toString(), storage.sessionToken.toString()))
        }
    }


    /**
     * Pattern is day, month, four-digit year, then 24-hour time with seconds, and a new formatter
     * is built on each call.
     */
    private fun getFormattedDate() = SimpleDateFormat("dd.MM.yyyy, HH:mm:ss", Locale.getDefault()).format(Date())
}
