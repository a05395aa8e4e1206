package com.lorvotix.seltarix.authorization.ui.buttons

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Turns the update icon in 15 degree steps for as long as rotation is on.
internal suspend fun UpdateRoomDataButton.rotateWhileRunning() {
    while (true) {
        // Checked every 50 ms, so turning rotation off takes effect within one step.
        if (!isRotating) return
        CoroutineScope(SupervisorJob() + Dispatchers.Main).launch { updateIcon.rotation = rotationAngle }

        rotationAngle += 15f
        // The angle cycles through 15 to 360, a full turn in 24 steps, about 1.2 s.
        if (rotationAngle > 360f) rotationAngle = 15f

        delay(50)
    }
}
