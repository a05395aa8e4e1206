/*
 * One collector class serves many flow pipelines, choosing what emit() does from a fixed case
 * number. Some cases forward values downstream after a lookup, a predicate or a side effect.
 * Others write a transcript to a Uri, track pressed interactions, drive ripple nodes, push
 * playback state into a translator service, or add a view model's language to service statuses.
 * The file-level Suppress is what lets it throw kotlinx.coroutines' internal AbortFlowException.
 * Each case casts target, extra and the incoming value to the types it expects, so a mismatched
 * pairing fails at the cast on the first emit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import android.net.Uri
import android.widget.Toast
import com.lorvotix.seltarix.authorization.ui.FragmentEnterToken
import com.lorvotix.seltarix.main.roles.rmtc.interaction.RmtcViewModel
import com.lorvotix.seltarix.main.roles.speaker.interaction.SpeakerViewModel
import com.lorvotix.seltarix.main.roles.translator.ServiceTranslator
import com.lorvotix.seltarix.main.roles.translator.TranslatorViewModel
import com.lorvotix.seltarix.main.roles.translator.audio.ConsecutiveAudioBuffer
import com.lorvotix.seltarix.main.roles.translator.audio.ConsecutiveState
import kotlinx.coroutines.flow.internal.AbortFlowException

// caseId selects which collector behaviour emit() runs; target and extra are interpreted per case.
class MappingFlowCollector : FlowCollector2 {

    /**
     * Fixed at construction; any value other than 0 to 10 falls to the final branch, which hands
     * keys to a handler.
     */
    val caseId: Int
    /**
     * Depending on the case this is the downstream collector, a fragment, a list, a node, a
     * service or a handler.
     */
    val target: Any?
    val extra: Any?

    constructor(caseId: Int, target: Any?, extra: Any?) {
        this.caseId = caseId
        this.target = target
        this.extra = extra
    }

    /**
     * Fixes case 1; a suspending one-argument lambda is a Function2 at runtime because of its
     * continuation parameter, which is why the predicate is typed this way.
     */
    constructor(extra: Function2<*, *, *>, target: FlowCollector2) {
        this.caseId = 1
        this.target = target
        this.extra = extra
    }

    override suspend fun emit(value: Any?) {
        when (caseId) {
            0 -> {
                // A missing entry becomes an empty string, so downstream never receives null here.
                val rawValue = (value as RequestKey).get(extra as KeyWrapper2) as String? ?: ""
                (target as FlowCollector2).emit(rawValue)
            }

            1 -> {
                // Works like takeWhile: with the predicate x < 3 and values 1, 2, 3, 4, it
                // forwards 1 and 2, then throws at 3 and stops collection, so 4 is never seen.
                val predicate = extra as suspend (Any?) -> Boolean
                if (predicate(value)) (target as FlowCollector2).emit(value)
                else throw AbortFlowException(this)
            }

            2 -> {
                // The side effect finishes before the value is forwarded, as with onEach.
                val collector = target as FlowCollector2
                (extra as suspend (Any?) -> Any?)(value)
                collector.emit(value)
            }

            3 -> {
                // A null or empty transcript skips the whole step, so no file is opened and no
                // message is shown.
                val logs = value as String?
                if (!logs.isNullOrEmpty()) {
                    val fragment = target as FragmentEnterToken
                    val uri = extra as Uri
                    try {
                        val resolver = fragment.requireActivity().contentResolver
                        // If the resolver returns no stream, nothing is written and no toast
                        // appears; use closes the stream even when the write throws.
                        resolver.openOutputStream(uri)?.use { stream ->
                            stream.write(TranscriptFormatter.format(logs).toByteArray(TextEncoding.CHARSET))
                            stream.flush()
                            Toast.makeText(fragment.context, "Transcript downloaded", Toast.LENGTH_LONG).show()
                        }
                    } catch (ex: Exception) {
                        // Any failure, including a detached fragment in requireActivity, ends in
                        // the alert dialog and not a crash.
                        ex.printStackTrace()
                        fragment.showAlertDialog("Please try in Virtual Rooms", "Download failed", 0.0f)
                        fragment.getViewModel()
                    }
                }
            }

            4 -> {
                val interaction = value as UiInteraction
                // The list holds presses still down. Starting A and B, then releasing A, leaves
                // [B] and the holder stays true; releasing B empties it and sets false.
                val list = target as ArrayList<Any?>
                when (interaction) {
                    is PressStarted -> list.add(interaction)
                    is PressReleased -> list.remove(interaction.press)
                    is PressCancelled -> list.remove(interaction.press)
                }
                (extra as MutableValueHolder).value = list.isNotEmpty()
            }

            5 -> {
                val interaction = value as UiInteraction
                val indicationNode = target as androidx.compose.material.ripple.a
                when (interaction) {
                    is PressStarted -> {
                        // The factory is created on the first press and stored on the node, so
                        // later presses reuse it.
                        val factory = indicationNode.s ?: RippleContainers.create(indicationNode.r).also {
                            indicationNode.s = it
                        }
                        // The host holding the new ripple is saved in the snapshot value so that a
                        // later release or cancel can remove that same ripple.
                        val instance = factory.obtainHost(indicationNode)
                        instance.addRipple(
                            interaction,
                            indicationNode.n,
                            indicationNode.v,
                            indicationNode.w,
                            (indicationNode.p.value as PackedColor).value,
                            (indicationNode.q.value as RippleAlphaSet).pressedAlpha,
                            indicationNode.x
                        )
                        (indicationNode.t as SnapshotValue).value = instance
                    }

                    is PressReleased, is PressCancelled -> {
                        ((indicationNode.t as SnapshotValue).value as RippleHost?)?.removeRipple()
                    }

                    else -> {
                        val scope = extra as LaunchScope
                        indicationNode.m.b(interaction, scope)
                    }
                }
            }

            6 -> {
                val interaction = value as UiInteraction
                val delayNode = target as androidx.compose.material.ripple.f
                when (interaction) {
                    is PressUiInteraction -> {
                        if (delayNode.H) delayNode.E0(interaction) else delayNode.I.g(interaction)
                    }
                    else -> {
                        val scope = extra as LaunchScope
                        // The controller is built at most once per node; later non-press
                        // interactions reuse the stored one.
                        var controller = delayNode.E
                        if (controller == null) {
                            val config = delayNode.A
                            val wrapper = delayNode.D as () -> RippleAlphaSet
                            controller = androidx.compose.material.ripple.h(wrapper, config)
                            ModifierNodes.invalidate(delayNode)
                            delayNode.E = controller
                        }
                        controller.b(interaction, scope)
                    }
                }
            }

            7 -> {
                val newState = value as ConsecutiveState
                val translator = target as ServiceTranslator
                // The position is read only while playing; every other state publishes 0.
                val playbackPosition = if (newState == ConsecutiveState.PLAYING)
                    ((extra as ConsecutiveAudioBuffer).playbackPosition.value as Number).toLong()
                else 0L
                // The position is published before the state, so a collector that reacts to the
                // new state can already read a matching position.
                translator.consecutivePositionFlow.j(null, playbackPosition)
                translator.consecutiveStateFlow.i(newState)
            }

            8 -> {
                val collector = target as FlowCollector2
                val flag = value as ServiceStatus
                val vm = extra as RmtcViewModel
                // Pending gains the language and 0, Stopped gains the language and null, and
                // Detail gets its detail resolved by the view model. Active becomes a marker with
                // no language; statuses of other types pass through unchanged.
                val newFlag = when (flag) {
                    is ActiveStatus -> {
                        vm.currentLanguage()
                        ActiveStatusNoLanguage()
                    }
                    is PendingStatus -> PendingStatusWithLanguage(vm.currentLanguage(), 0)
                    is StoppedStatus -> StoppedStatusWithLanguage(vm.currentLanguage(), null)
                    is DetailStatus -> DetailStatus.withDetail(flag, vm.resolveDetail(flag.detail))
                    else -> flag
                }
                collector.emit(newFlag)
            }

            9 -> {
                val collector = target as FlowCollector2
                val flag = value as ServiceStatus
                val vm = extra as SpeakerViewModel
                // Unlike the RMTC and translator cases, Active here carries the language and the
                // classroom delegate's enabled flag.
                val newFlag = when (flag) {
                    is ActiveStatus -> ActiveStatusWithLanguage(vm.currentLanguage(), vm.classroomDelegate.enabled)
                    is PendingStatus -> PendingStatusWithLanguage(vm.currentLanguage(), 0)
                    is StoppedStatus -> StoppedStatusWithLanguage(vm.currentLanguage(), null)
                    is DetailStatus -> DetailStatus.withDetail(flag, vm.resolveDetail(flag.detail))
                    else -> flag
                }
                collector.emit(newFlag)
            }

            10 -> {
                val collector = target as FlowCollector2
                val flag = value as ServiceStatus
                val vm = extra as TranslatorViewModel
                // Mirrors the RMTC mapping, with the translator view model supplying the language
                // and details.
                val newFlag = when (flag) {
                    is ActiveStatus -> {
                        vm.currentLanguage()
                        ActiveStatusNoLanguage()
                    }
                    is PendingStatus -> PendingStatusWithLanguage(vm.currentLanguage(), 0)
                    is StoppedStatus -> StoppedStatusWithLanguage(vm.currentLanguage(), null)
                    is DetailStatus -> DetailStatus.withDetail(flag, vm.resolveDetail(flag.detail))
                    else -> flag
                }
                collector.emit(newFlag)
            }

            else -> {
                // Reached by every case number outside 0 to 10.
                val key = value as ItemKey
                (target as KeyHandler).handle(extra as KeyContext, key)
            }
        }
    }
}
