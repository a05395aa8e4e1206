/*
 * Sends login data through emiUseCases under the stored name, or "Android" when the name is null
 * or empty.
 */
package com.lorvotix.seltarix.main.roles.main

suspend fun VMMain.sendLoginToEmi() {
    val name = if (!preferences.getName().isNullOrEmpty()) preferences.getName() else "Android"
    if (name != null) {
        emiUseCases.sendLoginData(name)
    }
}
