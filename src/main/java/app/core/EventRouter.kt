/*
 * Forwards each value a Flow emits to one target object, choosing the target's type and the call
 * to make from the integer kind given at construction. emit casts target and value to the types
 * for that kind, then scrolls a subtitle list, invokes a Bundle callback, hands a session event to
 * a service, stores configs in an AtomicReference, or updates a fragment's language-match state
 * before dispatching the event. equals and hashCode do not compare kind and target directly; both
 * go through getFunctionDelegate, which describes the same call as a function reference. The kind
 * and target must agree, or the first cast in emit or getFunctionDelegate throws
 * ClassCastException.
 */
package app.core

import android.os.Bundle
import android.view.View
import com.google.firebase.sessions.settings.SessionConfigs
import com.lorvotix.seltarix.core.utils.hasText
import com.lorvotix.seltarix.main.EventSession
import com.lorvotix.seltarix.main.roles.audience.FragmentAudienceAudioVideoSession
import com.lorvotix.seltarix.main.roles.audience.service.ServiceAudience
import com.lorvotix.seltarix.main.roles.audience.service.ServiceAudienceVideo
import com.lorvotix.seltarix.main.roles.captions.FragmentCaptionsSolo
import com.lorvotix.seltarix.main.roles.captions.service.ServiceCaptioning
import com.lorvotix.seltarix.main.roles.interpreter.FragmentInterpreter
import com.lorvotix.seltarix.main.roles.interpreter.service.ServiceInterpreter
import com.lorvotix.seltarix.main.roles.rmtc.interaction.RmtcInteractionFragment
import com.lorvotix.seltarix.main.roles.rmtc.service.ServiceRmtc
import com.lorvotix.seltarix.main.roles.speaker.FragmentSpeaker
import com.lorvotix.seltarix.main.roles.speaker.service.ServiceSpeaker
import com.lorvotix.seltarix.main.roles.translator.ServiceTranslator
import com.lorvotix.seltarix.main.roles.translator.TranslatorFragment
import com.lorvotix.seltarix.main.ui.fragments.captions.CloseCaptionFragment
import com.lorvotix.seltarix.subtitles.Subtitle
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.AdaptedFunctionReference
import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.flow.FlowCollector

// SAM adapter: routes Flow values to captured targets per instance.
class EventRouter(
    val kind: Int,
    val target: Any
) : FlowCollector<Any?>, FunctionAdapter {
    /**
     * Exactly one branch runs per value. Any kind outside 0 to 14, including negative numbers,
     * falls to the else branch and treats the target as a TranslatorFragment.
     */
    override suspend fun emit(value: Any?): Unit {
        when (kind) {
            0 -> (target as CloseCaptionFragment).binding.subtitles.scrollToSubtitle(value as Subtitle)
            // The emitted value is not read here; each emission scrolls to the end of the list.
            // Kinds 3 and 4 do the same.
            1 -> (target as FragmentAudienceAudioVideoSession).binding.subtitles.scrollToBottom()
            2 -> {
                val subtitle = value as Subtitle
                val solo = target as FragmentCaptionsSolo
                // This branch hides the placeholder and sets the subtitlesShown flag at most once,
                // because both writes are skipped after the first subtitle.
                if (solo.binding.placeholder.visibility != View.GONE) {
                    solo.binding.placeholder.visibility = View.GONE
                }
                if (!solo.subtitlesShown) {
                    solo.subtitlesShown = true
                }
                solo.binding.subtitles.scrollToSubtitle(subtitle)
            }
            3 -> (target as FragmentInterpreter).binding.subtitles.scrollToBottom()
            4 -> (target as FragmentSpeaker).binding.subtitles.scrollToBottom()
            // The target must be a one-argument function that takes a Bundle. Its return value is
            // discarded.
            5 -> (target as Function1<Bundle, Unit>).invoke(value as Bundle)
            // Kinds 6 to 12 pass the event to a service's handleSessionEvent. The delegate
            // descriptors show that method takes a Continuation, so emit suspends until the
            // handler finishes.
            6 -> (target as ServiceAudience).handleSessionEvent(value as EventSession)
            7 -> (target as ServiceAudienceVideo).handleSessionEvent(value as EventSession)
            8 -> (target as ServiceCaptioning).handleSessionEvent(value as EventSession)
            9 -> (target as ServiceInterpreter).handleSessionEvent(value as EventSession)
            10 -> (target as ServiceRmtc).handleSessionEvent(value as EventSession)
            11 -> (target as ServiceSpeaker).handleSessionEvent(value as EventSession)
            12 -> (target as ServiceTranslator).handleSessionEvent(value as EventSession)
            // Each emission replaces the previously stored SessionConfigs, so the reference always
            // holds the latest one.
            13 -> (target as AtomicReference<SessionConfigs>).set(value as SessionConfigs)
            14 -> {
                val e = value as EventSession
                val t = target as RmtcInteractionFragment
                // These are separate ifs, not an else chain, so every check that matches the event
                // runs its block.
                if (e is SyncEventValue) {
                    t.applyLanguage(t.selectedLanguage())
                }
                if (e is PendingEventValue) {
                    t.applyLanguage(t.selectedLanguage())
                    // A null activeLanguageCode makes the safe call yield null, and null == true
                    // is false, so the fragment is marked as not matched.
                    val shouldSetChecked = t.activeLanguageCode?.isNotEmpty() == true &&
                        (t.activeLanguageCode.toLanguageCode() == t.selectedLanguage()?.code)
                    t.setLanguageMatched(shouldSetChecked)
                }
                // For message events without active language text, the match state is left
                // unchanged.
                if (e is MessageEventValue && t.activeLanguageCode.hasText()) {
                    val isMe = (t.activeLanguageCode.toLanguageCode() == t.selectedLanguage()?.code)
                    t.setLanguageMatched(isMe)
                }
                // Dispatch runs for every event type, after the language updates above.
                t.events.dispatch(e)
            }
            else -> {
                val e = value as EventSession
                val t = target as TranslatorFragment
                if (e is SyncEventValue) {
                    t.applyLanguage(t.selectedLanguage())
                }
                if (e is PendingEventValue) {
                    t.applyLanguage(t.selectedLanguage())
                    // A null service, controller or settings counts the same as disabled, so no
                    // switch happens.
                    if (t.service?.controller?.settings?.enabled == true) {
                        t.targetLanguage()?.let { lang -> t.switchToLanguage(lang) }
                    }
                }
                if (e is MessageEventValue) {
                    // Fall back to the event's language when no active language code is set
                    val someoneVoice = if (t.activeLanguageCode.hasText()) {
                        t.activeLanguageCode.toLanguageCode()
                    } else {
                        t.sessionState.event.languageId.toString()
                    }
                    // The match is true only when the resolved language code equals the code of
                    // targetLanguage().
                    val shouldSetChecked = someoneVoice == t.targetLanguage()?.code
                    // If the service is null, no match state is recorded.
                    t.service?.setLanguageMatched(shouldSetChecked)
                }
                // As in kind 14, every event is dispatched after the language handling.
                t.events.dispatch(e)
            }
        }
    }

    /**
     * Two collectors compare equal when their delegates match. The other object can be any
     * FlowCollector that is also a FunctionAdapter, not only an EventRouter.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is FlowCollector<*>) return false
        if (other !is FunctionAdapter) return false
        return getFunctionDelegate() == other.getFunctionDelegate()
    }

    /**
     * A new reference object is built on every call. Equality relies on these references comparing
     * their receiver, owner class, name and signature.
     */
    override fun getFunctionDelegate(): kotlin.Function<*> = when (kind) {
        // Kinds 0 to 4 name scrollSubtitles on the target fragment. Two routers bound to the same
        // fragment instance with the same kind therefore compare equal.
        0 -> AdaptedFunctionReference(
            2, target as CloseCaptionFragment, CloseCaptionFragment::class.java,
            "scrollSubtitles", "scrollSubtitles(Lcom/lorvotix/seltarix/subtitles/Subtitle;)V", 4
        )
        1 -> AdaptedFunctionReference(
            2, target as FragmentAudienceAudioVideoSession,
            FragmentAudienceAudioVideoSession::class.java, "scrollSubtitles",
            "scrollSubtitles(Lcom/lorvotix/seltarix/subtitles/Subtitle;)V", 4
        )
        2 -> AdaptedFunctionReference(
            2, target as FragmentCaptionsSolo, FragmentCaptionsSolo::class.java,
            "scrollSubtitles", "scrollSubtitles(Lcom/lorvotix/seltarix/subtitles/Subtitle;)V", 4
        )
        3 -> AdaptedFunctionReference(
            2, target as FragmentInterpreter, FragmentInterpreter::class.java,
            "scrollSubtitles", "scrollSubtitles(Lcom/lorvotix/seltarix/subtitles/Subtitle;)V", 4
        )
        4 -> AdaptedFunctionReference(
            2, target as FragmentSpeaker, FragmentSpeaker::class.java, "scrollSubtitles",
            "scrollSubtitles(Lcom/lorvotix/seltarix/subtitles/Subtitle;)V", 4
        )
        // The reference's receiver is the callback itself, so two routers wrapping the same
        // Function1 object compare equal.
        5 -> FunctionReferenceImpl(
            2, target as Function1<*, *>, BundleCollector::class.java, "suspendConversion0",
            "collect\$suspendConversion0(Lkotlin/jvm/functions/Function1;Landroid/os/Bundle;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
            0
        )
        // Kinds 6 to 12 each describe the service's handleSessionEvent bound to that service
        // instance.
        6 -> FunctionReferenceImpl(
            2, target as ServiceAudience, ServiceAudience::class.java, "handleSessionEvent",
            "handleSessionEvent(Lcom/lorvotix/seltarix/main/EventSession;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
            0
        )
        7 -> FunctionReferenceImpl(
            2, target as ServiceAudienceVideo, ServiceAudienceVideo::class.java,
            "handleSessionEvent",
            "handleSessionEvent(Lcom/lorvotix/seltarix/main/EventSession;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
            0
        )
        8 -> FunctionReferenceImpl(
            2, target as ServiceCaptioning, ServiceCaptioning::class.java,
            "handleSessionEvent",
            "handleSessionEvent(Lcom/lorvotix/seltarix/main/EventSession;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
            0
        )
        9 -> FunctionReferenceImpl(
            2, target as ServiceInterpreter, ServiceInterpreter::class.java,
            "handleSessionEvent",
            "handleSessionEvent(Lcom/lorvotix/seltarix/main/EventSession;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
            0
        )
        10 -> FunctionReferenceImpl(
            2, target as ServiceRmtc, ServiceRmtc::class.java, "handleSessionEvent",
            "handleSessionEvent(Lcom/lorvotix/seltarix/main/EventSession;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
            0
        )
        11 -> FunctionReferenceImpl(
            2, target as ServiceSpeaker, ServiceSpeaker::class.java, "handleSessionEvent",
            "handleSessionEvent(Lcom/lorvotix/seltarix/main/EventSession;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
            0
        )
        12 -> FunctionReferenceImpl(
            2, target as ServiceTranslator, ServiceTranslator::class.java,
            "handleSessionEvent",
            "handleSessionEvent(Lcom/lorvotix/seltarix/main/EventSession;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
            0
        )
        // Routers that write to the same AtomicReference instance compare equal.
        13 -> AdaptedFunctionReference(
            2, target as AtomicReference<*>, AtomicReference::class.java, "set",
            "set(Ljava/lang/Object;)V", 4
        )
        // Kinds 14 and above both name an onEvent method that takes an EventSession, bound to the
        // fragment.
        14 -> AdaptedFunctionReference(
            2, target as RmtcInteractionFragment,
            RmtcInteractionFragment::class.java, "onEvent",
            "onEvent(Lcom/lorvotix/seltarix/main/EventSession;)V", 4
        )
        else -> AdaptedFunctionReference(
            2, target as TranslatorFragment,
            TranslatorFragment::class.java, "onEvent",
            "onEvent(Lcom/lorvotix/seltarix/main/EventSession;)V", 4
        )
    }

    /**
     * Derived from the same delegate as equals, so two routers that are equal always share a hash
     * code.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
