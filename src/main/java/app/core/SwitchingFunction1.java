package app.core;

import android.widget.Button;

import com.seltarix.seltarix.R;
import com.lorvotix.connection.listener.ConnectivityStatus;
import com.lorvotix.seltarix.app.AppMainActivity;
import com.lorvotix.seltarix.core.themes.SeltarixThemeManager;
import com.lorvotix.seltarix.main.ui.polls.WidgetPollResults;
import com.lorvotix.seltarix.main.ui.polls.WidgetPollsList;
import com.lorvotix.seltarix.voting.models.PollResult;


import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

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
            case 16:
                WidgetPollResults widgetPollResults = (WidgetPollResults) captured;
                PollResult result = (PollResult) obj;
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
