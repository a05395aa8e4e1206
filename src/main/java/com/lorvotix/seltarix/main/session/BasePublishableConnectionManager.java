/*
 * Extends SessionConnectionManager with public state that publishing sessions share: taskChannel,
 * notifyChannel and resultChannel, an audioLevel value seeded with 0.0, an events object and a
 * mutable status string. The three channel fields are separate instances built by the same
 * SelectionState.create(-2, 6, null) call. emit and execute do no work themselves. Each wraps its
 * argument in a new coroutine object and launches it with this manager as the launch target, so
 * callers return at once and the work runs later, in whatever order the launched coroutines are
 * scheduled.
 */
package com.lorvotix.seltarix.main.session;

import app.core.CoroutineLauncher;
import app.core.LocalStorage;
import app.core.MutableStateFlowFactory;
import app.core.SelectionState;
import core.SessionCommand;
import core.SessionEvent;
import core.SharedFlowFactory;
import app.core.TranslatorRoomInfo;

import android.content.Context;

import com.com.lorvotix.seltarix.networking.MqttConnectionManager;
import com.lorvotix.seltarix.datastore.models.ModelRoom;

import kotlinx.coroutines.flow.h;

import org.jetbrains.annotations.NotNull;

public abstract class BasePublishableConnectionManager
  extends SessionConnectionManager
{
  /**
   * Each of the three channel fields gets its own instance, so tasks sent to one never appear on
   * another even though the creation arguments are identical.
   */
  @NotNull
  public final kotlinx.coroutines.channels.a taskChannel = SelectionState.create(-2, 6, null);
  @NotNull
  public final kotlinx.coroutines.channels.a notifyChannel = SelectionState.create(-2, 6, null);
  @NotNull
  public final kotlinx.coroutines.channels.a resultChannel = SelectionState.create(-2, 6, null);
  @NotNull
  public final h audioLevel = MutableStateFlowFactory.create(0.0F);
  @NotNull
  public final kotlinx.coroutines.flow.g events = SharedFlowFactory.create(0, 7, null);
  /**
   * Starts as the empty string rather than null, so readers can use it before any status has been
   * assigned.
   */
  @NotNull
  public String status = "";
  
  public BasePublishableConnectionManager(@NotNull Context context, @NotNull String identifier, @NotNull TranslatorRoomInfo roomInfo, @NotNull ModelRoom room, @NotNull MqttConnectionManager mqttConnectionManager, @NotNull LocalStorage sessionDataStorage)
  {
    super(context, identifier, roomInfo, room, mqttConnectionManager, sessionDataStorage);
  }
  
  /**
   * Fire-and-forget: the event is captured in BasePublishableConnectionManager$emit$1 and nothing
   * here waits for it to be handled.
   */
  public final void emit(SessionEvent event)
  {
    CoroutineLauncher.launch(this, null, null, new BasePublishableConnectionManager$emit$1(this, event, null), 3);
  }
  
  public final void execute(SessionCommand command)
  {
    CoroutineLauncher.launch(this, null, null, new BasePublishableConnectionManager$execute$1(this, command, null), 3);
  }
}
