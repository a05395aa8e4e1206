/*
 * Supplies the data-layer singletons: a DataLayer and a PreferenceBean built from the module's
 * context, an EventService wrapping that DataLayer, and one DefaultEventStorage built on the
 * PreferenceBean. The nested binding module then exposes that single storage under four mutable
 * storage interfaces.
 */
package com.lorvotix.seltarix.application.dagger

import android.content.Context

import com.lorvotix.seltarix.data.DataLayer
import com.lorvotix.seltarix.data.PreferenceBean
import com.lorvotix.seltarix.model.core.service.DataLayerEventService
import com.lorvotix.seltarix.model.core.service.EventService
import com.lorvotix.seltarix.model.core.storage.DefaultEventStorage
import com.lorvotix.seltarix.model.core.storage.MutableEventStorage
import com.lorvotix.seltarix.model.core.storage.MutableSessionStorage
import com.lorvotix.seltarix.model.core.storage.MutableUserStorage
import com.lorvotix.seltarix.model.core.storage.MutableVideoDisplayModeStorage

import dagger.Binds
import dagger.Module
import dagger.Provides

import io.reactivex.subjects.BehaviorSubject

import javax.inject.Singleton

@Module(includes = [DataModule.DataBindingModule::class])
class DataModule(context: Context) : AbstractModule(context) {

    @Module
    interface DataBindingModule {
        @Binds
        fun bindMutEvStorageToDefEvStorage(defaultEventStorage: DefaultEventStorage): MutableEventStorage

        @Binds
        fun bindMutSesStorageToDefEvStorage(defaultEventStorage: DefaultEventStorage): MutableSessionStorage

        @Binds
        fun bindDefaultEventStorageToMutableUserStorage(defaultEventStorage: DefaultEventStorage): MutableUserStorage

        @Binds
        fun bindDefaultEventStorageToMutableVideoDisplayModeStorage(defaultEventStorage: DefaultEventStorage): MutableVideoDisplayModeStorage
    }

    @Provides
    @Singleton
    fun provideDataLayer(): DataLayer = DataLayer(context)

    /**
     * The BehaviorSubject starts empty, and because the bean is a singleton, every consumer shares
     * this one subject.
     */
    @Provides
    @Singleton
    fun providePreferenceBean(): PreferenceBean = PreferenceBean(context, BehaviorSubject.create())

    @Provides
    @Singleton
    fun provideDataLayerEventService(dataLayer: DataLayer): EventService = DataLayerEventService(dataLayer)

    @Module
    companion object {
        @Provides
        @Singleton
        @JvmStatic
        fun provideDefaultEventStorage(preferenceBean: PreferenceBean): DefaultEventStorage = DefaultEventStorage(preferenceBean)
    }
}
