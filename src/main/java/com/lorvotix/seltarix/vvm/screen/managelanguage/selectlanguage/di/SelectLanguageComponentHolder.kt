/*
 * Singleton object holding a SelectLanguageComponent through BaseComponentHolder.
 */
package com.lorvotix.seltarix.vvm.screen.managelanguage.selectlanguage.di

import team.magora.android.BaseComponentHolder

object SelectLanguageComponentHolder : BaseComponentHolder<SelectLanguageComponent>()
