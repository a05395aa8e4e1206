/*
 * Themes the views of selected fragments as they are created, by listening to fragment lifecycle
 * events. When a fragment's view is ready, the callback tests the fragment against four types in
 * order and themes only the first match. For each chosen view it registers an attach-state
 * listener, picks the light or dark color of a ThemeColorPair from the current theme's ordinal,
 * passes the view to a styler chosen by its widget class, then may tint its elevation shadow. The
 * password and PIN dialogs also run their binding's button through the same steps. The instance
 * must be registered with a FragmentManager to get these calls; fragments of any other type pass
 * through untouched.
 */
package app.core;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.seltarix.seltarix.R;
import com.lorvotix.seltarix.core.themes.SeltarixThemeManager;

import kotlin.NoWhenBranchMatchedException;

/**
 * Applies the current theme's colors to the views of known fragments.
 */
public final class ThemeViewApplier extends FragmentManager.FragmentLifecycleCallbacks {
    /**
     * Runs once per fragment view created under the manager it is registered with. The three color
     * pairs are read from StyleKeys before the null checks. Each branch then repeats one recipe
     * per view: register a listener, choose a color, dispatch on widget type, clear elevation for
     * one special id, and tint the shadow.
     */
    @Override
    public final void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
        // The color pairs are read once up front, and each branch picks one per view. Root views
        // use rootColor or panelColor, depending on the fragment. The binding buttons of the
        // password and PIN dialogs use buttonColor. The branches for fragments that exist nowhere
        // in the program or that nothing shows (CaptioningLanguageDialog, ConferenceFragment's
        // name dialog, ChoiceFragment, MicrophoneFragment, CaptionsFragment, ScreenShareFragment,
        // LanguageFragment, PollFragment, DialogFragment2, InfoFragment) were removed: they could
        // never match.
        ThemeColorPair style = StyleKeys.buttonColor;
        ThemeColorPair panelColor = StyleKeys.panelColor;
        ThemeColorPair rootColor = StyleKeys.rootColor;
        // instanceof is false for null, so without this check a null fragment would silently match
        // no branch instead of being rejected.
        Checks.checkParameterNotNull(f, "f");
        Checks.checkParameterNotNull(v, "v");
            // The password dialog paints its root in rootColor and its login button (btnLogin)
            // in buttonColor.
            if (f instanceof EnterPasswordDialog) {
                // The listener is registered on every call before the color is painted, so a
                // recreated view gets its own listener. The integer arguments differ per branch
                // and are passed as they stand.
                ViewAttachAction action5 = new ViewAttachAction(v, 15);
                v.addOnAttachStateChangeListener(new AttachStateListener(3, action5));
                // The theme is read separately for each view, so that view's color choice and its
                // shadow test below use the same snapshot.
                SeltarixThemeManager.AppTheme theme5 = ThemeManager.getCurrentTheme();
                int color5 = 0;
                // Ordinal 0 takes the pair's light color and 1 its dark color. Any other ordinal
                // throws NoWhenBranchMatchedException, so an added theme constant would fail here
                // rather than fall back to a default.
                int ordinal6 = theme5.ordinal();
                if (ordinal6 == 0) {
                    color5 = rootColor.getLightColor();
                } else if (ordinal6 == 1) {
                    color5 = rootColor.getDarkColor();
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                // CheckBox and RadioButton are tested before Button because both are Button
                // subclasses; in the other order they would get text coloring instead of
                // applyButtonColor. Button and TextView lead to the same call. Anything that is
                // neither a TextView nor an ImageView, such as a ViewGroup root, goes to
                // ViewStyler.
                if (v instanceof CheckBox) {
                    BaseOption.applyButtonColor((CompoundButton) v, color5);
                } else if (v instanceof RadioButton) {
                    BaseOption.applyButtonColor((CompoundButton) v, color5);
                } else if (v instanceof Button) {
                    TextViewStyler.applyTextColor((TextView) v, color5);
                } else if (v instanceof TextView) {
                    TextViewStyler.applyTextColor((TextView) v, color5);
                } else if (v instanceof ImageView) {
                    ImageViewStyler.applyImageColor((ImageView) v, color5);
                } else {
                    ViewStyler.applyStyle(v, color5);
                }
                String viewString = v.toString();
                Checks.checkValueNotNull(viewString, "toString(...)");
                // View.toString includes the view's id entry name when its resources can resolve
                // it, so this matches a view whose id name contains btnEnableIncomingVideo.
                // Zeroing its elevation also makes the shadow test below false, so that view never
                // gets a tinted shadow.
                if (StringSearch.contains(viewString, "btnEnableIncomingVideo")) {
                    v.setElevation(0.0f);
                }
                // Tinting needs both a raised view and a color pair that is ElevationCapable. For
                // example, a root with elevation 4 under the Light theme gets itemsShadowColor for
                // both its spot and ambient shadows, while a root with elevation 0 is left alone.
                // The ordinal check above already threw for anything but 0 or 1, so the else
                // branch covers the one remaining theme.
                if (v.getElevation() > 0.0f && rootColor instanceof ElevationCapable) {
                    int shadowColor = 0;
                    if (theme5 == SeltarixThemeManager.AppTheme.Light) {
                        shadowColor = StringUtils.resolveColor(v, v.getResources(), R.color.itemsShadowColor);
                    } else {
                        shadowColor = StringUtils.resolveColor(v, v.getResources(), R.color.itemsShadowColorDark);
                    }
                    v.setOutlineSpotShadowColor(shadowColor);
                    v.setOutlineAmbientShadowColor(shadowColor);
                }
                // getBinding() is dereferenced directly, so the dialog's binding must be set by
                // the time its view is created; a null binding throws NullPointerException here.
                Button button = ((EnterPasswordDialog) f).getBinding().btnLogin;
                // The button repeats the root's recipe with the buttonColor pair held in style. It
                // reads the theme again rather than reusing theme5.
                ButtonThemeAction action6 = new ButtonThemeAction(button, 0);
                button.addOnAttachStateChangeListener(new AttachStateListener(4, action6));
                SeltarixThemeManager.AppTheme theme6 = ThemeManager.getCurrentTheme();
                int color6 = 0;
                int ordinal7 = theme6.ordinal();
                if (ordinal7 == 0) {
                    color6 = style.getLightColor();
                } else if (ordinal7 == 1) {
                    color6 = style.getDarkColor();
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                // button is statically a Button, so there is no ImageView or ViewStyler case.
                // Every button that is not a compound button gets text coloring.
                if (button instanceof CheckBox) {
                    BaseOption.applyButtonColor((CompoundButton) button, color6);
                } else if (button instanceof RadioButton) {
                    BaseOption.applyButtonColor((CompoundButton) button, color6);
                } else {
                    TextViewStyler.applyTextColor(button, color6);
                }
                String viewString2 = button.toString();
                Checks.checkValueNotNull(viewString2, "toString(...)");
                if (StringSearch.contains(viewString2, "btnEnableIncomingVideo")) {
                    button.setElevation(0.0f);
                }
                // The shadow color here comes from ThreadLocalHolder.getColor with the button's
                // context theme, not from StringUtils.resolveColor. It uses the same two color
                // resources as the root.
                if (button.getElevation() > 0.0f && style instanceof ElevationCapable) {
                    int shadowColor = 0;
                    if (theme6 == SeltarixThemeManager.AppTheme.Light) {
                        shadowColor = ThreadLocalHolder.getColor(button.getResources(), R.color.itemsShadowColor, button.getContext().getTheme());
                    } else {
                        shadowColor = ThreadLocalHolder.getColor(button.getResources(), R.color.itemsShadowColorDark, button.getContext().getTheme());
                    }
                    button.setOutlineSpotShadowColor(shadowColor);
                    button.setOutlineAmbientShadowColor(shadowColor);
                    // Every branch ends in return, so the checks run in order and a fragment that
                    // matches an earlier type never reaches a later one. A fragment that matches
                    // none leaves the method with nothing changed.
                    return;
                }
                return;
            }
            // The PIN dialog follows the password dialog's steps exactly. It differs only in the
            // integers given to the action and listener and in taking the binding field named
            // button instead of btnLogin.
            if (f instanceof EnterPinDialog) {
                ViewAttachAction action7 = new ViewAttachAction(v, 0);
                v.addOnAttachStateChangeListener(new AttachStateListener(5, action7));
                SeltarixThemeManager.AppTheme theme7 = ThemeManager.getCurrentTheme();
                int color7 = 0;
                int ordinal8 = theme7.ordinal();
                if (ordinal8 == 0) {
                    color7 = rootColor.getLightColor();
                } else if (ordinal8 == 1) {
                    color7 = rootColor.getDarkColor();
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                if (v instanceof CheckBox) {
                    BaseOption.applyButtonColor((CompoundButton) v, color7);
                } else if (v instanceof RadioButton) {
                    BaseOption.applyButtonColor((CompoundButton) v, color7);
                } else if (v instanceof Button) {
                    TextViewStyler.applyTextColor((TextView) v, color7);
                } else if (v instanceof TextView) {
                    TextViewStyler.applyTextColor((TextView) v, color7);
                } else if (v instanceof ImageView) {
                    ImageViewStyler.applyImageColor((ImageView) v, color7);
                } else {
                    ViewStyler.applyStyle(v, color7);
                }
                String viewString = v.toString();
                Checks.checkValueNotNull(viewString, "toString(...)");
                if (StringSearch.contains(viewString, "btnEnableIncomingVideo")) {
                    v.setElevation(0.0f);
                }
                if (v.getElevation() > 0.0f && rootColor instanceof ElevationCapable) {
                    int shadowColor = 0;
                    if (theme7 == SeltarixThemeManager.AppTheme.Light) {
                        shadowColor = StringUtils.resolveColor(v, v.getResources(), R.color.itemsShadowColor);
                    } else {
                        shadowColor = StringUtils.resolveColor(v, v.getResources(), R.color.itemsShadowColorDark);
                    }
                    v.setOutlineSpotShadowColor(shadowColor);
                    v.setOutlineAmbientShadowColor(shadowColor);
                }
                // As with the password dialog, the binding must already exist when this callback
                // runs.
                Button button = ((EnterPinDialog) f).getBinding().button;
                ButtonThemeAction action8 = new ButtonThemeAction(button, 1);
                button.addOnAttachStateChangeListener(new AttachStateListener(6, action8));
                SeltarixThemeManager.AppTheme theme8 = ThemeManager.getCurrentTheme();
                int color8 = 0;
                int ordinal9 = theme8.ordinal();
                if (ordinal9 == 0) {
                    color8 = style.getLightColor();
                } else if (ordinal9 == 1) {
                    color8 = style.getDarkColor();
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                if (button instanceof CheckBox) {
                    BaseOption.applyButtonColor((CompoundButton) button, color8);
                } else if (button instanceof RadioButton) {
                    BaseOption.applyButtonColor((CompoundButton) button, color8);
                } else {
                    TextViewStyler.applyTextColor(button, color8);
                }
                String viewString2 = button.toString();
                Checks.checkValueNotNull(viewString2, "toString(...)");
                if (StringSearch.contains(viewString2, "btnEnableIncomingVideo")) {
                    button.setElevation(0.0f);
                }
                // The button's shadow test depends on whether buttonColor is ElevationCapable,
                // independent of the root's result above.
                if (button.getElevation() > 0.0f && style instanceof ElevationCapable) {
                    int shadowColor = 0;
                    if (theme8 == SeltarixThemeManager.AppTheme.Light) {
                        shadowColor = ThreadLocalHolder.getColor(button.getResources(), R.color.itemsShadowColor, button.getContext().getTheme());
                    } else {
                        shadowColor = ThreadLocalHolder.getColor(button.getResources(), R.color.itemsShadowColorDark, button.getContext().getTheme());
                    }
                    button.setOutlineSpotShadowColor(shadowColor);
                    button.setOutlineAmbientShadowColor(shadowColor);
                    return;
                }
                return;
            }
            // Any subclass of AbstractMessageDialog matches here, unless it is also one of the two
            // dialog types tested earlier. Only the root is themed; no child view is touched.
            if (f instanceof AbstractMessageDialog) {
                ViewAttachAction action11 = new ViewAttachAction(v, 2);
                v.addOnAttachStateChangeListener(new AttachStateListener(8, action11));
                SeltarixThemeManager.AppTheme theme13 = ThemeManager.getCurrentTheme();
                int color13 = 0;
                int ordinal14 = theme13.ordinal();
                if (ordinal14 == 0) {
                    color13 = rootColor.getLightColor();
                } else if (ordinal14 == 1) {
                    color13 = rootColor.getDarkColor();
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                if (v instanceof CheckBox) {
                    BaseOption.applyButtonColor((CompoundButton) v, color13);
                } else if (v instanceof RadioButton) {
                    BaseOption.applyButtonColor((CompoundButton) v, color13);
                } else if (v instanceof Button) {
                    TextViewStyler.applyTextColor((TextView) v, color13);
                } else if (v instanceof TextView) {
                    TextViewStyler.applyTextColor((TextView) v, color13);
                } else if (v instanceof ImageView) {
                    ImageViewStyler.applyImageColor((ImageView) v, color13);
                } else {
                    ViewStyler.applyStyle(v, color13);
                }
                String viewString = v.toString();
                Checks.checkValueNotNull(viewString, "toString(...)");
                if (StringSearch.contains(viewString, "btnEnableIncomingVideo")) {
                    v.setElevation(0.0f);
                }
                // The return inside the shadow block and the one after it both end the method.
                // Either way the network quality check below is skipped for a message dialog.
                if (v.getElevation() > 0.0f && rootColor instanceof ElevationCapable) {
                    int shadowColor = 0;
                    if (theme13 == SeltarixThemeManager.AppTheme.Light) {
                        shadowColor = StringUtils.resolveColor(v, v.getResources(), R.color.itemsShadowColor);
                    } else {
                        shadowColor = StringUtils.resolveColor(v, v.getResources(), R.color.itemsShadowColorDark);
                    }
                    v.setOutlineSpotShadowColor(shadowColor);
                    v.setOutlineAmbientShadowColor(shadowColor);
                    return;
                }
                return;
            }
            // This dialog's root uses panelColor rather than rootColor, so its color choice and
            // its shadow test both depend on the panel pair.
            if (f instanceof NetworkQualityDialog) {
                ViewAttachAction action15 = new ViewAttachAction(v, 7);
                v.addOnAttachStateChangeListener(new AttachStateListener(12, action15));
                SeltarixThemeManager.AppTheme theme17 = ThemeManager.getCurrentTheme();
                int color17 = 0;
                int ordinal18 = theme17.ordinal();
                if (ordinal18 == 0) {
                    color17 = panelColor.getLightColor();
                } else if (ordinal18 == 1) {
                    color17 = panelColor.getDarkColor();
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                if (v instanceof CheckBox) {
                    BaseOption.applyButtonColor((CompoundButton) v, color17);
                } else if (v instanceof RadioButton) {
                    BaseOption.applyButtonColor((CompoundButton) v, color17);
                } else if (v instanceof Button) {
                    TextViewStyler.applyTextColor((TextView) v, color17);
                } else if (v instanceof TextView) {
                    TextViewStyler.applyTextColor((TextView) v, color17);
                } else if (v instanceof ImageView) {
                    ImageViewStyler.applyImageColor((ImageView) v, color17);
                } else {
                    ViewStyler.applyStyle(v, color17);
                }
                String viewString = v.toString();
                Checks.checkValueNotNull(viewString, "toString(...)");
                if (StringSearch.contains(viewString, "btnEnableIncomingVideo")) {
                    v.setElevation(0.0f);
                }
                // Here ElevationCapable is checked on panelColor. A raised root is tinted only if
                // that pair supports elevation, even when rootColor would.
                if (v.getElevation() > 0.0f && panelColor instanceof ElevationCapable) {
                    int shadowColor = 0;
                    if (theme17 == SeltarixThemeManager.AppTheme.Light) {
                        shadowColor = StringUtils.resolveColor(v, v.getResources(), R.color.itemsShadowColor);
                    } else {
                        shadowColor = StringUtils.resolveColor(v, v.getResources(), R.color.itemsShadowColorDark);
                    }
                    v.setOutlineSpotShadowColor(shadowColor);
                    v.setOutlineAmbientShadowColor(shadowColor);
                    return;
                }
                return;
            }
    }
}
