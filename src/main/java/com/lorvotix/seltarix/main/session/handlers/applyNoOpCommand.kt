/*
 * Handler for the no-op command; it takes no settings, scope or channels.
 */
package com.lorvotix.seltarix.main.session.handlers

import com.lorvotix.seltarix.main.service.TaskResult

private suspend fun applyNoOpCommand() {
    TaskResult.NoOpCommand
}
