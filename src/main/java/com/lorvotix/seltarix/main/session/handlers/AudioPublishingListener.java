/*
 * Takes a Float level and, on each call, launches a new PublisherHandlerKt coroutine object in the
 * stored scope, carrying the stored DataChannel and that level, then returns at once. A non-Float
 * argument fails at the cast with ClassCastException, and a null one fails with
 * NullPointerException on unboxing.
 */
package com.lorvotix.seltarix.main.session.handlers;

import Axo5dsjZks.da0;
import Axo5dsjZks.ia4;
import Axo5dsjZks.jh1;

import app.core.CoroutineLauncher;
import core.DataChannel;

public final class AudioPublishingListener implements jh1 {
    public final da0 scope;
    public final DataChannel channel;

    public AudioPublishingListener(da0 coroutineScope, DataChannel dataChannel) {
        this.scope = coroutineScope;
        this.channel = dataChannel;
    }

    @Override
    public final Object invoke(Object obj) {
        float floatValue = (Float) obj;
        PublisherHandlerKt$handlePublisherTasks$2$setAudioPublishing$1$1 publisherHandlerKt$handlePublisherTasks$2$setAudioPublishing$1$1 = new PublisherHandlerKt$handlePublisherTasks$2$setAudioPublishing$1$1(this.channel, floatValue, null);
        CoroutineLauncher.launch(this.scope, null, null, publisherHandlerKt$handlePublisherTasks$2$setAudioPublishing$1$1, 3);
        return ia4.a;
    }
}
