/*
 * Picks the renderer type for new video views from a process-wide flag; changing the flag affects
 * only renderers constructed afterwards.
 */
package com.opentok.android

import android.content.Context

object SeltarixVideoRendererFactory {

    private var useTextureViews: Boolean = false

    fun constructRenderer(context: Context): BaseVideoRenderer =
            if (useTextureViews) {
                SeltarixTextureViewRenderer(context)
            } else {
                DefaultVideoRenderer(context)
            }


    fun useTextureViews(useTextureViews: Boolean) {
        this.useTextureViews = useTextureViews
    }
}
