/*
 * Sends logout data through emiUseCases with the stored user name, or "Android" when it is null or
 * empty.
 */
package com.lorvotix.seltarix.main.roles.main

suspend fun VMMain.sendLogoutOnEmi() {
    val name = if (!preferences.getName().isNullOrEmpty()) preferences.getName() else "Android"
    if (name != null) {
        emiUseCases.sendLogoutData(name)
    }
}
