/*
 * Static starters for the session's worker coroutines. Each call launches one coroutine object
 * from a handler class in the owner it is given: a scope, a SessionConnectionManager, a
 * BasePublishableConnectionManager or a SpeakerService. The launch context combines r52.a with a
 * CoroutineNameElement that labels the worker, such as "Video tasks". All six pass 2 as the last
 * launch argument, whereas the plain launches in the session classes pass 3. Every call launches a
 * fresh coroutine, so calling a starter twice gives two coroutines. Only handlePublisherTasks
 * hands its launch result back to the caller.
 */
package com.lorvotix.seltarix.main.session.handlers;

import Axo5dsjZks.da0;
import Axo5dsjZks.mt1;
import Axo5dsjZks.r52;

import app.core.Action;
import app.core.ChannelReceiver;
import app.core.CoroutineLauncher;
import core.CoroutineNameElement;
import core.DataChannel;
import app.core.ImageViewStyler;
import core.PublisherSettings;
import core.PublisherTask;

import android.content.Context;

import com.lorvotix.seltarix.main.roles.speaker.service.SpeakerService;
import com.lorvotix.seltarix.main.session.BasePublishableConnectionManager;
import com.lorvotix.seltarix.main.session.SessionConnectionManager;
import com.lorvotix.seltarix.signaling.interfaces.SignalsMessenger;

public abstract class SessionTaskLaunchersKt {
    public static final void handleAudioLevelTasks(da0 coroutineScope, ChannelReceiver channelReceiver, DataChannel dataChannel) {
        mt1.v(coroutineScope, "<this>");
        mt1.v(channelReceiver, "taskChannel");
        mt1.v(dataChannel, "audioLevelChannel");
        CoroutineLauncher.launch(coroutineScope, ImageViewStyler.combine(r52.a, new CoroutineNameElement("Audio Level tasks")), null, new AudioLevelHandlerKt$handleAudioLevelTasks$1(channelReceiver, dataChannel, null), 2);
    }

    /**
     * manager is used only as the launch target and notifyChannel only reaches mt1.v; the handler
     * object receives just chatChannel and signalsMessenger.
     */
    public static final void handleOutgoingChatSignalsTasks(SessionConnectionManager manager, SignalsMessenger signalsMessenger, kotlinx.coroutines.channels.a chatChannel, kotlinx.coroutines.channels.a notifyChannel) {
        mt1.v(notifyChannel, "notifyChannel");
        CoroutineLauncher.launch(manager, ImageViewStyler.combine(r52.a, new CoroutineNameElement("Chat tasks")), null, new OutgoingChatSignalHanlderKt$handleOutgoingChatSignalsTasks$1(chatChannel, signalsMessenger, null), 2);
    }

    /**
     * Unlike the chat starter, this one also hands notifyChannel to its handler, after
     * signalChannel and signalsMessenger, and labels the worker "Classroom tasks".
     */
    public static final void handleOutgoingSignalsTasks(SpeakerService speakerService, SignalsMessenger signalsMessenger, kotlinx.coroutines.channels.a signalChannel, kotlinx.coroutines.channels.a notifyChannel) {
        mt1.v(notifyChannel, "notifyChannel");
        CoroutineLauncher.launch(speakerService, ImageViewStyler.combine(r52.a, new CoroutineNameElement("Classroom tasks")), null, new OutgoingSignalsHandlerKt$handleOutgoingSignalsTasks$1(signalChannel, signalsMessenger, notifyChannel, null), 2);
    }

    /**
     * The launch result is returned as a PublisherTask, the only starter here whose result the
     * caller gets. str and publisherSettings are forwarded without checks, and dataChannel2
     * reaches the handler after action as the publisher audio level channel.
     */
    public static final PublisherTask handlePublisherTasks(BasePublishableConnectionManager publisher, Context context, String str, ChannelReceiver channelReceiver, DataChannel dataChannel, DataChannel dataChannel2, PublisherSettings publisherSettings, Action action) {
        mt1.v(context, "context");
        mt1.v(channelReceiver, "taskChannel");
        mt1.v(dataChannel, "notifyChannel");
        mt1.v(dataChannel2, "publisherAudioLevelChannel");
        return CoroutineLauncher.launch(publisher, ImageViewStyler.combine(r52.a, new CoroutineNameElement("Publisher tasks")), null, new PublisherHandlerKt$handlePublisherTasks$2(context, str, publisherSettings, channelReceiver, dataChannel, action, dataChannel2, null), 2);
    }

    /**
     * Uses the same "Subscribe to stream" label as handleSubscribeToStreamMQTTTasks, so the two
     * workers can only be told apart by their handler class, not by name.
     */
    public static final void handleSubscribeToStreamTasks(da0 coroutineScope, ChannelReceiver channelReceiver, DataChannel dataChannel) {
        mt1.v(coroutineScope, "<this>");
        mt1.v(channelReceiver, "taskChannel");
        mt1.v(dataChannel, "taskResultChannel");
        CoroutineLauncher.launch(coroutineScope, ImageViewStyler.combine(r52.a, new CoroutineNameElement("Subscribe to stream")), null, new StreamSubscribingHandlerKt$handleSubscribeToStreamTasks$1(channelReceiver, dataChannel, null), 2);
    }

    /**
     * Both channel arguments reach the handler in order, stream first; manager serves only as the
     * launch target.
     */
    public static final void handleSubscribeToStreamMQTTTasks(BasePublishableConnectionManager manager, kotlinx.coroutines.channels.a streamChannel, kotlinx.coroutines.channels.a notifyChannel) {
        mt1.v(notifyChannel, "notifyChannel");
        CoroutineLauncher.launch(manager, ImageViewStyler.combine(r52.a, new CoroutineNameElement("Subscribe to stream")), null, new StreamMQTTHandlerKt$handleSubscribeToStremMQTTTasks$1(streamChannel, notifyChannel, null), 2);
    }

    /**
     * Both channels pass through mt1.v and are forwarded in order, taskChannel first, to
     * VideoHandlerKt.
     */
    public static final void handleVideoTasks(SessionConnectionManager manager, kotlinx.coroutines.channels.a taskChannel, kotlinx.coroutines.channels.a resultChannel) {
        mt1.v(taskChannel, "taskChannel");
        mt1.v(resultChannel, "resultChannel");
        CoroutineLauncher.launch(manager, ImageViewStyler.combine(r52.a, new CoroutineNameElement("Video tasks")), null, new VideoHandlerKt$handleVideoTasks$1(taskChannel, resultChannel, null), 2);
    }
}
