package app.core;

import com.seltarix.seltarix.R;
import com.lorvotix.seltarix.app.AppMainActivity;
import com.lorvotix.seltarix.core.themes.SeltarixThemeManager;
import com.lorvotix.seltarix.main.ui.polls.WidgetPollResults;
import com.lorvotix.seltarix.voting.models.PollResult;


import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One Function1 class backs many unrelated lambdas. kind picks the body and target is that body's
 * single captured object. Each case casts both to the types it expects, so a mismatched pair
 * throws ClassCastException. Kinds 1, 2, 4, 7, 8, 12, 14 and the default (WidgetPollsList) were removed:
 * nobody in the build constructs them and their bodies need classes or members that exist nowhere
 * or stay out of the build.
 */
public final class SwitchingFunction1 implements Function1 {
    public final int kind;
    public final Object target;

    public SwitchingFunction1(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    // Runs the body of the lambda selected by kind, using target as its captured value
    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        Object captured = this.target;
        boolean flag = false;
        // Any other kind returns Unit without doing anything.
        switch (i) {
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
            case 16:
                WidgetPollResults widgetPollResults = (WidgetPollResults) captured;
                PollResult result = (PollResult) obj;
                Checks.checkNotNullParameter(result, "it");
                Function1 resultCallback = widgetPollResults.onResultClicked;
                // With no callback set, a result click does nothing.
                if (resultCallback != null) {
                    resultCallback.invoke(result);
                }
                return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
