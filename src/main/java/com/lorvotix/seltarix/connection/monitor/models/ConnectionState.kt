package com.lorvotix.seltarix.connection.monitor.models

/**
 * A stream's connection grade. The monitor reports the highest ordinal across its streams, so the
 * worse grade comes later; UNKNOWN (nothing measured yet) is the lowest.
 */
enum class ConnectionState {
    UNKNOWN,
    GOOD,
    POOR,
}
