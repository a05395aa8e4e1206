package com.lorvotix.seltarix.main.session

/**
 * A session view model whose published video streams show in a pager (VideoAdapterDelegate): the
 * page that settles is activated (its video subscribed), the page left is deactivated. Written
 * from VideoAdapterDelegate's calls.
 */
interface SessionViewModel {
    fun activateStream(streamId: String)

    fun deactivateStream(streamId: String)
}
