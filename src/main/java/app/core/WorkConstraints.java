/*
 * Final-field set of conditions for scheduled work: requirements on network, device power and
 * storage, plus content URI triggers with two delays. DEFAULT and the no-argument constructor
 * require nothing, with delays of -1 and an empty trigger set. The copy constructor takes each
 * field from another instance, and the full constructor takes them all from its arguments. equals,
 * hashCode and toString work over the field values.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import android.net.NetworkRequest;

import androidx.work.NetworkType;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.collections.EmptySet;

public final class WorkConstraints {
    public final boolean requiresBatteryNotLow;
    public final boolean requiresCharging;
    public final boolean requiresDeviceIdle;
    public final boolean requiresStorageNotLow;
    public final NetworkType requiredNetworkType;
    public final long contentTriggerUpdateDelayMillis;
    public final long contentTriggerMaxDelayMillis;
    /**
     * Typed as a raw Set. The full constructor stores the LinkedHashSet it is given rather than a
     * copy, so later changes to that set show through.
     */
    public final Set contentUriTriggers;

    /**
     * Wraps the optional NetworkRequest; the default holds null.
     */
    public final NetworkRequestHolder networkRequest;

    /**
     * Shared default instance, equal to any instance built with the no-argument constructor.
     */
    public static final WorkConstraints DEFAULT = new WorkConstraints();

    public WorkConstraints() {
        NetworkType type = NetworkType.NOT_REQUIRED;
        EmptySet emptySet = EmptySet.l;
        Intrinsics.checkNotNullParameter(emptySet, "contentUriTriggers");
        this.networkRequest = new NetworkRequestHolder((NetworkRequest) null);
        this.requiredNetworkType = type;
        this.requiresCharging = false;
        this.requiresDeviceIdle = false;
        this.requiresBatteryNotLow = false;
        this.requiresStorageNotLow = false;
        this.contentTriggerUpdateDelayMillis = -1L;
        this.contentTriggerMaxDelayMillis = -1L;
        this.contentUriTriggers = emptySet;
    }

    /**
     * Assigns field references, so the copy shares the other's trigger set and request holder. A
     * null other fails the not-null check.
     */
    public WorkConstraints(WorkConstraints workConstraints) {
        Intrinsics.checkNotNullParameter(workConstraints, "other");
        this.requiresCharging = workConstraints.requiresCharging;
        this.requiresDeviceIdle = workConstraints.requiresDeviceIdle;
        this.networkRequest = workConstraints.networkRequest;
        this.requiredNetworkType = workConstraints.requiredNetworkType;
        this.requiresBatteryNotLow = workConstraints.requiresBatteryNotLow;
        this.requiresStorageNotLow = workConstraints.requiresStorageNotLow;
        this.contentUriTriggers = workConstraints.contentUriTriggers;
        this.contentTriggerUpdateDelayMillis = workConstraints.contentTriggerUpdateDelayMillis;
        this.contentTriggerMaxDelayMillis = workConstraints.contentTriggerMaxDelayMillis;
    }

    /**
     * Stores every argument as passed, with no validation of flags, delays or the set.
     */
    public WorkConstraints(NetworkRequestHolder networkRequest, NetworkType requiredNetworkType, boolean requiresCharging, boolean requiresDeviceIdle, boolean requiresBatteryNotLow, boolean requiresStorageNotLow, long contentTriggerUpdateDelayMillis, long contentTriggerMaxDelayMillis, LinkedHashSet contentUriTriggers) {
        this.networkRequest = networkRequest;
        this.requiredNetworkType = requiredNetworkType;
        this.requiresCharging = requiresCharging;
        this.requiresDeviceIdle = requiresDeviceIdle;
        this.requiresBatteryNotLow = requiresBatteryNotLow;
        this.requiresStorageNotLow = requiresStorageNotLow;
        this.contentTriggerUpdateDelayMillis = contentTriggerUpdateDelayMillis;
        this.contentTriggerMaxDelayMillis = contentTriggerMaxDelayMillis;
        this.contentUriTriggers = contentUriTriggers;
    }

    public final NetworkRequest getNetworkRequest() {
        // Casts the holder's request field, which is null for the default.
        return (NetworkRequest) this.networkRequest.request;
    }

    public final boolean hasContentUriTriggers() {
        // True when at least one content URI is registered; the default empty set gives false.
        return !((Collection) this.contentUriTriggers).isEmpty();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null) {
            Class cls = WorkConstraints.class;
            // Requires exactly this class, then compares every field. Network requests go through
            // a null-safe equality, so two absent requests match.
            if (cls.equals(obj.getClass())) {
                WorkConstraints workConstraints = (WorkConstraints) obj;
                if (this.requiresCharging != workConstraints.requiresCharging) {
                    return false;
                }
                if (this.requiresDeviceIdle != workConstraints.requiresDeviceIdle) {
                    return false;
                }
                if (this.requiresBatteryNotLow != workConstraints.requiresBatteryNotLow) {
                    return false;
                }
                if (this.requiresStorageNotLow != workConstraints.requiresStorageNotLow) {
                    return false;
                }
                if (this.contentTriggerUpdateDelayMillis != workConstraints.contentTriggerUpdateDelayMillis) {
                    return false;
                }
                if (this.contentTriggerMaxDelayMillis != workConstraints.contentTriggerMaxDelayMillis) {
                    return false;
                }
                if (!Intrinsics.areEqual(getNetworkRequest(), workConstraints.getNetworkRequest())) {
                    return false;
                }
                if (this.requiredNetworkType != workConstraints.requiredNetworkType) {
                    return false;
                }
                // Trigger sets compare by Set equality, so insertion order does not matter.
                return Intrinsics.areEqual(this.contentUriTriggers, workConstraints.contentUriTriggers);
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int hashCode;
        int hashCode2;
        int hashCode3;
        int hashCode4;
        int hashCode5;
        int hashCode6;
        int i;
        int hashCode7;

        // Folds the same fields as equals in a 31-based chain: network type, the four flags as 1
        // or 0, both delays, the trigger set, and finally the request hash, or 0 when absent.
        hashCode = this.requiredNetworkType.hashCode();
        hashCode2 = this.requiresCharging ? 1 : 0;
        hashCode3 = this.requiresDeviceIdle ? 1 : 0;
        hashCode4 = this.requiresBatteryNotLow ? 1 : 0;
        hashCode5 = this.requiresStorageNotLow ? 1 : 0;
        hashCode6 = (hashCode * 31) + hashCode2;
        hashCode6 = ((((hashCode6 * 31) + hashCode3) * 31) + hashCode4) * 31;
        hashCode6 = (hashCode6 + hashCode5) * 31;
        long l = this.contentTriggerUpdateDelayMillis;
        // Each long is folded as its high 32 bits xor its low 32 bits, as Long.hashCode does, so
        // the default -1 folds to 0.
        i = (int) (l ^ (l >>> 32));
        hashCode6 = i + hashCode6;
        l = this.contentTriggerMaxDelayMillis;
        hashCode6 = (hashCode6 * 31) + (int) (l ^ (l >>> 32));
        hashCode6 = (hashCode6 * 31) + this.contentUriTriggers.hashCode();
        hashCode6 = hashCode6 * 31;
        NetworkRequest networkRequest = getNetworkRequest();
        hashCode7 = (networkRequest != null ? networkRequest.hashCode() : 0) + hashCode6;
        return hashCode7;
    }

    @Override
    public final String toString() {
        WorkConstraints workConstraints = this;
        // Lists every field except the network request.
        return new StringBuilder().append("Constraints{requiredNetworkType=").append(workConstraints.requiredNetworkType).append(", requiresCharging=").append(workConstraints.requiresCharging).append(", requiresDeviceIdle=").append(workConstraints.requiresDeviceIdle).append(", requiresBatteryNotLow=").append(workConstraints.requiresBatteryNotLow).append(", requiresStorageNotLow=").append(workConstraints.requiresStorageNotLow).append(", contentTriggerUpdateDelayMillis=").append(workConstraints.contentTriggerUpdateDelayMillis).append(", contentTriggerMaxDelayMillis=").append(workConstraints.contentTriggerMaxDelayMillis).append(", contentUriTriggers=").append(workConstraints.contentUriTriggers).append(", }").toString();
    }
}
