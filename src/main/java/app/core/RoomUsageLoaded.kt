package app.core

import com.lorvotix.seltarix.authorization.rest.EventUsageData

/** The month's usage of one room arrived; the room's model already carries it. */
class RoomUsageLoaded(val usage: EventUsageData, val startTime: String)
