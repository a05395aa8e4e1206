/*
 * Packs many small callbacks into one Function1: the kind fixed at construction picks a branch in
 * invoke, which casts receiver, argument and the invoke parameter to that branch's types. Branches
 * fill in message dialogs, run SQL inserts, updates and deletes on a passed DatabaseConnection,
 * adjust navigation options, register back callbacks, and forward signals or results. All three
 * fields are final, so an instance runs the same branch on every call. Any throwable raised in a
 * branch leaves invoke unchanged through sneakyThrow.
 */
package app.core;

import android.content.Intent;
import android.os.Build;

import androidx.compose.runtime.Recomposer;
import androidx.work.WorkInfo;

import com.seltarix.seltarix.R;
import com.lorvotix.seltarix.app.AppMainActivity;
import com.lorvotix.seltarix.main.ui.delegates.BackPressDelegate;
import com.lorvotix.seltarix.rtc.integration.models.SessionIncomingSignal;
import com.lorvotix.seltarix.signaling.OpentokSignalsMessenger;
import com.lorvotix.seltarix.signaling.WebSocketSignalsMessenger;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CancellationException;

import okhttp3.internal.cache.DiskLruCache;

public final class ActionLambda implements Function1 {
    /**
     * Selects the branch in invoke; 0 to 27 have their own cases and any other value falls to the
     * workspec output update.
     */
    public final int kind;

    /**
     * Its type depends on kind: a delegate, fragment, DAO, File, navigation destination, or for
     * kinds 8 and 27 a plain value bound into SQL.
     */
    public final Object receiver;

    /**
     * Second captured value, cast per kind; for kind 20 it may be null, and the code checks for
     * that before using it.
     */
    public final Object argument;

    /**
     * General constructor; the caller must pair kind with receiver and argument of the types that
     * branch casts to, or invoke throws ClassCastException.
     */
    public ActionLambda(int kind, Object receiver, Object argument) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
    }
    /**
     * Fixes kind 8: the first string goes to argument, which case 8 binds as clientHandle, and the
     * second to receiver, bound as messageId.
     */
    public ActionLambda(String chatRefKey, String status) {
        kind = 8;
        this.argument = chatRefKey;
        this.receiver = status;
    }

    @Override
    public final Object invoke(Object obj) {
        // The single catch funnels every branch's failure through sneakyThrow without wrapping it.
        try {
            switch (kind) {
                case 0:
                    AbstractMessageDialog showExitConfirmationDialog = (AbstractMessageDialog) obj;
                    BackPressDelegate backPressDelegate = (BackPressDelegate) this.receiver;
                    // The argument string is formatted into the return-to-event message.
                    showExitConfirmationDialog.setMessageText(backPressDelegate.fragment.getString(R.string.text_return_event, new Object[]{(String) this.argument}));
                    showExitConfirmationDialog.setOkButtonText(backPressDelegate.fragment.getString(R.string.event_return));
                    showExitConfirmationDialog.setCancelButtonText(backPressDelegate.fragment.getString(R.string.stay));
                    return Unit.INSTANCE;
                case 1:
                    AbstractMessageDialog showPermissionRationaleDialog = (AbstractMessageDialog) obj;
                    BaseSessionFragment baseSessionFragment = (BaseSessionFragment) this.receiver;
                    showPermissionRationaleDialog.setTitleText(baseSessionFragment.getString(R.string.app_name));
                    // Maps permission names to grant results; each Boolean is read twice, once for
                    // the null test and once for the value.
                    Map map = (Map) this.argument;
                    // A permission missing from the result map counts as granted.
                    boolean readPhoneState = (Boolean) map.get("android.permission.READ_PHONE_STATE") != null ?
                            (Boolean) map.get("android.permission.READ_PHONE_STATE") : true;

                    boolean recordAudio = (Boolean) map.get("android.permission.RECORD_AUDIO") != null ?
                            (Boolean) map.get("android.permission.RECORD_AUDIO") : true;

                    boolean camera = (Boolean) map.get("android.permission.CAMERA") != null ?
                            (Boolean) map.get("android.permission.CAMERA") : true;

                    boolean bluetoothConnect = (Boolean) map.get("android.permission.BLUETOOTH_CONNECT") != null ?
                            (Boolean) map.get("android.permission.BLUETOOTH_CONNECT") : true;

                    boolean bluetooth = (Boolean) map.get("android.permission.BLUETOOTH") != null ?
                            (Boolean) map.get("android.permission.BLUETOOTH") : true;

                    boolean atLeastS;
                    // API 31 is Android 12; the Bluetooth-specific messages below are chosen only
                    // from that level on.
                    if (Build.VERSION.SDK_INT >= 31) {
                        atLeastS = true;
                    } else {
                        atLeastS = false;
                    }
                    int messageResId;
                    if (atLeastS && !bluetooth && !bluetoothConnect && !readPhoneState && !recordAudio && !camera) {
                        messageResId = R.string.required_permission_record_audio_camera_and_phone_state_and_bt;
                    } else if (atLeastS && !bluetooth && !bluetoothConnect && !readPhoneState && !recordAudio) {
                        messageResId = R.string.required_permission_record_audio_and_phone_state_and_bt;
                    } else if (atLeastS && !bluetooth && !bluetoothConnect && !readPhoneState && !camera) {
                        messageResId = R.string.required_permission_camera_and_phone_state_and_bt;
                    } else if (atLeastS && !bluetooth && !bluetoothConnect && !recordAudio && !camera) {
                        messageResId = R.string.required_permission_record_audio_and_camera_and_bt;
                    } else if (atLeastS && !bluetooth && !bluetoothConnect && !recordAudio) {
                        messageResId = R.string.required_permission_record_audio_and_bt;
                    } else if (atLeastS && !bluetooth && !bluetoothConnect && !camera) {
                        messageResId = R.string.required_permission_camera_and_bt;
                    } else if (atLeastS && !bluetooth && !bluetoothConnect && !readPhoneState) {
                        messageResId = R.string.required_permission_read_phone_state_and_bt;
                    } else if (atLeastS && !bluetooth && !bluetoothConnect || atLeastS && !bluetoothConnect || atLeastS && !bluetooth) {
                        messageResId = R.string.required_permission_bluetooth;
                    } else if (!readPhoneState && !recordAudio && !camera) {
                        messageResId = R.string.required_permission_record_audio_camera_and_phone_state;
                    } else if (!readPhoneState && !recordAudio) {
                        messageResId = R.string.required_permission_record_audio_and_phone_state;
                    } else if (!readPhoneState && !camera) {
                        messageResId = R.string.required_permission_camera_and_phone_state;
                    } else if (!recordAudio && !camera) {
                        messageResId = R.string.required_permission_record_audio_and_camera;
                    } else if (!recordAudio) {
                        messageResId = R.string.required_permission_record_audio;
                    } else if (!camera) {
                        messageResId = R.string.required_permission_camera;
                    } else if (!readPhoneState) {
                        messageResId = R.string.required_permission_read_phone_state;
                    } else {
                        // Fallback when every listed permission counts as granted.
                        messageResId = R.string.required_permission;
                    }
                    showPermissionRationaleDialog.setMessageText(baseSessionFragment.getString(messageResId));
                    // Only the OK label is set; the cancel label stays at the dialog's default.
                    showPermissionRationaleDialog.setOkButtonText(baseSessionFragment.getString(R.string.cd_permission_settings));
                    return Unit.INSTANCE;
                case 2:
                    ChatDataStore chatDataStore = (ChatDataStore) this.receiver;
                    Object[] array = (Object[]) this.argument;
                    ChatDataInsertAdapter insertAdapter = chatDataStore.insertAdapter;
                    DatabaseConnection _connection = (DatabaseConnection) obj;
                    // nullif(?, 0) stores NULL in uid when the bound uid is 0.
                    SQLiteStatement _stmt = _connection.prepare("INSERT OR ABORT INTO `ChatData` (`uid`,`time`,`label`,`author`,`userDetails`,`text`,`chatType`,`isSystem`,`userRole`,`sessionId`,`room`,`id`,`hidden`,`viewed`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)");
                    try {
                        // Null array slots are skipped; each row reuses the one prepared
                        // statement, and reset between rows makes it ready for the next bind.
                        for (Object obj2 : array) {
                            if (obj2 != null) {
                                insertAdapter.bind(_stmt, obj2);
                                _stmt.step();
                                _stmt.reset();
                            }
                        }
                    } catch (Throwable e) {
                        // On a failure the statement is closed with the error handed along, then
                        // the error is rethrown, so rows already stepped are not undone here.
                        CloseableUtils.closeFinally(_stmt, e);
                        throw e;
                    }
                    CloseableUtils.closeFinally(_stmt, null);
                    return Unit.INSTANCE;
                case 3:
                    Intent newIntent = (Intent) obj;
                    CardHolder callback3 = (CardHolder) this.argument;
                    // Forces a new session on the incoming intent and makes it the activity's
                    // current intent before the session builder is reinitialized with the
                    // callback.
                    LoggerHolder.logger.debug("MainActivity onNewIntent");
                    newIntent.putExtra("branch_force_new_session", true);
                    ((AppMainActivity) this.receiver).setIntent(newIntent);
                    BranchSessionBuilder sessionBuilder = io.branch.referral.a.s((AppMainActivity) this.receiver);
                    ConverterRegistryFactory.debugLog("InitSessionBuilder setting BranchReferralInitListener withCallback with " + callback3);
                    sessionBuilder.callback = callback3;
                    sessionBuilder.reInitializing = true;
                    sessionBuilder.init();
                    return Unit.INSTANCE;
                case 4:
                    ConnectionWriter connectionWriter = (ConnectionWriter) this.receiver;
                    WriteArgs writeArgs = (WriteArgs) this.argument;
                    // Writes the WriteArgs row through the writer's insert adapter on the given
                    // connection.
                    connectionWriter.insertAdapter.insert((DatabaseConnection) obj, writeArgs);
                    return Unit.INSTANCE;
                case 5:
                    DiskLruCache.Editor editor = (DiskLruCache.Editor) argument;
                    IOException ioException = (IOException) obj;
                    // Passes the cache, the editor held in argument and the incoming IOException
                    // straight to the editor's static helper and returns its result.
                    return DiskLruCache.Editor.a((DiskLruCache) this.receiver, editor, ioException);
                case 6:
                    HandlerOwner handlerOwner = (HandlerOwner) this.receiver;
                    // Cancels a pending post of the task on the owner's handler; if it is not
                    // queued nothing happens.
                    handlerOwner.handler.removeCallbacks((ScheduledTask) this.argument);
                    return Unit.INSTANCE;
                case 7:
                    KeyedRequestBuilder requestBuilder = (KeyedRequestBuilder) this.receiver;
                    String key = (String) this.argument;
                    RequestKey request = (RequestKey) obj;
                    // The key is stored under KEY before populate runs, so populate sees the
                    // request already keyed; this branch returns null rather than Unit.
                    request.put(KeyedRequestBuilder.KEY, key);
                    requestBuilder.populate(request, key);
                    return null;
                case 8:
                    DatabaseConnection _connection2 = (DatabaseConnection) obj;
                    // Both parameters are bound as text; with the two-string constructor they come
                    // from its first and second arguments.
                    String _sql = "DELETE FROM MqMessageEntity WHERE clientHandle = ? AND messageId = ?";
                    String clientHandle = (String) argument;

                    String messageId = (String) this.receiver;

                    SQLiteStatement _stmt2 = _connection2.prepare(_sql);
                    try {
                        _stmt2.bindText(1, clientHandle);
                        _stmt2.bindText(2, messageId);
                        _stmt2.step();
                        // Returns the number of rows the delete changed, 0 when no message
                        // matched; the finally block closes the statement whether or not step
                        // throws.
                        return ResourceUtils.changedRowCount(_connection2);
                    } finally {
                        _stmt2.close();
                    }
                case 9:
                    MqttMessageDao clientDao = (MqttMessageDao) this.receiver;
                    // Returns the id the adapter reports for the inserted MqttMessageEntity.
                    return clientDao.insertAdapter.insertAndReturnId((DatabaseConnection) obj, (MqttMessageEntity) this.argument);
                case 10:
                    File file = (File) this.receiver;
                    ChannelScope channel = (ChannelScope) this.argument;
                    // File.getName never returns null, so a null or different name leaves the
                    // channel untouched.
                    if (Intrinsics.areEqual((String) obj, file.getName())) {
                        kotlinx.coroutines.channels.b.b(channel);
                    }
                    return Unit.INSTANCE;
                case 11:
                    NavDestination startDestination = (NavDestination) this.receiver;
                    NavControllerImpl controllerImpl = ((NavController) this.argument).impl;
                    NavOptionsDsl optionsDsl = (NavOptionsDsl) obj;

                    AnimationOptions animationOptions = optionsDsl.animations;
                    // Zero enter and exit animations for this navigation.
                    animationOptions.enterAnim = 0;
                    animationOptions.exitAnim = 0;
                    // The pop-up setup applies only when the start destination is a built graph;
                    // otherwise only the animations are changed.
                    if (startDestination instanceof NavGraphBuilt) {
                        Iterator hierarchy = TextViewStyler.hierarchy(startDestination).iterator();
                        // Pop up to the graph's start destination only when the current destination lies outside this graph.
                        boolean inCurrentGraph = false;
                        while (hierarchy.hasNext()) {
                            NavDestination navDestination = (NavDestination) hierarchy.next();
                            NavDestination currentDestination = controllerImpl.getCurrentDestination();
                            // A null current destination compares its parent as null.
                            if (Intrinsics.areEqual(navDestination, currentDestination != null ? currentDestination.parent : null)) {
                                inCurrentGraph = true;
                                break;
                            }
                        }
                        if (!inCurrentGraph) {
                            // The pop-up target is the id of the last element of a sequence
                            // generated from the controller's graph.
                            optionsDsl.popUpToId = ((NavDestination) SequenceOps.last(SequenceOps.generateSequence(controllerImpl.getGraph(), new SelectorLambda(21)))).destinationImpl.id;
                            optionsDsl.popUpToInclusive = false;
                            NavOptionsBuilder optionsBuilder = new NavOptionsBuilder();
                            optionsBuilder.saveState = true;
                            // popUpToInclusive, set false just above, is replaced by the builder's
                            // inclusive value, and saveState is true because the builder set it.
                            optionsDsl.popUpToInclusive = optionsBuilder.inclusive;
                            optionsDsl.popUpToSaveState = optionsBuilder.saveState;
                        }
                    }
                    return Unit.INSTANCE;
                case 12:
                    ObservedState observedState = (ObservedState) this.receiver;
                    ChangeCallback changeCallback = (ChangeCallback) this.argument;
                    // Returns a new disposable of kind 6 that captures the observed state and the
                    // callback.
                    return new DisposableLambda(6, observedState, changeCallback);
                case 13:
                    ViewModelHandle viewModelHandle = (ViewModelHandle) this.receiver;
                    // Attaches the owner first, then returns DisposeResult(2).
                    viewModelHandle.attach((OwnerHandle) this.argument);
                    return new DisposeResult(2);
                case 14:
                    DestinationNavigator navigator = (DestinationNavigator) this.receiver;
                    NavigationOptions navOptions = (NavigationOptions) this.argument;
                    NavBackStackEntry backStackEntry = (NavBackStackEntry) obj;
                    EntryState entryState = backStackEntry.entryState;
                    NavDestination entryDestination = backStackEntry.destination;
                    NavBackStackEntry result = null;
                    // An entry without a destination yields null, as does a navigator that returns
                    // no destination.
                    if (entryDestination != null) {
                        NavDestination newDestination = navigator.navigate(entryDestination, entryState.arguments(), navOptions);
                        if (newDestination != null) {
                            // If navigation lands on the same destination, the existing entry is
                            // reused; otherwise a new entry is built with the destination's
                            // defaults added to the entry's arguments.
                            result = newDestination.equals(entryDestination) ? backStackEntry : navigator.getState().createBackStackEntry(newDestination, newDestination.addInDefaultArgs(entryState.arguments()));
                        }
                    }
                    return result;
                case 15:
                    kotlinx.coroutines.c job = (ScopeJob) this.receiver;
                    ChannelScope channelScope = (ChannelScope) this.argument;
                    UpdateEvent event = (UpdateEvent) obj;
                    // The job call runs before the event is offered to the channel.
                    job.h(null);
                    ((ProducerChannel) channelScope).offer(event);
                    return Unit.INSTANCE;
                case 16:
                    // Delegates to the messenger with the collector and the incoming session
                    // signal, returning its result.
                    return OpentokSignalsMessenger.forwardSessionSignal((OpentokSignalsMessenger) this.receiver, (SignalCollector) this.argument, (SessionIncomingSignal) obj);
                case 17:
                    DatabaseHolder databaseHolder = (DatabaseHolder) this.receiver;
                    // Returns the id reported for the inserted StoredRecord.
                    return databaseHolder.store.insertAndReturnId((DatabaseConnection) obj, (StoredRecord) this.argument);
                case 18:
                    BackHandlerRegistrar backHandler = (BackHandlerRegistrar) this.receiver;
                    androidx.activity.compose.a backCallbackHolder = (androidx.activity.compose.a) this.argument;
                    BackEventDispatcher dispatcher = backHandler.dispatcher;
                    // With a dispatcher present, the holder's callback is added directly;
                    // otherwise the owner's dispatcher is used, and having neither throws
                    // IllegalStateException.
                    if (dispatcher != null) {
                        BackEventDispatcher.addCallback(dispatcher, backCallbackHolder.b);
                    } else {
                        BackDispatcherOwner dispatcherOwner = backHandler.dispatcherOwner;
                        if (dispatcherOwner == null) {
                            throw new IllegalStateException("Unreachable");
                        }
                        BackCallback backCallback = backCallbackHolder.a;
                        CallbackRemover remover = new CallbackRemover(null, backCallback);
                        CallbackRegistration registration = new CallbackRegistration(backCallback, remover);
                        // The registration is recorded in the callback's cancellables before it is
                        // added to the owner's dispatcher.
                        backCallback.cancellables.add(registration);
                        BackEventDispatcher.addCallback(dispatcherOwner.dispatcher, registration);
                    }
                    // Returns a new disposable of kind 7 that captures the registrar and the
                    // callback holder.
                    return new DisposableLambda(7, backHandler, backCallbackHolder);
                case 19:
                    WorkQueryKeyDao workQueryKeyDao = (WorkQueryKeyDao) this.receiver;
                    // Inserts the WorkQueryKeyEntity row on the given connection.
                    workQueryKeyDao.insertAdapter.insert((DatabaseConnection) obj, (WorkQueryKeyEntity) this.argument);
                    return Unit.INSTANCE;
                case 20:
                    CompletionTarget completionTarget = (CompletionTarget) this.receiver;
                    ResultListener resultListener = (ResultListener) this.argument;
                    // The target is completed before the optional listener hears the same value; a
                    // null listener is skipped.
                    completionTarget.complete(obj);
                    if (resultListener != null) {
                        resultListener.onResult(obj);
                    }
                    return Unit.INSTANCE;
                case 21:
                    androidx.compose.runtime.j recomposer = (androidx.compose.runtime.j) this.receiver;
                    Throwable cause = (Throwable) this.argument;
                    Throwable throwable = (Throwable) obj;
                    // The cause and the state change are written under the lock held by
                    // recomposer.b.
                    synchronized (recomposer.b) {
                        if (cause != null) {
                            if (throwable != null) {
                                // A CancellationException is dropped, so only other throwables are
                                // attached as suppressed to the cause, and only when a cause
                                // exists.
                                if (throwable instanceof CancellationException) {
                                    throwable = null;
                                }
                                if (throwable != null) {
                                    Intrinsics.addSuppressed(cause, throwable);
                                }
                            }
                        }
                        // The stored cause may be null, and the state is set to ShutDown in every
                        // case.
                        recomposer.d_2 = cause;
                        kotlinx.coroutines.flow.h recomposerState = recomposer.t;
                        recomposerState.j(null, Recomposer.State.ShutDown);
                    }
                    return Unit.INSTANCE;
                case 22:
                    // The atomic swap from true to false lets only one call deliver per pending
                    // flag; a call that finds it false does nothing.
                    if (((EventTokenData) this.receiver).pending.compareAndSet(true, false)) {
                        ((ChangeObserver) this.argument).onChanged(obj);
                    }
                    return Unit.INSTANCE;
                case 23:
                    WorkNameDao workNameDao = (WorkNameDao) this.receiver;
                    // Inserts the WorkNameEntity row on the given connection.
                    workNameDao.insertAdapter.insert((DatabaseConnection) obj, (WorkNameEntity) this.argument);
                    return Unit.INSTANCE;
                case 24:
                    ViewFactory viewFactory = (ViewFactory) this.receiver;
                    CachedRequest request1 = (CachedRequest) this.argument;
                    CachedResponse response = (CachedResponse) obj;
                    synchronized (viewFactory.lock) {
                        // Under the factory lock a successful response replaces the cached entry
                        // for the request, and any other response removes it.
                        if (response.isSuccessful()) {
                            ((ResponseStore) viewFactory.cache).put(request1, response);
                        } else {
                            ((ResponseStore) viewFactory.cache).remove(request1);
                        }
                    }
                    return Unit.INSTANCE;
                case 25:
                    // Delegates to the web-socket messenger with the collector and the incoming
                    // session signal, returning its result.
                    return WebSocketSignalsMessenger.handleSessionSignal((WebSocketSignalsMessenger) this.receiver, (SignalCollector) this.argument, (SessionIncomingSignal) obj);
                case 26:
                    WorkTagDao workTagDao = (WorkTagDao) this.receiver;
                    // Inserts the WorkTagEntity row on the given connection.
                    workTagDao.insertAdapter.insert((DatabaseConnection) obj, (WorkTagEntity) this.argument);
                    return Unit.INSTANCE;
                case 27:
                    String _sql3 = "UPDATE workspec SET state=? WHERE id=?";
                    DatabaseConnection _connection3 = (DatabaseConnection) obj;
                    String id = (String) argument;
                    WorkInfo.State state = (WorkInfo.State) this.receiver;
                    SQLiteStatement _stmt3 = _connection3.prepare(_sql3);
                    try {
                        // The state enum is stored as the integer from WorkTypeConverters.
                        _stmt3.bindLong(1, WorkTypeConverters.stateToInt(state));
                        _stmt3.bindText(2, id);
                        _stmt3.step();
                        // Returns the number of rows updated, 0 when no workspec has that id; the
                        // statement is closed in finally.
                        return ResourceUtils.changedRowCount(_connection3);
                    } finally {
                        _stmt3.close();
                    }
                default:
                    // Any kind other than 0 to 27 lands here, including negative values.
                    Data data = (Data) this.receiver;
                    String _sql2 = "UPDATE workspec SET output=? WHERE id=?";
                    DatabaseConnection _connection4 = (DatabaseConnection) obj;

                    String id2 = (String) this.argument;
                    SQLiteStatement _stmt4 = _connection4.prepare(_sql2);

                    try {
                        // Data is serialized to bytes and stored as a blob; unlike the state
                        // update, this branch returns Unit instead of a row count.
                        byte[] bytes = DataSerializer.toByteArray(data);
                        _stmt4.bindBlob(1, bytes);
                        _stmt4.bindText(2, id2);
                        _stmt4.step();
                        return Unit.INSTANCE;
                    } finally {
                        _stmt4.close();
                    }
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns normally; the throw only satisfies the compiler, and
            // callers get the original throwable.
            throw sneakyThrow(thrown);
        }
    }

    // Lets checked exceptions from the statement helpers pass through invoke unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
