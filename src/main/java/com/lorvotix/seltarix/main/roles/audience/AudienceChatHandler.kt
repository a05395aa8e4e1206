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
     * A null message or a missing service each drop the message without queuing it.
     */
    override fun invoke(p1: ChatOutgoingData?) {
        val receiver = (this.boundReceiver as FragmentAudienceAudioSession)
        with(receiver) {
            if (p1 != null) {
                // Only sent while the audience service is bound
                chatViewModel.client?.sendChatMessage(p1)
            }
        }
    }
}
