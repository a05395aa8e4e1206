package com.lorvotix.seltarix.main.ui.polls

import android.content.Context
import com.seltarix.seltarix.R

/**
 * The polls' summary line: how many of the participants voted.
 */
object PollFormatter {
    fun formatParticipants(context: Context, answered: Int, total: Int): String =
        context.getString(R.string.template_poll_participants, answered, total)
}
