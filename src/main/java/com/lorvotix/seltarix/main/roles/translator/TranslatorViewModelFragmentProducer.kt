/*
 * Returns the wrapped translator fragment unchanged on every invocation.
 */
package com.lorvotix.seltarix.main.roles.translator

internal class TranslatorViewModelFragmentProducer(private val translator: FragmentTranslator) : () -> Any {
    override fun invoke(): Any {
        return translator;
    }
}
