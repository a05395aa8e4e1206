/*
 * Acts as a property delegate that passes each newly assigned String to the connection manager's
 * autoVolumeHandler; the initial value is stored but never passed on.
 */
package com.lorvotix.seltarix.main.roles.rmtc.service

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

@Instrumented
class AutoVolumeStreamObserver(
    initialValue: String,
    private val manager: RmtcConnectionManager,
) : ObservableProperty<String>(initialValue) {

    override fun afterChange(
        property: KProperty<*>,
        oldValue: String,
        newValue: String
    ) {
        // Runs after every assignment, even one that repeats the current value, because
        // ObservableProperty does not compare old and new values.
        manager.autoVolumeHandler.update(newValue)
    }
}
