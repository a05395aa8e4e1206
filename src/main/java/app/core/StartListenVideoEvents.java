/*
 * Subscriber action naming one stream subscriber; equality, hash code and text form all rest on
 * that subscriber alone.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import com.lorvotix.seltarix.rtc.integration.SeltarixStreamSubscriber;

public final class StartListenVideoEvents extends SubscriberAction {
    public final SeltarixStreamSubscriber subscriber;

    public StartListenVideoEvents(SeltarixStreamSubscriber seltarixStreamSubscriber) {
        // Null is rejected here, which hashCode relies on when it calls subscriber.hashCode.
        Intrinsics.checkNotNullParameter(seltarixStreamSubscriber, "subscriber");
        this.subscriber = seltarixStreamSubscriber;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StartListenVideoEvents)) {
            return false;
        }
        return Intrinsics.areEqual(this.subscriber, ((StartListenVideoEvents) obj).subscriber);
    }

    @Override
    public final int hashCode() {
        return this.subscriber.hashCode();
    }

    @Override
    public final String toString() {
        return "StartListenVideoEvents(subscriber=" + this.subscriber + ")";
    }
}
