/*
 * Iterates a channel in two steps: hasNext claims the next receive index, fetches that cell's
 * element into state and may suspend while the cell is empty, and next hands the element back and
 * clears it. state holds NO_RECEIVE_RESULT when nothing is fetched, CHANNEL_CLOSED once the
 * channel's z() check has held, or else the fetched element, so hasNext must run before every
 * next. While hasNext is suspended, continuation holds the pending call, and invokeOnCancellation
 * forwards cancellation of the waited-on cell to it.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class ChannelReceiveIterator implements CancellationWaiter {
    public final kotlinx.coroutines.channels.a channel;
    /**
     * Set just before this iterator is passed as the waiter to K; it is cleared once an element or
     * a closed result is delivered.
     */
    public SuspendedContinuation continuation;
    /**
     * Starts as NO_RECEIVE_RESULT, so calling next before any hasNext throws.
     */
    public Object state = ChannelSymbols.NO_RECEIVE_RESULT;

    public ChannelReceiveIterator(kotlinx.coroutines.channels.a channelImpl) {
        this.channel = channelImpl;
    }

    @Override
    public final void invokeOnCancellation(SegmentNode segment, int i) {
        SuspendedContinuation cont = this.continuation;
        if (cont != null) {
            cont.invokeOnCancellation(segment, i);
        }
    }

    public final Object next() throws Throwable {
        Object obj = this.state;
        if (obj == ChannelSymbols.NO_RECEIVE_RESULT) {
            throw new IllegalStateException("`hasNext()` has not been invoked");
        }
        // Reading consumes the fetched value, so a second next without another hasNext throws
        // again.
        this.state = ChannelSymbols.NO_RECEIVE_RESULT;
        // Reached when hasNext stored CHANNEL_CLOSED and the caller ignored its false result; the
        // Throwable from u() is thrown instead of returning.
        if (obj == ChannelSymbols.CHANNEL_CLOSED) {
            Throwable cause = this.channel.u();
            int mode = StackTraceConfig.mode;
            throw cause;
        }
        return obj;
    }

    public final Object hasNext(CoroutineFrame frame) throws Throwable {
        Object current = this.state;
        MarkerSymbol noResult = ChannelSymbols.NO_RECEIVE_RESULT;
        boolean hasElement = true;
        // An element already fetched but not yet taken by next makes this return true at once,
        // without claiming another index.
        if (current == noResult || current == ChannelSymbols.CHANNEL_CLOSED) {
            AtomicReferenceFieldUpdater segmentUpdater = kotlinx.coroutines.channels.a.r;
            kotlinx.coroutines.channels.a channel = this.channel;
            BufferSegment segment = (BufferSegment) segmentUpdater.get(channel);
            while (true) {
                // Once z() holds, a non-null cause from t() is thrown; otherwise the result is
                // false and state stays CHANNEL_CLOSED.
                if (channel.z()) {
                    this.state = ChannelSymbols.CHANNEL_CLOSED;
                    Throwable cause = channel.t();
                    if (cause != null) {
                        int mode = StackTraceConfig.mode;
                        throw cause;
                    }
                    hasElement = false;
                    break;
                }
                // The index is taken from a counter shared by all receivers. For example, with a
                // SEGMENT_SIZE of 32, index 70 maps to segment 2, cell 6.
                long receiveIndex = kotlinx.coroutines.channels.a.n.getAndIncrement(channel);
                long segmentSize = ChannelSymbols.SEGMENT_SIZE;
                long segmentId = receiveIndex / segmentSize;
                int cell = (int) (receiveIndex % segmentSize);
                BufferSegment target;
                if (segment.id != segmentId) {
                    target = channel.s(segmentId, segment);
                    // A null from s() drops this index, and the loop claims a fresh one.
                    if (target == null) {
                        continue;
                    }
                } else {
                    target = segment;
                }
                // With a null waiter, a SUSPEND result is treated as impossible here.
                Object result = channel.K(target, cell, receiveIndex, null);
                MarkerSymbol suspendMarker = ChannelSymbols.SUSPEND;
                if (result == suspendMarker) {
                    throw new IllegalStateException("unreachable");
                }
                MarkerSymbol failed = ChannelSymbols.FAILED;
                if (result == failed) {
                    // A failed cell is skipped and the loop retries with the next index. The
                    // segment is marked processed only when the index is below w().
                    if (receiveIndex < channel.w()) {
                        target.markProcessed();
                    }
                    segment = target;
                    continue;
                }
                if (result == ChannelSymbols.SUSPEND_NO_WAITER) {
                    // No element yet: register this iterator as the waiter and suspend until one arrives or the channel closes.
                    kotlinx.coroutines.channels.a waitingChannel = this.channel;
                    // Suspension path: a cancellable continuation is built around the intercepted
                    // frame, and the cell is retried with this iterator as its waiter.
                    SuspendedContinuation cont = ContinuationFactory.obtainCancellable(ContinuationHelpers.intercepted(frame));
                    resumed:
                    {
                        try {
                            // This must be set before K receives this iterator, because
                            // cancellation reaches the waiter only through this field.
                            this.continuation = cont;
                            Object retried = waitingChannel.K(target, cell, receiveIndex, this);
                            // The cell now holds this iterator as its waiter, so cancellation is
                            // hooked to that cell and the call stays suspended.
                            if (retried == suspendMarker) {
                                invokeOnCancellation(target, cell);
                            } else {
                                if (retried == failed) {
                                    if (receiveIndex < waitingChannel.w()) {
                                        target.markProcessed();
                                    }
                                    // The retry loop mirrors the outer loop, but it delivers its
                                    // outcome by resuming cont instead of returning.
                                    BufferSegment nextSegment = (BufferSegment) kotlinx.coroutines.channels.a.r.get(waitingChannel);
                                    while (true) {
                                        if (waitingChannel.z()) {
                                            // The continuation is cleared before resuming, so a
                                            // later cancellation is no longer forwarded to it.
                                            SuspendedContinuation closedCont = this.continuation;
                                            this.continuation = null;
                                            this.state = ChannelSymbols.CHANNEL_CLOSED;
                                            Throwable cause = channel.t();
                                            if (cause == null) {
                                                closedCont.resumeWith(Boolean.FALSE);
                                                break resumed;
                                            }
                                            closedCont.resumeWith(kotlin.b.a(cause));
                                            break resumed;
                                        }
                                        long nextIndex = kotlinx.coroutines.channels.a.n.getAndIncrement(waitingChannel);
                                        long nextSegmentSize = ChannelSymbols.SEGMENT_SIZE;
                                        long nextSegmentId = nextIndex / nextSegmentSize;
                                        int nextCell = (int) (nextIndex % nextSegmentSize);
                                        if (nextSegment.id != nextSegmentId) {
                                            BufferSegment found = waitingChannel.s(nextSegmentId, nextSegment);
                                            if (found == null) {
                                                continue;
                                            }
                                            nextSegment = found;
                                        }
                                        Object nextResult = waitingChannel.K(nextSegment, nextCell, nextIndex, this);
                                        if (nextResult == ChannelSymbols.SUSPEND) {
                                            invokeOnCancellation(nextSegment, nextCell);
                                            break resumed;
                                        }
                                        if (nextResult == ChannelSymbols.FAILED) {
                                            if (nextIndex < waitingChannel.w()) {
                                                nextSegment.markProcessed();
                                            }
                                            continue;
                                        }
                                        // With a waiter supplied, K is not expected to report
                                        // SUSPEND_NO_WAITER.
                                        if (nextResult == ChannelSymbols.SUSPEND_NO_WAITER) {
                                            throw new IllegalStateException("unexpected");
                                        }
                                        nextSegment.markProcessed();
                                        this.state = nextResult;
                                        this.continuation = null;
                                        break;
                                    }
                                } else {
                                    target.markProcessed();
                                    this.state = retried;
                                    this.continuation = null;
                                }
                                // Reached both when the retried cell gave an element directly and
                                // when the retry loop found one. The closed paths jump past it
                                // with break resumed.
                                cont.resumeWithCallback(Boolean.TRUE, null);
                            }
                        } catch (Throwable e) {
                            // If anything throws after cont was obtained, the claimed continuation
                            // is released before the error propagates.
                            cont.releaseClaimed();
                            throw e;
                        }
                    }
                    Object suspended = cont.getResult();
                    CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                    return suspended;
                }
                // Immediate element: the segment is marked processed and the element is stored for
                // next.
                target.markProcessed();
                this.state = result;
                break;
            }
        }
        return hasElement;
    }
}
