/*
 * Declares a View contract returning the Button used to select output language.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.common.view

import android.widget.Button
import com.lorvotix.seltarix.ui.common.View

interface OutputLangPickerView : View {

    fun selectOutputLangButton(): Button

}
