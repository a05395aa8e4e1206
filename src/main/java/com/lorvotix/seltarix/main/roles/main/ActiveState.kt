package com.lorvotix.seltarix.main.roles.main

/**
 * The role a screen asks permissions for (BaseVmSession.getPermissions). The constants follow the
 * program's roles in UserRole order, without moderator and routing; getPermissions groups them by
 * ordinal, so the order must stay: Audience {0}; AudienceVideo, Interpreter, Speaker, RMTC
 * {1, 3, 4, 5} (publish audio and video); Captions, Translator {2, 6}.
 */
enum class ActiveState {
    Audience,
    AudienceVideo,
    Captions,
    Interpreter,
    Speaker,
    RMTC,
    Translator,
    Chat,
}
