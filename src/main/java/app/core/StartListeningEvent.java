/*
 * Command that starts listening: it pairs an audio-level target with the stream subscriber to
 * listen to. Equality, hashing and text form are built from both fields.
 */
package app.core;

import com.lorvotix.seltarix.main.service.AudioLevelTarget;
import com.lorvotix.seltarix.rtc.integration.StreamSubscriber;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StartListeningEvent extends ListeningCommand {
    public final AudioLevelTarget target;

    public final StreamSubscriber subscriber;

    public StartListeningEvent(@NotNull AudioLevelTarget target,
            @NotNull StreamSubscriber subscriber) {
        this.target = target;
        this.subscriber = subscriber;
    }

    @Override
    public final boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StartListeningEvent)) {
            return false;
        }
        StartListeningEvent startListeningEvent = (StartListeningEvent) other;
        // The target is compared by reference, so equal events must share the same target
        // instance.
        if (this.target != startListeningEvent.target) {
            return false;
        }
        return SharedHelpers.areEqual(this.subscriber, startListeningEvent.subscriber);
    }

    @Override
    public final int hashCode() {
        // Target hash times 31 plus subscriber hash. Both fields are expected to be non-null,
        // because a null would throw NullPointerException here.
        return this.subscriber.hashCode() + (this.target.hashCode() * 31);
    }

    @Override
    @NotNull
    public final String toString() {
        // The label reads StartListening, not the class name, which is worth knowing when
        // searching logs.
        return "StartListening(target=" + this.target + ", subscriber=" + this.subscriber + ")";
    }
}
