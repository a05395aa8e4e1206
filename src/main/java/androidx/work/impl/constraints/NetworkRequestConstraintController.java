/*
 * Decides which work specs depend on a network request and gives a per-constraints Flow for them.
 * isConstrained checks specs, and track builds the Flow around the given constraints and this
 * controller. The only state is the held ConnectivityManager.
 */
package androidx.work.impl.constraints;

import android.net.ConnectivityManager;

import app.core.Checks;
import app.core.ConstraintTracker;
import app.core.WorkConstraints;
import app.core.WorkSpec;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.d;

public final class NetworkRequestConstraintController implements ConstraintTracker {

    public final ConnectivityManager connectivityManager;

    public NetworkRequestConstraintController(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }

    @Override
    public final Flow track(WorkConstraints constraints) {
        Checks.checkNotNullParameter(constraints, "constraints");
        return d.c(new NetworkRequestConstraintController$track$1(constraints, this, null));
    }

    @Override
    public final boolean isConstrained(WorkSpec workSpec) {
        Checks.checkNotNullParameter(workSpec, "workSpec");
        // A spec counts as constrained only when its constraints carry a non-null network request;
        // a null request gives false.
        return workSpec.constraints.getNetworkRequest() != null;
    }
}
