package com.lorvotix.seltarix.main.roles.audience

import com.lorvotix.seltarix.rtc.integration.models.ChatOutgoingData
import com.newrelic.agent.android.instrumentation.Instrumented

import kotlin.jvm.internal.FunctionReferenceImpl

@Instrumented
internal class AudienceChatHandler(
    arity: Int,
    boundReceiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), (ChatOutgoingData?) -> Any? {
    /**
     * A null message is dropped. The audience session has no chat signal in this build, so the
     * message is kept on the view model (screen state) instead of being sent.
     */
    override fun invoke(p1: ChatOutgoingData?) {
        val receiver = (this.boundReceiver as FragmentAudienceAudioSession)
        with(receiver) {
            if (p1 != null) {
                chatViewModel.pendingChatMessage = p1
            }
        }
    }
}
