package com.lorvotix.seltarix.main.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The RMTC screen's compact language button (speaker binding's audioOutgoingButton and
 * captionButton). Only its construction by the inflater factory is called in the program.
 */
class CompactRMTCButtonView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs)
