package com.lorvotix.seltarix.main

/**
 * The main module's string ids under the name the minified code gives R.string.
 */
typealias AppStrings = R.string
