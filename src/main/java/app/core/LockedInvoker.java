/*
 * No-argument function that calls one of two static helpers with a lockable target and a long
 * argument, and returns the long result boxed. Kind 0 treats the target as an HTTP/2 connection;
 * any other kind treats it as a web socket.
 */
package app.core;

import okhttp3.internal.concurrent.Lockable;
import okhttp3.internal.http2.Http2Connection;
import okhttp3.internal.ws.RealWebSocket;

public final class LockedInvoker implements NoArgFunction {
    public final int kind;
    public final Lockable target;
    public final long argument;

    public LockedInvoker(Lockable lockable, long argument, int kind) {
        this.kind = kind;
        this.target = lockable;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        long t;
        switch (this.kind) {
            case 0:
                // If the target's runtime type does not match the kind, this cast throws a
                // ClassCastException.
                t = Http2Connection.t((Http2Connection) this.target, this.argument);
                break;
            default:
                t = RealWebSocket.d((RealWebSocket) this.target, this.argument);
                break;
        }
        return Long.valueOf(t);
    }
}
