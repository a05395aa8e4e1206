/*
 * Supplies the select-language screen's Dagger bindings: the stream direction and Context given to
 * its constructor, the two use cases, and the ViewModel factory that combines them. PreferenceBean
 * and the services are not provided here and must come from elsewhere in the component graph. No
 * provision carries a scope, so each request builds a new object.
 */
package com.lorvotix.seltarix.vvm.screen.managelanguage.selectlanguage.di

import android.content.Context

import com.lorvotix.seltarix.data.PreferenceBean
import com.lorvotix.seltarix.data.misc.StreamDirection
import com.lorvotix.seltarix.model.core.usecase.GetSessionsUseCase
import com.lorvotix.seltarix.model.core.usecase.SwitchSessionLanguageUseCase
import com.lorvotix.seltarix.model.core.usecase.ToggleAudioOutputUseCase
import com.lorvotix.seltarix.model.core.utils.AppStateInterpreter
import com.lorvotix.seltarix.model.service.CommunicationService
import com.lorvotix.seltarix.model.service.NotificationService
import com.lorvotix.seltarix.vvm.screen.managelanguage.selectlanguage.SelectLanguageViewModelFactory

import dagger.Module
import dagger.Provides

@Module
class SelectLanguageModule(
        private val context: Context,
        private val streamDirection: StreamDirection?
) {

    @Provides
    fun provideStreamDirection(): StreamDirection {
        // Throws NullPointerException during injection if the module was built with a null
        // direction, since the ViewModel needs a non-null value.
        return streamDirection!!
    }

    @Provides
    fun provideSwitchSessionLanguageUseCase(
            preferenceBean: PreferenceBean,
            communicationService: CommunicationService,
            notificationService: NotificationService,
            appStateInterpreter: AppStateInterpreter,
            toggleAudioOutputUseCase: ToggleAudioOutputUseCase
    ): SwitchSessionLanguageUseCase {
        // Context comes from the module's constructor, not from the graph.
        return SwitchSessionLanguageUseCase(
                context,
                preferenceBean,
                communicationService,
                notificationService,
                appStateInterpreter,
                toggleAudioOutputUseCase
        )
    }

    @Module
    companion object {
        @Provides
        @JvmStatic
        fun provideSelectLanguageViewModelFactory(
                streamDirection: StreamDirection,
                getSessionsUseCase: GetSessionsUseCase,
                switchSessionLanguageUseCase: SwitchSessionLanguageUseCase
        ): SelectLanguageViewModelFactory {
            return SelectLanguageViewModelFactory(streamDirection, getSessionsUseCase, switchSessionLanguageUseCase)
        }

        @Provides
        @JvmStatic
        fun provideGetSessionsUseCase(preferenceBean: PreferenceBean): GetSessionsUseCase {
            return GetSessionsUseCase(preferenceBean)
        }
    }
}
