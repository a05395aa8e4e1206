/*
 * Forwards each onChanged marker unchanged to the callback given at construction.
 */
package app.core

class LambdaConsumer(private val callback: (Marker) -> Unit) : WidgetState(), ChangeListener {
    override fun onChanged(marker: Marker) {
        callback.invoke(marker)
    }
}
