package app.core;

public interface StateFlowProvider extends BaseFlowProvider {

    /**
     * Single accessor returning a kotlinx.coroutines.flow.h.
     */
    kotlinx.coroutines.flow.h stateFlow();
}
