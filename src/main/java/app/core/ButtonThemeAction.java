/*
 * Restyles a dialog's button each time it is handed a theme, then adjusts its shadow. The theme's
 * ordinal picks one color from the pair. Compound buttons and plain buttons go through different
 * helpers. A raised button then gets shadow colors that match the theme.
 */
package app.core;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.seltarix.seltarix.R;
import com.lorvotix.seltarix.core.themes.SeltarixThemeManager;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Theme listener of a dialog's binding button (the conference, password, chat and choice
 * screens): restyles the button with the buttonColor pair for the theme it is given, as
 * ThemeViewApplier does when the fragment's view is created. The kinds 0 to 3 name the screen and
 * do the same work.
 */
public final class ButtonThemeAction implements Function1 {
    public final Button button;
    public final int kind;

    public ButtonThemeAction(Button button, int kind) {
        this.button = button;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        SeltarixThemeManager.AppTheme theme = (SeltarixThemeManager.AppTheme) obj;
        Checks.checkNotNullParameter(theme, "theme");
        ThemeColorPair style = StyleKeys.buttonColor;
        Button button = this.button;
        int color;
        int ordinal = theme.ordinal();
        // Ordinal 0 is light and 1 is dark; any other ordinal throws, so a new theme needs its own
        // branch here.
        if (ordinal == 0) {
            color = style.getLightColor();
        } else if (ordinal == 1) {
            color = style.getDarkColor();
        } else {
            throw new NoWhenBranchMatchedException();
        }
        // Check boxes and radio buttons go through the compound-button helper; every other button
        // only has its text color set.
        if (button instanceof CheckBox) {
            BaseOption.applyButtonColor((CompoundButton) button, color);
        } else if (button instanceof RadioButton) {
            BaseOption.applyButtonColor((CompoundButton) button, color);
        } else {
            TextViewStyler.applyTextColor(button, color);
        }
        String viewString = button.toString();
        Checks.checkValueNotNull(viewString, "toString(...)");
        // Dropping the elevation to zero before the shadow check keeps this button out of that
        // step.
        if (StringSearch.contains(viewString, "btnEnableIncomingVideo")) {
            button.setElevation(0.0f);
        }
        // Shadows are recolored only when the button is raised and the color pair is
        // ElevationCapable.
        if (button.getElevation() > 0.0f && (Object) style instanceof ElevationCapable) {
            int shadowColor;
            // The Light theme takes itemsShadowColor; only the dark theme can reach the other
            // branch, since other ordinals threw above.
            if (theme == SeltarixThemeManager.AppTheme.Light) {
                shadowColor = ThreadLocalHolder.getColor(button.getResources(), R.color.itemsShadowColor, button.getContext().getTheme());
            } else {
                shadowColor = ThreadLocalHolder.getColor(button.getResources(), R.color.itemsShadowColorDark, button.getContext().getTheme());
            }
            button.setOutlineSpotShadowColor(shadowColor);
            button.setOutlineAmbientShadowColor(shadowColor);
        }
        return Unit.INSTANCE;
    }
}
