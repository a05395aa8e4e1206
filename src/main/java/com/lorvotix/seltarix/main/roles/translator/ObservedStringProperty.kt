package com.lorvotix.seltarix.main.roles.translator

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * String property that passes every new value to the manager's value observer.
 */
class ObservedStringProperty(initialValue: String, private val manager: TranslatorConnectionManager) :
    ObservableProperty<String>(initialValue) {
        override fun afterChange(
            property: KProperty<*>,
            oldValue: String,
            newValue: String,
        ) {
            manager.valueObserver().onValueChanged(newValue)
        }
    }
