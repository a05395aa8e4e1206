/*
 * Private function object whose every invocation returns null.
 */
package com.lorvotix.seltarix.main.session.handlers

private object NullProvider : (() -> Void?) {
    override fun invoke(): Void? = null
}
