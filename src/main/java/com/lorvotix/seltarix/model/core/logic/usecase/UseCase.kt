/*
 * A use case is started by execute, and Input lets a callback register itself.
 */
package com.lorvotix.seltarix.model.core.logic.usecase

interface UseCase {
    interface Input<T> {
        fun listen(callback: T)
    }

    fun execute()
}
