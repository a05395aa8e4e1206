package com.lorvotix.seltarix.core.utils

/**
 * A token is rejected here only when empty or blank; its format is checked when it is parsed.
 */
fun isValidToken(token: String): Boolean = token.isNotBlank()
