package com.lorvotix.seltarix.qualityanalyzer.rest

/** A request's outcome: its data, or the error it failed with. */
class DataResult<T, E>(val data: T? = null, val error: E? = null)
