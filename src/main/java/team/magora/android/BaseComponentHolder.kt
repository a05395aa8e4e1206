/*
 * Holds one nullable component of type T; binding replaces any previous one and unbinding clears
 * it.
 */
package team.magora.android

abstract class BaseComponentHolder<T> {
    var component: T? = null
        private set

    fun bindComponent(component: T) {
        this.component = component
    }

    fun unbindComponent() {
        component = null
    }
}
