package com.lorvotix.seltarix.main.roles.main

/** Which role screen has set itself up (the screens' TabReady update to the shell). */
enum class TabCreated {
    SPEAKER,
}
