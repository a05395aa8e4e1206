/*
 * Builds SelectLanguageViewModel for ViewModelProvider from the direction and use cases handed in
 * by the DI module. create ignores modelClass, so because of the unchecked cast a request for any
 * other class still gets this ViewModel and fails only where the caller uses it.
 */
package com.lorvotix.seltarix.vvm.screen.managelanguage.selectlanguage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.lorvotix.seltarix.data.misc.StreamDirection
import com.lorvotix.seltarix.model.core.usecase.GetSessionsUseCase
import com.lorvotix.seltarix.model.core.usecase.SwitchSessionLanguageUseCase

class SelectLanguageViewModelFactory(
        private val streamDirection: StreamDirection,
        private val getSessionsUseCase: GetSessionsUseCase,
        private val switchSessionLanguageUseCase: SwitchSessionLanguageUseCase
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SelectLanguageViewModel(streamDirection, getSessionsUseCase, switchSessionLanguageUseCase) as T
    }
}
