/*
 * Singleton object extending BaseComponentHolder, typed to ManageLanguageComponent.
 */
package com.lorvotix.seltarix.vvm.screen.managelanguage.di

import team.magora.android.BaseComponentHolder

object ManageLanguageComponentHolder : BaseComponentHolder<ManageLanguageComponent>()
