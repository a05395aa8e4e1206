/*
 * Collects one of two event streams for a SpeakerInteractionController, chosen by kind. Kind 0
 * maps classroom events onto classroomState, and any other kind maps host events onto hostMessage
 * as localized text. equals and hashCode both rest on functionDelegate, a function reference bound
 * to the controller and to the handler method for that kind. Two adapters therefore compare by
 * those references rather than by their fields.
 */
package app.core

import android.content.Context
import com.seltarix.seltarix.R
import com.lorvotix.seltarix.main.roles.speaker.interaction.SpeakerInteractionController
import kotlin.jvm.internal.AdaptedFunctionReference

class EventEmitterAdapter(
    @JvmField val target: SpeakerInteractionController,
    @JvmField val kind: Int
) : FlowCollector2<Any?>, DelegateProvider {

    companion object {
        private const val KIND_CLASSROOM = 0
    }

    override suspend fun emit(value: Any?) {
        when (kind) {
            KIND_CLASSROOM -> {
                // If kind 0 receives anything other than EventsClassroom the cast throws, and a
                // subtype not listed below throws NoWhenBranchMatchedException.
                val event = value as EventsClassroom
                when (event) {
                    ClassroomEvents.started -> target.classroomState.update(ClassroomStates.started)
                    ClassroomEvents.stopped -> target.classroomState.update(ClassroomStates.stopped)
                    is ClassroomSpeakingChanged -> target.classroomState.update(SpeakingClassroomState(event.canSpeak, event.isSpeaking))
                    ClassroomEvents.idle -> target.classroomState.update(IdleClassroomState.instance)
                    ClassroomEvents.ended -> target.classroomState.update(ClassroomStates.ended)
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            else -> {
                val m = value as EventsHost
                // onHostLeft runs before hostMessage is updated, so the controller reacts before
                // the left message is posted.
                if (m is HostLeftEvent) {
                    target.onHostLeft()
                }

                // Message text is resolved from the application held by the controller's view
                // model.
                val application: Context = target.viewModel.getApplication()
                target.hostMessage.update(
                    when (m) {
                        HostJoinedEvent.instance -> HostJoinedMessage(application.getString(R.string.classroom_host_joined))
                        HostLeftEvent.instance -> HostLeftMessage(application.getString(R.string.classroom_host_left))
                        else -> throw NoWhenBranchMatchedException()
                    },
                )
            }
        }
        return Unit
    }

    override fun equals(other: Any?): Boolean {
        if (kind == KIND_CLASSROOM) {
            // Both kind branches test the same way: other must implement FlowCollector2 and
            // DelegateProvider and have an equal functionDelegate; kind itself is never compared.
            if (other is FlowCollector2<*> && other is DelegateProvider) {
                return functionDelegate == other.functionDelegate
            }
        } else {
            if (other is FlowCollector2<*> && other is DelegateProvider) {
                return functionDelegate == other.functionDelegate
            }
        }
        return false
    }

    /**
     * A new reference is built on every access, bound to target and naming the handler that
     * matches kind.
     */
    override val functionDelegate: FunctionHandle
        get() = if (kind == KIND_CLASSROOM) {
            AdaptedFunctionReference(
                2,
                target,
                SpeakerInteractionController::class.java,
                "onClassroomEventReceived",
                "onClassroomEventReceived(Lcom/lorvotix/seltarix/main/EventsClassroom;)V",
                4
            )
        } else {
            AdaptedFunctionReference(
                2,
                target,
                SpeakerInteractionController::class.java,
                "onHostEventReceived",
                "onHostEventReceived(Lcom/lorvotix/seltarix/main/EventsHost;)V",
                4
            )
        }

    /**
     * Hashes the same delegate that equals compares, so equal adapters give equal hashes.
     */
    override fun hashCode(): Int {
        return if (kind == KIND_CLASSROOM) {
            functionDelegate.hashCode()
        } else {
            functionDelegate.hashCode()
        }
    }
}
