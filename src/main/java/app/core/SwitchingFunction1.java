package app.core;

import android.widget.Button;

import com.seltarix.seltarix.R;
import com.lorvotix.connection.listener.ConnectivityStatus;
import com.lorvotix.seltarix.app.AppMainActivity;
import com.lorvotix.seltarix.core.themes.SeltarixThemeManager;
import com.lorvotix.seltarix.main.ui.polls.WidgetPollResults;
import com.lorvotix.seltarix.main.ui.polls.WidgetPollsList;


import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;

import kotlinx.serialization.descriptors.SerialDescriptor;

/**
 * One Function1 class backs many unrelated lambdas. kind picks the body and target is that body's
 * single captured object. Each case casts both to the types it expects, so a mismatched pair
 * throws ClassCastException.
 */
public final class SwitchingFunction1 implements Function1 {
    public final int kind;
    public final Object target;

    public SwitchingFunction1(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    // Runs the body of the lambda selected by kind, using target as its captured value
    @Override
    public final Object invoke(Object obj) {
        boolean negated;
        int i = this.kind;
        Object captured = this.target;
        boolean flag = false;
        // Cases that break instead of returning fall through to the Unit return after the switch.
        switch (i) {
            case 0:
                PolymorphicSerializer polymorphicSerializer = (PolymorphicSerializer) captured;
                SerialDescriptorBuilder buildSerialDescriptor = (SerialDescriptorBuilder) obj;
                Checks.checkNotNullParameter(buildSerialDescriptor, "$this$buildSerialDescriptor");
                SerialDescriptorBuilder.element(buildSerialDescriptor, "type", StringSerializer.descriptor);
                // The "value" element's descriptor is named after the base class's simple name and
                // has the contextual kind.
                SerialDescriptorBuilder.element(buildSerialDescriptor, "value", NavOptionsFactory.buildSerialDescriptor("kotlinx.serialization.Polymorphic<" + polymorphicSerializer.baseClass.getSimpleName() + '>', SerialKinds.CONTEXTUAL, new SerialDescriptor[0]));
                EmptyList emptyList = polymorphicSerializer.annotations;
                Checks.checkNotNullParameter(emptyList, "<set-?>");
                buildSerialDescriptor.annotations = emptyList;
                return Unit.INSTANCE;
            case 1:
                InviteQrDialog inviteQrDialog = (InviteQrDialog) captured;
                boolean checked = ((Boolean) obj).booleanValue();
                Function1 floorCallback = inviteQrDialog.onFloorChanged;
                // The callback receives the opposite of the checked state: unchecked sends true,
                // checked sends false.
                if (checked) {
                    negated = false;
                } else {
                    negated = true;
                }
                floorCallback.invoke(Boolean.valueOf(negated));
                return Unit.INSTANCE;
            case 2:
                ((ValueReceiver) captured).receive(obj);
                return Unit.INSTANCE;
            case 4:
                com.lorvotix.seltarix.main.session.SessionConnectionManager rmtcManager = (com.lorvotix.seltarix.main.roles.rmtc.service.RmtcConnectionManager) captured;
                ConnectivityStatus rmtcStatus = (ConnectivityStatus) obj;
                Checks.checkNotNullParameter(rmtcStatus, "status");
                int rmtcOrdinal = rmtcStatus.ordinal();
                // Ordinal 0 only logs, 1 and 2 each trigger one state change, and any other
                // ordinal throws NoWhenBranchMatchedException.
                if (rmtcOrdinal != 0) {
                    if (rmtcOrdinal != 1) {
                        if (rmtcOrdinal == 2) {
                            rmtcManager.executeStateChange(EmptyScreen.instance);
                            break;
                        } else {
                            throw new NoWhenBranchMatchedException();
                        }
                    } else {
                        rmtcManager.executeStateChange(ConnectivityEvent.INSTANCE);
                        break;
                    }
                } else {
                    LoggerHolder.logger.log("UNKNOWN ConnectivityStatus");
                    break;
                }
            case 5:
                DatabaseHolder holder = (DatabaseHolder) captured;
                Database db = (Database) obj;
                Checks.checkNotNullParameter(db, "db");
                holder.database = db;
                return Unit.INSTANCE;
            case 6:
                Action action = (Action) captured;
                Checks.checkNotNullParameter((DatabaseConnection) obj, "it");
                return action.invoke();
            case 7:
                StateRegistry registry = ((BundleStateHolder) captured).holder;
                // Without a registry, every value counts as savable.
                if (registry != null) {
                    return registry.canSave(obj);
                }
                return Boolean.TRUE;
            case 8:
                DefaultProviders defaultProviders = (DefaultProviders) captured;
                Checks.checkNotNullParameter(obj, "it");
                return defaultProviders.invoke();
            case 9:
                // The delegate's ids are merged into the shared registry under its lock, so
                // concurrent merges do not overwrite each other.
                HandleResult handleRes = (HandleResult) ((Function1) captured).invoke((androidx.compose.runtime.snapshots.a) obj);
                synchronized (ListenerRegistry.lock) {
                    ListenerRegistry.current = ListenerRegistry.current.merge(handleRes.ids());
                }
                return handleRes;
            case 10:
                ReadSet readSet = (ReadSet) captured;
                if (obj instanceof ReadTrackedState) {
                    ((ReadTrackedState) obj).recordReadIn(4);
                }
                readSet.add(obj);
                return Unit.INSTANCE;
            case 11:
                StateObserver observer = (StateObserver) captured;
                synchronized (observer.lock) {
                    ScopeMap scopeMap = observer.currentMap;
                    // Fails fast when there is no current map or scope, so reads are recorded only
                    // inside an observed scope.
                    Checks.checkNotNull(scopeMap);
                    Object scope = scopeMap.currentScope;
                    Checks.checkNotNull(scope);
                    int token = scopeMap.currentToken;
                    ReadCounts reads = scopeMap.currentReads;
                    // The per-scope read counts are created on the first read and stored for the
                    // scope, so later reads reuse them.
                    if (reads == null) {
                        ReadCounts newReads = new ReadCounts();
                        scopeMap.currentReads = newReads;
                        scopeMap.scopeReads.set(scope, newReads);
                        reads = newReads;
                    }
                    scopeMap.recordRead(obj, token, scope, reads);
                }
                return Unit.INSTANCE;
            case 12:
                com.lorvotix.seltarix.main.session.SessionConnectionManager speakerManager = (com.lorvotix.seltarix.main.roles.speaker.service.SpeakerService) captured;
                ConnectivityStatus speakerStatus = (ConnectivityStatus) obj;
                Checks.checkNotNullParameter(speakerStatus, "status");
                int speakerOrdinal = speakerStatus.ordinal();
                // Unlike the other two managers, ordinal 0 and any ordinal other than 1 or 2 are
                // ignored here, with no log and no throw.
                if (speakerOrdinal != 1) {
                    if (speakerOrdinal == 2) {
                        speakerManager.executeStateChange(EmptyScreen.instance);
                        break;
                    }
                } else {
                    speakerManager.executeStateChange(ConnectivityEvent.INSTANCE);
                    break;
                }
                return Unit.INSTANCE;
            case 13:
                AppMainActivity appMainActivity = (AppMainActivity) captured;
                SeltarixThemeManager.AppTheme it = (SeltarixThemeManager.AppTheme) obj;
                Checks.checkNotNullParameter(it, "it");
                if (it == SeltarixThemeManager.AppTheme.Dark) {
                    flag = true;
                }
                // Only Dark selects the dark surface color. Every other theme gets the regular
                // one.
                appMainActivity.getWindow().setBackgroundDrawableResource(flag ? R.color.appSurfaceColorDark : R.color.appSurfaceColor);
                return Unit.INSTANCE;
            case 14:
                com.lorvotix.seltarix.main.session.SessionConnectionManager translatorManager = (com.lorvotix.seltarix.main.roles.translator.TranslatorConnectionManager) captured;
                ConnectivityStatus translatorStatus = (ConnectivityStatus) obj;
                Checks.checkNotNullParameter(translatorStatus, "status");
                int translatorOrdinal = translatorStatus.ordinal();
                if (translatorOrdinal != 0) {
                    if (translatorOrdinal != 1) {
                        if (translatorOrdinal == 2) {
                            translatorManager.executeStateChange(EmptyScreen.instance);
                            break;
                        } else {
                            throw new NoWhenBranchMatchedException();
                        }
                    } else {
                        translatorManager.executeStateChange(ConnectivityEvent.INSTANCE);
                        break;
                    }
                } else {
                    LoggerHolder.logger.log("UNKNOWN ConnectivityStatus");
                    break;
                }
            case 15:
                TripleSerializer tripleSerializer = (TripleSerializer) captured;
                SerialDescriptorBuilder buildClassSerialDescriptor = (SerialDescriptorBuilder) obj;
                Checks.checkNotNullParameter(buildClassSerialDescriptor, "$this$buildClassSerialDescriptor");
                SerialDescriptorBuilder.element(buildClassSerialDescriptor, "first", tripleSerializer.firstSerializer.getDescriptor());
                SerialDescriptorBuilder.element(buildClassSerialDescriptor, "second", tripleSerializer.secondSerializer.getDescriptor());
                SerialDescriptorBuilder.element(buildClassSerialDescriptor, "third", tripleSerializer.thirdSerializer.getDescriptor());
                return Unit.INSTANCE;
            case 16:
                WidgetPollResults widgetPollResults = (WidgetPollResults) captured;
                SearchResults result = (SearchResults) obj;
                int defaultIndex = WidgetPollResults.DEFAULT_INDEX;
                Checks.checkNotNullParameter(result, "it");
                Function1 resultCallback = widgetPollResults.onResultClicked;
                // With no callback set, a result click does nothing.
                if (resultCallback != null) {
                    resultCallback.invoke(result);
                }
                return Unit.INSTANCE;
            // Every kind outside 0-16 lands here.
            default:
                WidgetPollsList widgetPollsList = (WidgetPollsList) captured;
                int intValue = ((Integer) obj).intValue();
                Button button = (Button) widgetPollsList.binding.actionButton;
                // The button is enabled only for a positive count. Zero and negative counts
                // disable it.
                if (intValue > 0) {
                    flag = true;
                }
                button.setEnabled(flag);
                return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
