/*
 * On destroy, the host service's worker is made ready first and then receives the destroy call.
 */
package app.core;

public abstract class BaseHostDelegate extends HostComponent {

    @Override
    public final void onDestroy() {
        HostWorker worker = ((HostService) this.host).worker;
        // The worker must pass this initialization check before its onDestroy is called.
        HostService.ensureInitialized(worker);
        worker.onDestroy();
    }

    public BaseHostDelegate(HostService service) {
        super(service);
    }
}
