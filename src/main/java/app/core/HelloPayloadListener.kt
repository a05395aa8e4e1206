/*
 * Sends the hello payload over an MQTT connection manager. On open it goes to the interpreter
 * channel when sendHelloOnConnect is set, otherwise to main. Each incoming message first runs
 * onDone, if present.
 */
package app.core

import com.com.lorvotix.seltarix.networking.MqttConnectionManager
import com.lorvotix.seltarix.signaling.payload.PayloadFactory
import kotlin.jvm.internal.Ref.BooleanRef

class HelloPayloadListener(
    val sendHelloOnConnect: Boolean,
    val networking: MqttConnectionManager,
    val payloadFactory: PayloadFactory,
    val onDone: Action<*>?,
    val sent: BooleanRef
) : BaseTask() {

    override fun onStart() {}

    override fun onOpen() {
        if (sendHelloOnConnect) {
            val payload = payloadFactory.getHelloPayload()
            networking.publishToInterpreter(payload)
        } else {
            val payload = payloadFactory.getHelloPayload()
            networking.publishToMain(payload)
        }
    }

    override fun onMessage(message: String) {
        onDone?.invoke()
        // Because sent is a BooleanRef shared with the creator, the follow-up hello to main goes
        // out at most once, on the first message after an interpreter-side hello, even across
        // several holders of the ref.
        if (sendHelloOnConnect && !sent.element) {
            val payload = payloadFactory.getHelloPayload()
            networking.publishToMain(payload)
            sent.element = true
        }
    }
}
