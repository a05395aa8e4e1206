package com.lorvotix.seltarix.main.ui.fragments.chats

import android.app.Application
import app.core.AppComponent
import app.core.AppContextModule
import app.core.DoubleCheckProvider
import app.core.SharedPrefsHolder
import com.seltarix.chat.ChatProvider
import com.google.gson.JsonObject
import com.lorvotix.seltarix.main.extensions.toChatData
import com.lorvotix.seltarix.rtc.integration.models.ChatOutgoingData
import com.lorvotix.seltarix.rtc.integration.models.IncomingSignal
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stubs.backend.BackendServer

/**
 * J19 chat: a message sent through VmChat (built as SwitchingProvider case 10 builds it, over the
 * case 11 chat provider) is posted to the backend's chat history, goes out as the outgoing chat
 * data with the server's id, and the chat signal it becomes is stored in the app's Room database
 * through the role delegates' mapper (the state holder's insertChatData is not in the build yet).
 */
@RunWith(RobolectricTestRunner::class)
class ChatSendTest {
    private val server = BackendServer.start(0)

    @After
    fun stop() = server.stop()

    @Suppress("UNCHECKED_CAST")
    @Test
    fun sentMessageIsPostedAndStored() {
        val app: Application = RuntimeEnvironment.getApplication()
        val edit = SharedPrefsHolder(app).preferences.edit()
        for (host in listOf("default", "reserve")) {
            edit.putString("${host}_inter_service_api_url_key", server.apiUrl())
                .putString("${host}_stat_service_api_url_key", server.statUrl())
                .putString("${host}_url_key", server.baseUrl())
                .putString("${host}_mqtt", "tcp://127.0.0.1:1883")
                .putString("${host}_seltarix_pin_pattern", "127.0.0.1")
                .putString("${host}_seltarix_sha256_fingerprint", "none")
        }
        edit.commit()
        val component = AppComponent(AppContextModule(app))
        val storage = component.storageProvider.get()
        val token = server.store().login(JsonObject().apply { addProperty("token", "S-plain01") })["token"] as String
        storage.setAuthToken(token)
        storage.setName("Alice")

        val vm = VmChat(app, storage, DoubleCheckProvider.of {
            ChatModuleVm_ProvideChatProviderFactory.provideChatProvider(
                component.authInterceptor(), component.headerInterceptor(), component.serverConfig())
        } as dagger.Lazy<ChatProvider>)
        vm.setChatUserRole(VmChat.SPEAKER_ROLE)
        vm.updateUserDetailes("en")
        vm.sendChatMessage("Hello everyone", "moderator")

        val end = System.currentTimeMillis() + 10_000
        var sent: ChatOutgoingData? = null
        while (sent == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            sent = vm._chatMessageFlow.value
            Thread.sleep(10)
        }
        @Suppress("UNCHECKED_CAST")
        val history = ((server.store().chatPage(token, 1, 50)["messages"] as Map<String, Any>)["moderator"] as List<Map<String, Any>>)
        val posted = history.last()
        assertEquals("Hello everyone", posted["text"])
        assertEquals("(en)", posted["userDetails"])
        assertEquals(posted["id"], sent!!.id)
        assertEquals("Hello everyone", sent.text)

        // The other connections receive it as a chat signal; the delegates store what it maps to.
        val signal = IncomingSignal.IncomingChatData(
            id = sent.id, time = sent.time, label = sent.label, author = sent.author, userDetails = sent.userDetails,
            text = sent.text, chatType = sent.chatType, userRole = sent.userRole, sessionId = sent.sessionId,
            room = sent.room, hidden = sent.hidden,
        )
        val dao = vm.database.chatDao()
        Thread { dao.insertAll(signal.toChatData()) }.apply { start(); join() }
        val stored = runBlocking { dao.getChatMessages().first() }.single()
        assertEquals("Alice", stored.author)
        assertEquals("Hello everyone", stored.text)
        assertEquals(sent.id, stored.id)
    }
}
