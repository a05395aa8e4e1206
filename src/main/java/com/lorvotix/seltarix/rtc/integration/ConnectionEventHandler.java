package com.lorvotix.seltarix.rtc.integration;

import app.core.Function1;
import kotlin.jvm.internal.Intrinsics;

import com.lorvotix.seltarix.rtc.integration.models.IncomingConnectionData;
import com.lorvotix.seltarix.rtc.integration.models.StreamDataConnectionInfo;
import com.opentok.android.Connection;
import com.opentok.android.Session;

/**
 * Turns session connection events into IncomingConnectionData and passes each one to a single
 * callback.
 */
public final class ConnectionEventHandler implements Session.ConnectionListener {
    public final Function1 callback;

    public ConnectionEventHandler(Function1 function1) {
        this.callback = function1;
    }

    @Override
    public final void onConnectionCreated(Session session, Connection connection) {
        Intrinsics.checkNotNullParameter(session, "session");
        Intrinsics.checkNotNullParameter(connection, "connection");
        // Each event parses connection.getData() as JSON again. Created and destroyed events go
        // through different mapping steps but reach the same callback.
        this.callback.invoke((IncomingConnectionData) SeltarixSessionImpl$connect$3$1$onConnectionCreated$1.l.invoke(StreamDataConnectionInfo.Companion.createFromJson(connection.getData())));
    }

    @Override
    public final void onConnectionDestroyed(Session session, Connection connection) {
        Intrinsics.checkNotNullParameter(session, "session");
        Intrinsics.checkNotNullParameter(connection, "connection");
        this.callback.invoke((IncomingConnectionData) SeltarixSessionImpl$connect$3$1$onConnectionDestroyed$1.l.invoke(StreamDataConnectionInfo.Companion.createFromJson(connection.getData())));
    }
}
