package com.lorvotix.seltarix.statistics

/** The usage token the stat backend gave for a tracked session id. */
data class TokenInfo(val id: Int, val token: String)
