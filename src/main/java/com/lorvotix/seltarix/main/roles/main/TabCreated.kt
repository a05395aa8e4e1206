package com.lorvotix.seltarix.main.roles.main

/** Which role screen has just created its tab in the session shell (the screens' TabReady update). */
enum class TabCreated {
    INTERPRETER,
    RMTC,
    SPEAKER,
    CAPTIONS,
    AUDIENCE_VIDEO,
    TRANSLATOR,
}
