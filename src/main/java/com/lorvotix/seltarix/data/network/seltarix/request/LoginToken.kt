/*
 * Holds a login token string paired with an optional user name.
 */
package com.lorvotix.seltarix.data.network.seltarix.request

class LoginToken (
    val loginToken: String,
    val userName: String?
)
