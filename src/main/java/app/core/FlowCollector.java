/*
 * Flow with two behaviours chosen by kind. Kind 0 collects a SharedSource through a MultiCollector
 * wrapped around the downstream collector. Any other kind treats source as a Flow array and
 * combines all of them through the coroutines library's internal combine routine. Both follow the
 * suspension protocol and return Unit when collection completes without suspending.
 */
package app.core;

import androidx.work.impl.constraints.WorkConstraintsTracker$track$$inlined$combine$1$3;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class FlowCollector implements Flow {
    public final int kind;
    public final Object source;

    public FlowCollector(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object collect(FlowCollector2 collector, Continuation continuation) {
        Object result;
        switch (this.kind) {
            case 0:
                result = ((SharedSource) this.source).collect(new MultiCollector(5, collector), continuation);
                // COROUTINE_SUSPENDED must be passed back unchanged so the caller knows to wait
                // for a later resume; any other result means collection finished.
                if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return Unit.INSTANCE;
                }
                break;
            default:
                // Combines all upstream flows into one
                Flow[] flows = (Flow[]) this.source;
                // FragmentArgsProvider is built from the same flows array that is passed to the
                // combine call.
                FragmentArgsProvider fragmentArgsProvider = new FragmentArgsProvider(16, flows);
                result = kotlinx.coroutines.flow.internal.f.a(fragmentArgsProvider, continuation, collector, new WorkConstraintsTracker$track$$inlined$combine$1$3(3, null), flows);
                if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return Unit.INSTANCE;
                }
                break;
        }
        return result;
    }
}
