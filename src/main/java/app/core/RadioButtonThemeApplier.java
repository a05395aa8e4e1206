/*
 * Restyles a MaterialRadioButton each time it is invoked with a SeltarixThemeManager.AppTheme,
 * returning Unit so that it can serve as a Kotlin one-argument function. The kind fixed at
 * construction chooses the style family: kinds 0 and 1 apply the same text styles, and every other
 * kind applies radio button styles. Each branch then runs the same steps in order. It applies the
 * style, sets elevation to zero for a button whose toString text contains btnEnableIncomingVideo,
 * and tints both outline shadows when elevation remains and the style key supports elevation.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import android.content.res.Resources;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.seltarix.seltarix.R;
import com.lorvotix.seltarix.core.themes.SeltarixThemeManager;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class RadioButtonThemeApplier implements Function1 {
    public final int kind;
    public final MaterialRadioButton button;

    public RadioButtonThemeApplier(MaterialRadioButton materialRadioButton, int kind) {
        this.kind = kind;
        this.button = materialRadioButton;
    }

    @Override
    public final Object invoke(Object object) {
        int kind = this.kind;
        // Text_Light is the default; it is kept for ordinal 0 and replaced only by ordinal 1 in
        // the text branches.
        int style = R.style.Text_Light;
        Unit unit = Unit.INSTANCE;
        MaterialRadioButton button = this.button;
        // Each case repeats the whole sequence rather than sharing code, so a change to one branch
        // must be copied to the other two to keep them alike.
        switch (kind) {
            case 0: {
                SeltarixThemeManager.AppTheme theme = (SeltarixThemeManager.AppTheme) object;
                // A null theme throws before any styling happens.
                Intrinsics.checkNotNullParameter(theme, "theme");
                StyleKeys styleKeys = StyleKeys.TEXT;
                int ordinal = theme.ordinal();
                // Ordinal 0 keeps the light text style, ordinal 1 switches to the dark one, and
                // any further theme constant throws NoWhenBranchMatchedException until it is
                // handled here.
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        throw new NoWhenBranchMatchedException();
                    }
                    style = R.style.Text_Dark;
                }
                BaseOption.applyTextAppearance(button, style);
                String description = button.toString();
                Intrinsics.checkNotNullExpressionValue(description, "toString(...)");
                // Setting elevation to zero must come before the shadow check, because that check
                // reads the elevation and skips tinting at 0.
                if (StringSearch.contains(description, "btnEnableIncomingVideo", false)) {
                    button.setElevation(0.0F);
                }
                // The instanceof test is on StyleKeys.TEXT, so whether shadows are tinted in the
                // text branches depends on that constant's type.
                if (button.getElevation() > 0.0F && (Object) styleKeys instanceof ElevationCapable) {
                    int color;
                    // Only AppTheme.Light gets itemsShadowColor. Every other theme gets
                    // itemsShadowColorDark, resolved against the button's context theme.
                    if (theme == SeltarixThemeManager.AppTheme.Light) {
                        Resources resources = button.getResources();
                        Resources.Theme theme1 = button.getContext().getTheme();
                        color = resources.getColor(R.color.itemsShadowColor, theme1);
                    } else {
                        Resources resources = button.getResources();
                        Resources.Theme theme1 = button.getContext().getTheme();
                        color = resources.getColor(R.color.itemsShadowColorDark, theme1);
                    }
                    // The same color is set for spot and ambient shadows so that both outline
                    // shadows match.
                    button.setOutlineSpotShadowColor(color);
                    button.setOutlineAmbientShadowColor(color);
                }
                return unit;
            }
            // Same steps and styles as kind 0.
            case 1: {
                SeltarixThemeManager.AppTheme theme = (SeltarixThemeManager.AppTheme) object;
                Intrinsics.checkNotNullParameter(theme, "theme");
                StyleKeys styleKeys = StyleKeys.TEXT;
                int ordinal = theme.ordinal();
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        throw new NoWhenBranchMatchedException();
                    }
                    style = R.style.Text_Dark;
                }
                BaseOption.applyTextAppearance(button, style);
                String description = button.toString();
                Intrinsics.checkNotNullExpressionValue(description, "toString(...)");
                if (StringSearch.contains(description, "btnEnableIncomingVideo", false)) {
                    button.setElevation(0.0F);
                }
                if (button.getElevation() > 0.0F && (Object) styleKeys instanceof ElevationCapable) {
                    int color;
                    if (theme == SeltarixThemeManager.AppTheme.Light) {
                        Resources resources = button.getResources();
                        Resources.Theme theme1 = button.getContext().getTheme();
                        color = resources.getColor(R.color.itemsShadowColor, theme1);
                    } else {
                        Resources resources = button.getResources();
                        Resources.Theme theme1 = button.getContext().getTheme();
                        color = resources.getColor(R.color.itemsShadowColorDark, theme1);
                    }
                    button.setOutlineSpotShadowColor(color);
                    button.setOutlineAmbientShadowColor(color);
                }
                return unit;
            }
            // Radio button styles are chosen from ordinal 0 or 1 with no shared default, and the
            // shadow check tests StyleKeys.RADIO_BUTTON instead.
            default: {
                SeltarixThemeManager.AppTheme theme = (SeltarixThemeManager.AppTheme) object;
                Intrinsics.checkNotNullParameter(theme, "theme");
                StyleKeys styleKeys = StyleKeys.RADIO_BUTTON;
                int ordinal = theme.ordinal();
                int radioButtonStyle;
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        throw new NoWhenBranchMatchedException();
                    }
                    radioButtonStyle = R.style.RadioButton_Dark;
                } else {
                    radioButtonStyle = R.style.RadioButton_Light;
                }
                BaseOption.applyTextAppearance(button, radioButtonStyle);
                String description = button.toString();
                Intrinsics.checkNotNullExpressionValue(description, "toString(...)");
                if (StringSearch.contains(description, "btnEnableIncomingVideo", false)) {
                    button.setElevation(0.0F);
                }
                if (button.getElevation() > 0.0F && (Object) styleKeys instanceof ElevationCapable) {
                    int color;
                    if (theme == SeltarixThemeManager.AppTheme.Light) {
                        Resources resources = button.getResources();
                        Resources.Theme theme1 = button.getContext().getTheme();
                        color = resources.getColor(R.color.itemsShadowColor, theme1);
                    } else {
                        Resources resources = button.getResources();
                        Resources.Theme theme1 = button.getContext().getTheme();
                        color = resources.getColor(R.color.itemsShadowColorDark, theme1);
                    }
                    button.setOutlineSpotShadowColor(color);
                    button.setOutlineAmbientShadowColor(color);
                }
                return unit;
            }
        }
    }
}
