package app.core;

import android.view.View;
import android.widget.ImageView;

import com.seltarix.seltarix.R;
import com.lorvotix.seltarix.core.themes.SeltarixThemeManager;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Theme listener of the image-like buttons ThemedViewFactory builds: restyles its target for the
 * theme it is given, as the factory did at inflation. Kinds: 0 CompactButtonView and 1
 * CompactRMTCButtonView (the compactButton pair, ViewStyler), 2 TwoStateImageView (the twoState
 * pair), 3 ButtonMic and 4 ButtonHand (their Widget_Button styles), each an image through
 * ImageViewStyler.
 */
public final class ButtonThemeRefresher implements Function1 {
    public final int kind;
    public final Object target;

    public ButtonThemeRefresher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object value) {
        SeltarixThemeManager.AppTheme theme = (SeltarixThemeManager.AppTheme) value;
        Checks.checkNotNullParameter(theme, "theme");
        View view = (View) target;
        int ordinal = theme.ordinal();
        if (ordinal != 0 && ordinal != 1) {
            throw new NoWhenBranchMatchedException();
        }
        boolean dark = ordinal == 1;
        // The pair whose ElevationCapable test gates the shadow step; the mic and hand styles have none.
        ThemeColorPair pair = null;
        switch (kind) {
            case 0:
            case 1:
                pair = StyleKeys.compactButton;
                ViewStyler.applyStyle(view, dark ? pair.dark() : pair.light());
                break;
            case 2:
                pair = StyleKeys.twoState;
                ImageViewStyler.applyStyle((ImageView) view, dark ? pair.dark() : pair.light());
                break;
            case 3:
                ImageViewStyler.applyStyle((ImageView) view, dark ? R.style.Widget_Button_Mic_Dark : R.style.Widget_Button_Mic);
                break;
            default:
                ImageViewStyler.applyStyle((ImageView) view, dark ? R.style.Widget_Button_Hand_Dark : R.style.Widget_Button_Hand);
                break;
        }
        String string = view.toString();
        Checks.checkNotNullExpressionValue(string, "toString(...)");
        if (StringSearch.contains(string, "btnEnableIncomingVideo")) {
            view.setElevation(0.0f);
        }
        if (view.getElevation() > 0.0f && (pair == null || pair instanceof ElevationCapable)) {
            int shadowColor = ThreadLocalHolder.getColor(view.getResources(),
                    dark ? R.color.itemsShadowColorDark : R.color.itemsShadowColor, view.getContext().getTheme());
            view.setOutlineSpotShadowColor(shadowColor);
            view.setOutlineAmbientShadowColor(shadowColor);
        }
        return Unit.INSTANCE;
    }
}
