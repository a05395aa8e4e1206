package app.core;

public interface StateFlowProvider extends BaseFlowProvider {

    /**
     * Single accessor returning the service's level as a StateFlow (ServiceAudienceVideo's
     * volume level).
     */
    kotlinx.coroutines.flow.StateFlow<Float> stateFlow();
}
