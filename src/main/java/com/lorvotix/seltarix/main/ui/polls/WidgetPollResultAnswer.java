/*
 * Poll result row built on a rounded progress layout. Once inflated, it looks up its percent and
 * text child views, styles each for the current dark or light app theme, may tint their elevation
 * shadows, and then stores both views in a binding. Styling runs only at inflation and reads
 * ThemeManager.currentTheme separately for each view. The binding field is written last, so it
 * stays null in edit mode or if a lookup or style step throws. A missing child view raises
 * NullPointerException naming its resource.
 */
package com.lorvotix.seltarix.main.ui.polls;

import app.core.AttachStateListener2;
import app.core.BaseOption;
import app.core.Checks;
import app.core.ElevationCapable;
import app.core.PollResultBinding;
import app.core.RoundedProgressLayout;
import app.core.StringUtils;
import app.core.TextViewStyler;
import app.core.ThemeManager;
import app.core.ThemeStyleApplier;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.seltarix.seltarix.R;
import com.lorvotix.seltarix.core.themes.SeltarixThemeManager.AppTheme;

import androidx.viewbinding.ViewBindings;
import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlin.NoWhenBranchMatchedException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Instrumented
public final class WidgetPollResultAnswer extends RoundedProgressLayout {

    public static final int defaultIndex = 0;
    /**
     * Null until onFinishInflate finishes outside edit mode with both child views found; it then
     * holds the percent and text views.
     */
    public PollResultBinding binding;

    public WidgetPollResultAnswer(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        Checks.checkParameter(context, "context");
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // In the layout editor preview the children are neither looked up nor styled, which leaves
        // binding null.
        if (isInEditMode()) {
            return;
        }
        // The percent view is looked up first, so when both views are missing the exception names
        // tv_percent.
        TextView percentView = (TextView) ViewBindings.findChildViewById(this, R.id.tv_percent);
        if (percentView != null) {
            TextView textView = (TextView) ViewBindings.findChildViewById(this, R.id.tv_text);
            if (textView != null) {
                // Built before styling but published only at the end of this branch.
                PollResultBinding pollResultBinding = new PollResultBinding(0, percentView, textView);
                Object shadowOption = app.core.StyleKeys.TEXT_ALT;

                ThemeStyleApplier textAction = new ThemeStyleApplier(textView, 13);
                // Ties the style applier to the text view's attach and detach events, in addition
                // to the direct styling below.
                textView.addOnAttachStateChangeListener(new AttachStateListener2(25, textAction));
                AppTheme textTheme = ThemeManager.currentTheme;
                int textOrdinal = textTheme.ordinal();
                int textStyle;
                // Ordinal 0 maps to Text_Dark and 1 to Text_Light; any further theme constant
                // throws NoWhenBranchMatchedException instead of falling back.
                if (textOrdinal == 0) {
                    textStyle = R.style.Text_Dark;
                } else if (textOrdinal == 1) {
                    textStyle = R.style.Text_Light;
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                // Compound buttons are styled through BaseOption, and every other TextView,
                // buttons included, through TextViewStyler.
                if (textView instanceof CheckBox) {
                    BaseOption.applyStyle((CompoundButton) textView, textStyle);
                } else if (textView instanceof RadioButton) {
                    BaseOption.applyStyle((CompoundButton) textView, textStyle);
                } else if (textView instanceof Button) {
                    TextViewStyler.applyStyle(textView, textStyle);
                } else {
                    TextViewStyler.applyStyle(textView, textStyle);
                }
                // Views whose description names btnEnableIncomingVideo get no elevation
                if (StringUtils.contains(textView, "toString(...)", "btnEnableIncomingVideo", false)) {
                    // A zeroed elevation also skips the shadow tint below.
                    textView.setElevation(0.0F);
                }
                // Tint the shadow to match the current theme
                if (textView.getElevation() > 0.0F && shadowOption instanceof ElevationCapable) {
                    int color;
                    // Only AppTheme.Light picks itemsShadowColor; every other theme uses
                    // itemsShadowColorDark.
                    if (textTheme == AppTheme.Light) {
                        Resources resources = textView.getResources();
                        Resources.Theme theme = textView.getContext().getTheme();
                        color = resources.getColor(R.color.itemsShadowColor, theme);
                    } else {
                        Resources resources = textView.getResources();
                        Resources.Theme theme = textView.getContext().getTheme();
                        color = resources.getColor(R.color.itemsShadowColorDark, theme);
                    }
                    // Spot and ambient shadows get the same color.
                    textView.setOutlineSpotShadowColor(color);
                    textView.setOutlineAmbientShadowColor(color);
                }

                ThemeStyleApplier percentAction = new ThemeStyleApplier(percentView, 14);
                percentView.addOnAttachStateChangeListener(new AttachStateListener2(26, percentAction));
                // The theme is read anew for the percent view; the steps below repeat the text
                // view's styling with the same rules.
                AppTheme percentTheme = ThemeManager.currentTheme;
                int percentOrdinal = percentTheme.ordinal();
                int percentStyle = R.style.Text_Dark;
                // Starts from Text_Dark and switches to Text_Light only for ordinal 1; ordinals
                // above 1 throw.
                if (percentOrdinal != 0) {
                    if (percentOrdinal != 1) {
                        throw new NoWhenBranchMatchedException();
                    }
                    percentStyle = R.style.Text_Light;
                }
                if (percentView instanceof CheckBox) {
                    BaseOption.applyStyle((CompoundButton) percentView, percentStyle);
                } else if (percentView instanceof RadioButton) {
                    BaseOption.applyStyle((CompoundButton) percentView, percentStyle);
                } else if (percentView instanceof Button) {
                    TextViewStyler.applyStyle(percentView, percentStyle);
                } else {
                    TextViewStyler.applyStyle(percentView, percentStyle);
                }
                if (StringUtils.contains(percentView, "toString(...)", "btnEnableIncomingVideo", false)) {
                    percentView.setElevation(0.0F);
                }
                // Same shadow rule as for the text view.
                if (percentView.getElevation() > 0.0F && shadowOption instanceof ElevationCapable) {
                    int color;
                    if (percentTheme == AppTheme.Light) {
                        Resources resources = percentView.getResources();
                        Resources.Theme theme = percentView.getContext().getTheme();
                        color = resources.getColor(R.color.itemsShadowColor, theme);
                    } else {
                        Resources resources = percentView.getResources();
                        Resources.Theme theme = percentView.getContext().getTheme();
                        color = resources.getColor(R.color.itemsShadowColorDark, theme);
                    }
                    percentView.setOutlineSpotShadowColor(color);
                    percentView.setOutlineAmbientShadowColor(color);
                }

                // Assigned only after both views are styled.
                this.binding = pollResultBinding;
                return;
            }
            // getResourceName turns the id into its resource name for the message.
            throw new NullPointerException("Missing required view with ID: " + getResources().getResourceName(R.id.tv_text));
        }
        throw new NullPointerException("Missing required view with ID: " + getResources().getResourceName(R.id.tv_percent));
    }
}
