/*
 * Runs audience playback as a bound Android service. connect finds a playable transport for the
 * session in the base class's session data and starts the NanoCosmosPlayer on it, passing a
 * PlayerListener that routes each engine event back to handleEvent. Follow-up work is handed to
 * Coroutines.launchDefault on the main dispatcher as action objects. The base class's connected
 * flag gates connect, disconnect and setEnabled, so a repeated call in the same state does
 * nothing. Microphone, permission and activity calls are accepted but have no effect.
 */
package com.lorvotix.seltarix.main.roles.audience.service.lanvarel;

import shared.AudienceService;
import shared.BaseAudienceService;
import shared.BoundFunctionReference;
import shared.Checks;
import shared.ConnectingAction;
import shared.ConstructorMarker;
import shared.Coroutines;
import shared.DisconnectedAction;
import shared.DispatcherProvider;
import shared.Lazies;
import shared.LazyValue;
import shared.MutableValueFlow;
import shared.NanoCosmosPlayer;
import shared.NoValue;
import shared.OneArgFunction;
import shared.PlayerEventErrorAction;
import shared.PlayerEventOkAction;
import shared.PlayerEventStatusAction;
import shared.ServiceBinder;
import shared.SessionInfo;
import shared.SessionSwitchAction;
import shared.ValueFlows;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.lorvotix.seltarix.datastore.models.Transport;

import net.lanvarel.nanoStream.streamer.NanostreamEvent;

import org.jetbrains.annotations.NotNull;

public final class ServiceAudienceLanvaRel
    extends BaseAudienceService
    implements AudienceService {

  /**
   * Binder and player engine are both created on first use, so constructing the service builds
   * neither.
   */
  @NotNull
  public final LazyValue binderLazy;

  @NotNull
  public final LazyValue engineLazy;

  @NotNull
  public final MutableValueFlow<Float> volume;

  public ServiceAudienceLanvaRel() {
    super();
    this.binderLazy = Lazies.create(() -> {
      return new ServiceBinder<>(this);
    });
    this.engineLazy = Lazies.create(() -> {
      return new NanoCosmosPlayer();
    });
    // Volume starts at 0.0 and is only handed out through getVolume; nothing in this class writes
    // it.
    this.volume = ValueFlows.create(0.0F);
  }

  @NotNull
  public static final Companion Companion = new Companion(null);

  public static final class Companion {

    public Companion() {
    }

    public Companion(ConstructorMarker marker) {
      this();
    }

    @NotNull
    public final Intent createIntent(@NotNull Context context) {
      Checks.notNullParam(context, "context");
      return new Intent(context, ServiceAudienceLanvaRel.class);
    }
  }

  @Override
  @NotNull
  public Intent getServiceIntent() {
    return Companion.createIntent(this);
  }

  @Override
  @NotNull
  public IBinder onBind(@NotNull Intent intent) {
    Checks.notNullParam(intent, "intent");
    return getBinder();
  }

  public final ServiceBinder<ServiceAudienceLanvaRel> getBinder() {
    return (ServiceBinder) this.binderLazy.getValue();
  }

  public final NanoCosmosPlayer getEngine() {
    return (NanoCosmosPlayer) this.engineLazy.getValue();
  }

  @Override
  public void setMicrophoneEnabled(boolean enable) {
  }

  @Override
  public void setAllowed(boolean allow) {
  }

  @Override
  public void attachActivity(@NotNull Activity activity, int i) {
    Checks.notNullParam(activity, "activity");
  }

  @Override
  @NotNull
  public MutableValueFlow<Float> getVolume() {
    return this.volume;
  }

  @Override
  public void disconnect() {
    if (!isConnected())
      return;
    // The flag is cleared before the engine stops, so a second disconnect during teardown returns
    // early.
    setConnected(false);
    getEngine().stop();
    Coroutines.launchDefault(this, DispatcherProvider.main(), null, new DisconnectedAction(null, this), 2, null);
  }

  @Override
  public void switchSession(@NotNull String toSessionId) {
    Checks.notNullParam(toSessionId, "toSessionId");
    // Unlike connect, this makes no connected check and does not stop the engine first. It queues
    // the switch action, then calls play for the new id, or skips play when that id has no usable
    // transport.
    Coroutines.launchDefault(this, DispatcherProvider.main(), null, new SessionSwitchAction(null, this), 2, null);
    attachPlayer(toSessionId);
  }

  @Override
  public void connect(@NotNull String sessionId) {
    Checks.notNullParam(sessionId, "sessionId");
    if (isConnected())
      return;
    // The service is marked connected before the transport lookup. A session with no usable
    // transport therefore still counts as connected, and later connect calls are ignored until
    // disconnect.
    setConnected(true);
    Coroutines.launchDefault(this, DispatcherProvider.main(), null, new ConnectingAction(null, this), 2, null);
    attachPlayer(sessionId);
  }

  public final void attachPlayer(String sessionId) {
    Transport transport = findTransport(sessionId);
    if (transport == null)
      return;
    // Each play call receives a new PlayerListener bound to this service.
    getEngine().play(transport, new PlayerListener(this));
  }

  // First RTMP or WebRTC transport of the session with the given id.
  public final Transport findTransport(String sessionId) {
    // Only the first session whose id matches is examined. Null is returned when no id matches,
    // when its transport list is null, or when the list holds no RTMP or WebRTC entry.
    for (SessionInfo info : getSessionData().getSessions()) {
      if (Checks.areEqual(info.getId(), sessionId)) {
        Iterable transports = info.getTransports();
        if (transports == null)
          return null;
        for (Object item : transports) {
          if (item instanceof Transport.Rtmp || item instanceof Transport.WebRtc)
            return (Transport) item;
        }
        return null;
      }
    }
    return null;
  }

  @Override
  public void setEnabled(boolean enable) {
    if (!isConnected())
      return;
    // While disconnected, the request is dropped rather than stored for the next connect.
    updateEnabled(enable);
  }

  public final void handleEvent(NanostreamEvent event) {
    String params = "event: " + event + "\ncode: " + event.GetCode() + ", desc: " + event.GetDescription() + ", type: " + event.GetType();
    // Code 0 queues the OK action, codes 2, 3, 6 and 12 queue the error action, and 202 and 203
    // queue the status action; every other code is ignored. The event itself is not handed to any
    // of the actions.
    switch (event.GetCode()) {
      case 0:
        Coroutines.launchDefault(this, DispatcherProvider.main(), null, new PlayerEventOkAction(null, this), 2, null);
        return;
      case 6:
      case 12:
      case 2:
      case 3:
        String paramsX = "lanvarel error: " + event.GetDescription();
        Coroutines.launchDefault(this, DispatcherProvider.main(), null, new PlayerEventErrorAction(null, this), 2, null);
        return;
      case 202:
      case 203:
        Coroutines.launchDefault(this, DispatcherProvider.main(), null, new PlayerEventStatusAction(null, this), 2, null);
        return;
      default:
        return;
    }
  }

  public static final void forwardEvent(ServiceAudienceLanvaRel service, NanostreamEvent event) {
    service.handleEvent(event);
  }

  private static final class PlayerListener
      extends BoundFunctionReference
      implements OneArgFunction {

    public PlayerListener(ServiceAudienceLanvaRel service) {
      // Registered as a one-argument reference to onPlayerEvent, with this service kept as the
      // receiver that onEvent casts back.
      super(1, service, ServiceAudienceLanvaRel.class, "onPlayerEvent", "onPlayerEvent(Lnet/lanvarel/nanoStream/streamer/NanostreamEvent;)V", 0);
    }

    public final void onEvent(@NotNull NanostreamEvent event) {
      Checks.notNullParam(event, "p0");
      ServiceAudienceLanvaRel.forwardEvent(((ServiceAudienceLanvaRel) receiver), event);
    }

    @Override
    public Object invoke(Object event) {
      // A non-NanostreamEvent argument throws ClassCastException here; the function result is
      // always NoValue.INSTANCE.
      onEvent((NanostreamEvent) event);
      return NoValue.INSTANCE;
    }
  }
}
