/*
 * Holds the endpoints, API key and auth token of one environment; only the token can be
 * reassigned.
 */
package com.lorvotix.seltarix.application.environment.dto

data class EnvironmentDto(
    val herokuApiUrl: String,
    var herokuAuthToken: String,
    val openTokApiKey: String,
    val seltarixServiceApiUrl: String,
    val statServiceApiUrl: String
)
