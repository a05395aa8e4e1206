package com.lorvotix.seltarix.core

/**
 * The core module's colour ids under the name the minified code gives R.color.
 */
typealias ColorResources = R.color
