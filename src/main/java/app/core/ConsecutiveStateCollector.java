/*
 * Flow collector that reacts to one of three events for a ConsecutiveTranslationController, chosen
 * by kind. Kind 0 is an idle timeout, kind 1 is the audio buffer reaching its cap, and any other
 * value is a Boolean playback signal. Each branch reads the controller's state, audioBuffer and
 * muted fields. When a branch acts, it passes a new ConsecutiveState to state.j or starts
 * buffering. Every branch returns Unit.INSTANCE.
 */
package app.core;

import com.lorvotix.seltarix.main.roles.translator.audio.ConsecutiveState;
import com.lorvotix.seltarix.main.roles.translator.audio.ConsecutiveTranslationController;

public final class ConsecutiveStateCollector implements FlowCollector2 {
    /**
     * Selects the branch in emit and is fixed at construction, so one instance handles a single
     * event kind.
     */
    public final int kind;
    public final ConsecutiveTranslationController controller;

    public ConsecutiveStateCollector(ConsecutiveTranslationController controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        switch (this.kind) {
            case 0: {
                Unit unit = (Unit) obj;
                ConsecutiveState state = (ConsecutiveState) controller.state.getValue();
                long durationMs = ((Number) controller.audioBuffer.bufferedDurationMs.getValue()).longValue();
                // The timeout resets in any state. In BUFFERING it logs a warning first, because
                // the clear below drops the captured audio.
                if (state == ConsecutiveState.BUFFERING) {
                    LoggerHolder.logger.warn("[jdoe] ConsecutiveTranslationController: idleTimeout fired while BUFFERING \u2014 " + durationMs + "ms of captured audio will be LOST (no mic-off signal received)");
                } else {
                    LoggerHolder.logger.info("[jdoe] ConsecutiveTranslationController: idleTimeout fired \u2014 state=" + state + " bufferedMs=" + durationMs + " \u2014 resetting to IDLE");
                }
                controller.audioBuffer.clear();
                controller.capturing = false;
                controller.state.j(null, ConsecutiveState.IDLE);
                return Unit.INSTANCE;
            }
            case 1: {
                Unit unit = (Unit) obj;
                Unit result = Unit.INSTANCE;
                // The cap is acted on only while BUFFERING; in any other state the event is
                // ignored.
                if (controller.state.getValue() == ConsecutiveState.BUFFERING) {
                    LoggerHolder.logger.warn("[jdoe] ConsecutiveTranslationController: max buffer cap reached \u2014 auto-starting playback, state=BUFFERING");
                    controller.capturing = false;
                    // Playback is attempted only when not muted and the buffered duration is
                    // non-zero. Otherwise the buffer is cleared and IDLE is passed, so 0 ms
                    // buffered goes straight to IDLE.
                    if (!controller.muted && ((Number) controller.audioBuffer.bufferedDurationMs.getValue()).longValue() != 0L) {
                        // If startPlayback reports failure, the buffered audio is discarded and
                        // IDLE is passed instead of PLAYING.
                        if (!controller.audioBuffer.startPlayback()) {
                            controller.audioBuffer.clear();
                            kotlinx.coroutines.flow.h stateFlow = controller.state;
                            ConsecutiveState consecutiveState = ConsecutiveState.IDLE;
                            stateFlow.getClass();
                            stateFlow.j(null, consecutiveState);
                        } else {
                            kotlinx.coroutines.flow.h stateFlow = controller.state;
                            ConsecutiveState consecutiveState = ConsecutiveState.PLAYING;
                            stateFlow.getClass();
                            stateFlow.j(null, consecutiveState);
                            // muted is read again after PLAYING has been passed. If it is set by
                            // now, the buffer is cleared and IDLE follows at once.
                            if (controller.muted) {
                                controller.audioBuffer.clear();
                                kotlinx.coroutines.flow.h idleStateFlow = controller.state;
                                ConsecutiveState idleState = ConsecutiveState.IDLE;
                                idleStateFlow.getClass();
                                idleStateFlow.j(null, idleState);
                            }
                        }
                    } else {
                        controller.audioBuffer.clear();
                        kotlinx.coroutines.flow.h stateFlow = controller.state;
                        ConsecutiveState consecutiveState = ConsecutiveState.IDLE;
                        stateFlow.getClass();
                        stateFlow.j(null, consecutiveState);
                    }
                }
                return result;
            }
            default:
                Boolean bool = (Boolean) obj;
                // Only a false value while PLAYING counts as playback having finished; true values
                // and other states are ignored.
                if (!bool && controller.state.getValue() == ConsecutiveState.PLAYING) {
                    // Buffering resumes straight away only when streaming is enabled, the
                    // controller is not muted, and speakerTalkingProvider returns true. Otherwise
                    // IDLE is passed.
                    if (controller.streamAudioEnabled && !controller.muted && ((Boolean) controller.speakerTalkingProvider.invoke()).booleanValue()) {
                        controller.startBuffering();
                        LoggerHolder.logger.warn("[jdoe] ConsecutiveTranslationController: playback finished \u2014 speaker still talking, resuming BUFFERING immediately");
                    } else {
                        kotlinx.coroutines.flow.h stateFlow = controller.state;
                        ConsecutiveState consecutiveState = ConsecutiveState.IDLE;
                        stateFlow.getClass();
                        stateFlow.j(null, consecutiveState);
                        LoggerHolder.logger.info("[jdoe] ConsecutiveTranslationController: playback finished naturally \u2014 IDLE");
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
