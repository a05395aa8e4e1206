package com.lorvotix.seltarix.model.service

/**
 * State of the underlying [Service] used in [ServiceBinder]
 */
enum class BindingState{
    /**
     * Service instance was bound
     */
    BOUND,
    /**
     * Service instance was unbound
     */
    UNBOUND
}
