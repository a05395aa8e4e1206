/*
 * Declares a View contract returning the Button used to select input language.
 */
package com.lorvotix.seltarix.vvm.screen.managelivesession.common.view

import android.widget.Button
import com.lorvotix.seltarix.ui.common.View

interface InputLangPickerView : View {

    fun selectInputLangButton(): Button

}
