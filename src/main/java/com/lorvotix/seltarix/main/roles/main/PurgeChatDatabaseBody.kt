/*
 * Deletes every chat row through the chat DAO, on the caller's thread.
 */
package com.lorvotix.seltarix.main.roles.main

fun VMMain.purgeChatDatabase() {
    database.chatDao().deleteAll()
}
