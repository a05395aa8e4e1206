/*
 * Callback pair told when a service of type T binds or unbinds.
 */
package com.lorvotix.seltarix.model.service

interface ServiceBindingListener<T> {
    fun onBind(service: T)
    fun onUnbind()
}
