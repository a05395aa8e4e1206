/*
 * Property delegate that reports each value assigned to its property to the auto-volume handler as
 * the new language.
 */
package com.lorvotix.seltarix.main.roles.interpreter.service

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class EventLoopStringObserver(
    initialValue: String,
    private val manager: InterpreterConnectionManager,
) : ObservableProperty<String>(initialValue) {
    override fun afterChange(
        property: KProperty<*>,
        oldValue: String,
        newValue: String,
    ) {
        // Runs after every assignment, even when the value is unchanged, and ignores the old
        // value.
        val newChannel = newValue
        manager.autoVolumeHandler.onLanguageChanged(newChannel)
    }
}
