package com.lorvotix.seltarix.application

import com.lorvotix.seltarix.application.environment.dto.EnvGroupDto
import com.lorvotix.seltarix.application.environment.dto.EnvironmentDto

/**
 * The default and the reserve environment the older version talks to.
 */
class EnvConfig(private val group: EnvGroupDto) {
    fun defaultEnvironment(): EnvironmentDto = group.default
    fun reserveEnvironment(): EnvironmentDto = group.reserve
}
