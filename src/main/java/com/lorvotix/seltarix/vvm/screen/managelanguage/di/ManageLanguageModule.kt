/*
 * Dagger module that supplies RxPermissions built from the Activity passed to its constructor.
 */
package com.lorvotix.seltarix.vvm.screen.managelanguage.di

import android.app.Activity
import com.tbruyelle.rxpermissions2.RxPermissions
import dagger.Module
import dagger.Provides

@Module
class ManageLanguageModule(
    private val activity: Activity
) {
    /**
     * Unscoped, so each request creates a new RxPermissions for that same activity.
     */
    @Provides
    fun provideRxPermissions() = RxPermissions(activity)
}
