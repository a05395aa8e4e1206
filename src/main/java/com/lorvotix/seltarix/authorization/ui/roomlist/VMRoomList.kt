package com.lorvotix.seltarix.authorization.ui.roomlist

import android.app.Application
import android.arch.lifecycle.c
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.com.lorvotix.seltarix.networking.NetworkResult
import com.lorvotix.seltarix.authorization.data.AuthorizationError
import com.lorvotix.seltarix.authorization.interaction.usecase.UseCaseDataUsage
import com.lorvotix.seltarix.authorization.interaction.vm.ViewState
import com.lorvotix.seltarix.authorization.rest.EventUsageData
import com.lorvotix.seltarix.core.interfaces.SessionDataStorage
import com.lorvotix.seltarix.core.roomlist.RoomListModel
import com.lorvotix.seltarix.core.roomlist.RoomListProcessor
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

public class VMRoomList(
    app: Application,
    private val dataUsage: UseCaseDataUsage,
    private val storage: SessionDataStorage
) : AndroidViewModel(app) {

    val stateLiveData = c<ViewState>()
    val messageLiveData = c<String>()
    fun getSessionToken(): String? = storage.sessionToken
    fun getSelectedRoomId(): String? = storage.roomListJson
    fun getRoomModels(): List<RoomListModel> {
        val json = storage.roomListJson
        return RoomListProcessor.parseRoomList(json)
    }
    /**
     * Rewrites the whole stored list with the matching room replaced by this model.
     */
    fun persistRoomList(roomListModel: RoomListModel) {
        val json = storage.roomListJson
        val list = RoomListProcessor.parseRoomList(json)
        val updatedList = RoomListProcessor.replaceRoom(list, roomListModel)
        storage.saveRoomListJson(RoomListProcessor.serializeRoomList(updatedList))
    }

    private var job: Job? = null
    fun getDataUsageForRoom(roomListModel: RoomListModel) {
        // Cancelling here means a newer request, or a full refresh from updateTotalUsageStatistic,
        // stops the earlier one; both methods share this single job slot.
        job?.cancel()
        job = viewModelScope.launch {
            // A room without an id sends no request; result stays null, so neither a usage state
            // nor an error is posted.
            val result: NetworkResult<*, *>? = roomListModel.getRoomId()?.let {
                dataUsage.invoke(
                    roomId = it,
                    eventId = roomListModel.getEventId(),
                    token = roomListModel.getAccessToken()
                )
            }

            val data = result?.data

            when (data) {
                is EventUsageData -> {
                    roomListModel.setLastUpdated(getFormattedDate())
                    roomListModel.setUsedBytes(data.getUsedBytes())
                    roomListModel.setTotalBytes(data.getTotalBytes())
                    // Reloads the list from storage so the saved JSON builds on whatever was
                    // persisted last.
                    val currentList = getRoomModels()
                    val updatedList = RoomListProcessor.updateRoom(currentList, roomListModel)
                    storage.saveRoomListJson(RoomListProcessor.serializeRoomList(updatedList))
                    stateLiveData.n(ViewState.RoomUsage(data.getUsedBytes(), data.getTotalBytes()))
                }
                else -> {

                }
            }
            val error = result?.error as AuthorizationError?
            if (error != null) {
                stateLiveData.n(ViewState.Error)
            }
        }
    }

    fun updateTotalUsageStatistic() {
        job?.cancel()
        job = viewModelScope.launch {
            val rooms = RoomListProcessor.parseRoomList(storage.roomListJson)

            rooms.forEach { room ->
                val result: NetworkResult<*, *>? = room.getRoomId()?.let {
                    dataUsage.invoke(
                        roomId = it,
                        eventId = room.getEventId(),
                        token = room.getAccessToken()
                    )
                }

                val data = result?.data

                when (data) {
                    is EventUsageData -> {
                        room.setLastUpdated(getFormattedDate())
                        room.setUsedBytes(data.getUsedBytes())
                        room.setTotalBytes(data.getTotalBytes())
                        // Re-reads storage for each room so this save keeps the updates already
                        // written for earlier rooms in the loop.
                        val currentList = getRoomModels()
                        val updatedList = RoomListProcessor.updateRoom(currentList, room)
                        storage.saveRoomListJson(RoomListProcessor.serializeRoomList(updatedList))
                    }
                    else -> {}
                }
            }
            // Runs after the loop even if every request failed or the stored list was empty.
            storage.saveLastUpdated(getFormattedDate())
            // toString() turns a null JSON or token into the text "null" instead of failing.
            stateLiveData.n(ViewState.Total(storage.roomListJson.toString(), storage.sessionToken.toString()))
        }
    }


    /**
     * Day.month.year with 24-hour time and seconds, in the device's default time zone.
     */
    private fun getFormattedDate() = SimpleDateFormat("dd.MM.yyyy, HH:mm:ss", Locale.getDefault()).format(Date())
}
