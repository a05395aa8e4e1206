/*
 * A delegated String property that sends each newly assigned value to the manager's presenter
 * through setText, even when the value is unchanged.
 */
package com.lorvotix.seltarix.main.roles.speaker.service

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

@Instrumented
internal class SpeakerTextProperty(
    initialValue: String,
    private val manager: SpeakerConnectionManager,
) : ObservableProperty<String>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
        // The presenter is looked up again on every change rather than kept in a field.
        val presenter = manager.getPresenter()
        presenter.setText(newValue)
    }
}
