package com.lorvotix.seltarix.main.ui.polls

import android.widget.LinearLayout

/**
 * Holds the container the answers list adds its result rows to.
 */
class PollAnswersController(val answerContainer: LinearLayout)
