/*
 * Pairs a default environment configuration with a reserve one.
 */
package com.lorvotix.seltarix.application.environment.dto

data class EnvGroupDto(
    val default: EnvironmentDto,
    val reserve: EnvironmentDto
)
