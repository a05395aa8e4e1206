/*
 * A single listener class whose behaviour is picked by the kind number given at construction. Kind
 * 0 treats the incoming value as IncomingStreamData, and any other kind treats it as
 * IncomingConnectionData. In both cases the value is paired with the stored DataChannel in a new
 * SeltarixSessionListenersFactoryKt coroutine object and launched against the stored session.
 * invoke therefore returns immediately and the forwarding happens asynchronously.
 */
package com.lorvotix.seltarix.main.session;

import Axo5dsjZks.ia4;
import Axo5dsjZks.jh1;
import Axo5dsjZks.mt1;

import app.core.CoroutineLauncher;
import core.DataChannel;

import com.lorvotix.seltarix.rtc.integration.models.IncomingConnectionData;
import com.lorvotix.seltarix.rtc.integration.models.IncomingStreamData;

public final class IncomingDataListener implements jh1 {
    public final int kind;
    public final DataChannel channel;
    public final SessionConnectionManager session;

    public IncomingDataListener(SessionConnectionManager sessionConnectionManager, DataChannel dataChannel, int i) {
        this.kind = i;
        this.session = sessionConnectionManager;
        this.channel = dataChannel;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        SessionConnectionManager sessionConnectionManager = this.session;
        DataChannel dataChannel = this.channel;
        // Only 0 is matched explicitly, so kinds 1, 5 and -1 all take the default branch. A value
        // whose type does not match the kind fails with ClassCastException at the cast.
        switch (i) {
            case 0:
                IncomingStreamData incomingStreamData = (IncomingStreamData) obj;
                mt1.v(incomingStreamData, "it");
                SeltarixSessionListenersFactoryKt$from$1$1 seltarixSessionListenersFactoryKt$from$1$1 = new SeltarixSessionListenersFactoryKt$from$1$1(dataChannel, incomingStreamData, null);
                CoroutineLauncher.launch(sessionConnectionManager, null, null, seltarixSessionListenersFactoryKt$from$1$1, 3);
                return ia4.a;
            default:
                IncomingConnectionData incomingConnectionData = (IncomingConnectionData) obj;
                mt1.v(incomingConnectionData, "it");
                SeltarixSessionListenersFactoryKt$from$2$1$1 seltarixSessionListenersFactoryKt$from$2$1$1 = new SeltarixSessionListenersFactoryKt$from$2$1$1(dataChannel, incomingConnectionData, null);
                CoroutineLauncher.launch(sessionConnectionManager, null, null, seltarixSessionListenersFactoryKt$from$2$1$1, 3);
                return ia4.a;
        }
    }
}
