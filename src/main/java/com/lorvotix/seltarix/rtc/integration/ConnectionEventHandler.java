/*
 * Turns session connection events into IncomingConnectionData values passed to one callback. A
 * created connection becomes Created and a destroyed one becomes Destroyed, each carrying
 * StreamDataConnectionInfo parsed from the connection's data string.
 */
package com.lorvotix.seltarix.rtc.integration;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import com.lorvotix.seltarix.rtc.integration.models.IncomingConnectionData;
import com.lorvotix.seltarix.rtc.integration.models.StreamDataConnectionInfo;
import com.opentok.android.Connection;
import com.opentok.android.Session;

public final class ConnectionEventHandler implements Session.ConnectionListener {
    /**
     * Invoked synchronously, once per event, on the thread that delivers the listener call.
     */
    public final Function1<? super IncomingConnectionData, Unit> callback;

    public ConnectionEventHandler(Function1<? super IncomingConnectionData, Unit> function1) {
        this.callback = function1;
    }

    @Override
    public final void onConnectionCreated(Session session, Connection connection) {
        Intrinsics.checkNotNullParameter(session, "session");
        Intrinsics.checkNotNullParameter(connection, "connection");
        // The connection's data string is parsed as JSON on each call and is not cached.
        this.callback.invoke(new IncomingConnectionData.Created(StreamDataConnectionInfo.Companion.createFromJson(connection.getData())));
    }

    @Override
    public final void onConnectionDestroyed(Session session, Connection connection) {
        Intrinsics.checkNotNullParameter(session, "session");
        Intrinsics.checkNotNullParameter(connection, "connection");
        this.callback.invoke(new IncomingConnectionData.Destroyed(StreamDataConnectionInfo.Companion.createFromJson(connection.getData())));
    }
}
