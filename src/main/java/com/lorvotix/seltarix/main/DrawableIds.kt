package com.lorvotix.seltarix.main

/**
 * The main module's drawable ids under the name the minified code gives R.drawable.
 */
typealias DrawableIds = R.drawable
