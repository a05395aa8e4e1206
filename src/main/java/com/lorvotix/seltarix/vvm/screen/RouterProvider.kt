package com.lorvotix.seltarix.vvm.screen

import ru.terrakok.cicerone.Router

/**
 * Lets holders expose a Router without revealing how navigation is wired.
 */
interface RouterProvider {

    /**
     * Exposes the navigation router.
     */
    val router: Router
}
