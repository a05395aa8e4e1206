/*
 * Holds an immutable snapshot of session preferences; as a data class it compares by value, and
 * copy can derive changed snapshots.
 */
package com.lorvotix.seltarix.model.service

import com.lorvotix.seltarix.data.view.SeltarixSession
import com.lorvotix.seltarix.data.view.UserRole
import com.lorvotix.seltarix.model.core.`object`.VideoDisplayMode

data class PreferenceState(val userRole: UserRole,
                           val langCount: Int,
                           val sourceLanguageExist: Boolean,
                           val firstChannelSession: SeltarixSession,
                           val secondChannelSession: SeltarixSession?,
                           val videoDisplayMode: VideoDisplayMode)
