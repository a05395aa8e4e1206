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
     * Colors the root view of a recognized fragment using the theme that is current at the moment
     * of the call. For some fragments it also colors one to three child views from the fragment's
     * binding. The first matching instanceof test wins and every later one is skipped. A fragment
     * class that extends another listed class therefore only reaches its own branch if it is
     * tested before its parent. A fragment of any other type is left untouched and gets no
     * listener. Both f and v must be non-null.
     */
    @Override
    public final void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
        // The color pairs are read once up front, and each branch picks one per view. Root views
        // use rootColor, panelColor or primaryColor, depending on the fragment. The binding
        // buttons of the conference, password, chat and choice screens use buttonColor. The other
        // child views use secondaryColor, except the InfoFragment details text, which uses
        // detailsColor.
        ThemeColorPair primaryColor = StyleKeys.primaryColor;
        ThemeColorPair secondaryColor = StyleKeys.secondaryColor;
        ThemeColorPair style = StyleKeys.buttonColor;
        ThemeColorPair panelColor = StyleKeys.panelColor;
        ThemeColorPair rootColor = StyleKeys.rootColor;
        // Both checks run before any branch, so a null fragment or view fails before a listener is
        // added or a color is read.
        Checks.checkParameterNotNull((Object) f, "f");
        Checks.checkParameterNotNull((Object) v, "v");
        // The captioning language dialog paints its root in rootColor, then its binding text view
        // in secondaryColor.
        if (f instanceof CaptioningLanguageDialog) {
            // The listener is added before the color is set, and the color is also applied right
            // away below. A view that is already attached is therefore colored now, without
            // waiting for an attach callback, which the platform does not fire again for a view
            // already in a window.
            ViewAttachAction action = new ViewAttachAction(v, 3);
            v.addOnAttachStateChangeListener(new AttachStateListener(13, action));
            // The theme is read again for every view rather than once per call, so each view takes
            // whatever theme is current when its own block runs.
            SeltarixThemeManager.AppTheme theme = ThemeManager.getCurrentTheme();
            int color = 0;
            // Ordinal 0 takes the light color and ordinal 1 the dark one, so this depends on the
            // declaration order of the theme constants; reordering them swaps the colors. Any
            // further constant falls into the else and throws NoWhenBranchMatchedException, which
            // aborts the rest of this method. For example, with the second constant current, the
            // root view gets rootColor.getDarkColor().
            int ordinal2 = theme.ordinal();
            if (ordinal2 == 0) {
                color = rootColor.getLightColor();
            } else if (ordinal2 == 1) {
                color = rootColor.getDarkColor();
            } else {
                throw new NoWhenBranchMatchedException();
            }
            // The test order matters. CheckBox and RadioButton are CompoundButton subclasses,
            // CompoundButton extends Button, and Button extends TextView. Testing Button or
            // TextView first would send check boxes and radio buttons to the text styler instead
            // of applyButtonColor. A view that matches none of the five types, such as a layout,
            // goes to ViewStyler.applyStyle.
            if (v instanceof CheckBox) {
                BaseOption.applyButtonColor((CompoundButton) v, color);
            } else if (v instanceof RadioButton) {
                BaseOption.applyButtonColor((CompoundButton) v, color);
            } else if (v instanceof Button) {
                // Button and plain TextView views take the same text color call, and only after
                // the CompoundButton subclasses have been ruled out.
                TextViewStyler.applyTextColor((TextView) v, color);
            } else if (v instanceof TextView) {
                TextViewStyler.applyTextColor((TextView) v, color);
            } else if (v instanceof ImageView) {
                // An ImageView is tinted through its own styler, since it has no text color.
                ImageViewStyler.applyImageColor((ImageView) v, color);
            } else {
                ViewStyler.applyStyle(v, color);
            }
            // a view's toString() contains its id name
            String viewString = v.toString();
            Checks.checkValueNotNull((Object) viewString, "toString(...)");
            // A view whose string contains btnEnableIncomingVideo is flattened to elevation 0
            // here. That also makes the shadow test below false, so such a view never gets a
            // themed shadow color. For example, a view with that id at elevation 4 ends at 0 with
            // its shadow colors unchanged.
            if (StringSearch.contains(viewString, "btnEnableIncomingVideo")) {
                v.setElevation(0.0f);
            }
            // Shadow colors are only set on raised views, with elevation above 0, whose color pair
            // also implements ElevationCapable. The Light theme takes itemsShadowColor, and every
            // other theme, not just the second one, takes itemsShadowColorDark. An unknown theme
            // therefore never reaches this point, because the color pick above has already thrown.
            if (v.getElevation() > 0.0f && rootColor instanceof ElevationCapable) {
                int shadowColor = 0;
                ElevationCapable elevationCapable = (ElevationCapable) rootColor;
                if (theme == SeltarixThemeManager.AppTheme.Light) {
                    shadowColor = StringUtils.resolveColor(v, v.getResources(), R.color.itemsShadowColor);
                } else {
                    shadowColor = StringUtils.resolveColor(v, v.getResources(), R.color.itemsShadowColorDark);
                }
                // Spot and ambient shadows get the same color. Both View setters exist only from
                // API level 28.
                v.setOutlineSpotShadowColor(shadowColor);
                v.setOutlineAmbientShadowColor(shadowColor);
            }
            // The dialog's binding must already exist here, because its text view is dereferenced
            // directly.
            TextView textView = ((CaptioningLanguageDialog) f).getBinding6().textView;
            ThemeStyleApplier action2 = new ThemeStyleApplier(textView, 0);
            textView.addOnAttachStateChangeListener(new AttachStateListener(21, action2));
            SeltarixThemeManager.AppTheme theme2 = ThemeManager.getCurrentTheme();
            int color2 = 0;
            int ordinal3 = theme2.ordinal();
            if (ordinal3 == 0) {
                color2 = secondaryColor.getLightColor();
            } else if (ordinal3 == 1) {
                color2 = secondaryColor.getDarkColor();
            } else {
                throw new NoWhenBranchMatchedException();
            }
            if (textView instanceof CheckBox) {
                BaseOption.applyButtonColor((CompoundButton) textView, color2);
            } else if (textView instanceof RadioButton) {
                BaseOption.applyButtonColor((CompoundButton) textView, color2);
            } else if (textView instanceof Button) {
                TextViewStyler.applyTextColor(textView, color2);
            } else {
                TextViewStyler.applyTextColor(textView, color2);
            }
            String viewString2 = textView.toString();
            Checks.checkValueNotNull((Object) viewString2, "toString(...)");
            if (StringSearch.contains(viewString2, "btnEnableIncomingVideo")) {
                textView.setElevation(0.0f);
            }
            // For the text view, the shadow color is resolved through ThreadLocalHolder.getColor
            // with the view's own context theme. The root view's path uses
            // StringUtils.resolveColor instead.
            if (textView.getElevation() > 0.0f && secondaryColor instanceof ElevationCapable) {
                int shadowColor = 0;
                ElevationCapable elevationCapable = (ElevationCapable) secondaryColor;
                if (theme2 == SeltarixThemeManager.AppTheme.Light) {
                    shadowColor = ThreadLocalHolder.getColor(textView.getResources(), R.color.itemsShadowColor, textView.getContext().getTheme());
                } else {
                    shadowColor = ThreadLocalHolder.getColor(textView.getResources(), R.color.itemsShadowColorDark, textView.getContext().getTheme());
                }
                textView.setOutlineSpotShadowColor(shadowColor);
                textView.setOutlineAmbientShadowColor(shadowColor);
            }
            // This return stops a dialog that would also match a later instanceof test from being
            // colored a second time.
            return;
        }
        // The conference fragment paints its root in rootColor and its binding button in
        // buttonColor. This branch has no return of its own and ends by leaving the else chain.
        if (f instanceof ConferenceFragment) {
            ViewAttachAction action3 = new ViewAttachAction(v, 14);
            v.addOnAttachStateChangeListener(new AttachStateListener(22, action3));
            SeltarixThemeManager.AppTheme theme3 = ThemeManager.getCurrentTheme();
            int color3 = 0;
            int ordinal4 = theme3.ordinal();
            if (ordinal4 == 0) {
                color3 = rootColor.getLightColor();
            } else if (ordinal4 == 1) {
                color3 = rootColor.getDarkColor();
            } else {
                throw new NoWhenBranchMatchedException();
            }
            if (v instanceof CheckBox) {
                BaseOption.applyButtonColor((CompoundButton) v, color3);
            } else if (v instanceof RadioButton) {
                BaseOption.applyButtonColor((CompoundButton) v, color3);
            } else if (v instanceof Button) {
                TextViewStyler.applyTextColor((TextView) v, color3);
            } else if (v instanceof TextView) {
                TextViewStyler.applyTextColor((TextView) v, color3);
            } else if (v instanceof ImageView) {
                ImageViewStyler.applyImageColor((ImageView) v, color3);
            } else {
                ViewStyler.applyStyle(v, color3);
            }
            String viewString = v.toString();
            Checks.checkValueNotNull((Object) viewString, "toString(...)");
            if (StringSearch.contains(viewString, "btnEnableIncomingVideo")) {
                v.setElevation(0.0f);
            }
            if (v.getElevation() > 0.0f && rootColor instanceof ElevationCapable) {
                int shadowColor = 0;
                ElevationCapable elevationCapable = (ElevationCapable) rootColor;
                if (theme3 == SeltarixThemeManager.AppTheme.Light) {
                    shadowColor = StringUtils.resolveColor(v, v.getResources(), R.color.itemsShadowColor);
                } else {
                    shadowColor = StringUtils.resolveColor(v, v.getResources(), R.color.itemsShadowColorDark);
                }
                v.setOutlineSpotShadowColor(shadowColor);
                v.setOutlineAmbientShadowColor(shadowColor);
            }
            Button button = ((ConferenceFragment) f).getBinding().button;
            ButtonThemeAction action4 = new ButtonThemeAction(button, 2);
            button.addOnAttachStateChangeListener(new AttachStateListener(23, action4));
            SeltarixThemeManager.AppTheme theme4 = ThemeManager.getCurrentTheme();
            int color4 = 0;
            int ordinal5 = theme4.ordinal();
            if (ordinal5 == 0) {
                color4 = style.getLightColor();
            } else if (ordinal5 == 1) {
                color4 = style.getDarkColor();
            } else {
                throw new NoWhenBranchMatchedException();
            }
            // The field is typed Button, so only the CheckBox and RadioButton subclasses need
            // separate handling. Every other button, including a plain one, takes the text color
            // path.
            if (button instanceof CheckBox) {
                BaseOption.applyButtonColor((CompoundButton) button, color4);
            } else if (button instanceof RadioButton) {
                BaseOption.applyButtonColor((CompoundButton) button, color4);
            } else {
                TextViewStyler.applyTextColor(button, color4);
            }
            String viewString2 = button.toString();
            Checks.checkValueNotNull((Object) viewString2, "toString(...)");
            if (StringSearch.contains(viewString2, "btnEnableIncomingVideo")) {
                button.setElevation(0.0f);
            }
            // For example, under the Light theme a button at elevation 4 whose buttonColor pair is
            // ElevationCapable gets itemsShadowColor for both shadows. If the pair is not
            // ElevationCapable, the button keeps its existing shadow colors.
            if (button.getElevation() > 0.0f && style instanceof ElevationCapable) {
                int shadowColor = 0;
                ElevationCapable elevationCapable = (ElevationCapable) style;
                if (theme4 == SeltarixThemeManager.AppTheme.Light) {
                    shadowColor = ThreadLocalHolder.getColor(button.getResources(), R.color.itemsShadowColor, button.getContext().getTheme());
                } else {
                    shadowColor = ThreadLocalHolder.getColor(button.getResources(), R.color.itemsShadowColorDark, button.getContext().getTheme());
                }
                button.setOutlineSpotShadowColor(shadowColor);
                button.setOutlineAmbientShadowColor(shadowColor);
            }
        } else {
            // The password dialog paints its root in rootColor and its login button (btnLogin)
            // in buttonColor.
            if (f instanceof EnterPasswordDialog) {
                ViewAttachAction action5 = new ViewAttachAction(v, 15);
                v.addOnAttachStateChangeListener(new AttachStateListener(3, action5));
                SeltarixThemeManager.AppTheme theme5 = ThemeManager.getCurrentTheme();
                int color5 = 0;
                int ordinal6 = theme5.ordinal();
                if (ordinal6 == 0) {
                    color5 = rootColor.getLightColor();
                } else if (ordinal6 == 1) {
                    color5 = rootColor.getDarkColor();
                } else {
                    throw new NoWhenBranchMatchedException();
                }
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
                Checks.checkValueNotNull((Object) viewString, "toString(...)");
                if (StringSearch.contains(viewString, "btnEnableIncomingVideo")) {
                    v.setElevation(0.0f);
                }
                if (v.getElevation() > 0.0f && rootColor instanceof ElevationCapable) {
                    int shadowColor = 0;
                    ElevationCapable elevationCapable = (ElevationCapable) rootColor;
                    if (theme5 == SeltarixThemeManager.AppTheme.Light) {
                        shadowColor = StringUtils.resolveColor(v, v.getResources(), R.color.itemsShadowColor);
                    } else {
                        shadowColor = StringUtils.resolveColor(v, v.getResources(), R.color.itemsShadowColorDark);
                    }
                    v.setOutlineSpotShadowColor(shadowColor);
                    v.setOutlineAmbientShadowColor(shadowColor);
                }
                Button button = ((EnterPasswordDialog) f).getBinding().btnLogin;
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
                if (button instanceof CheckBox) {
                    BaseOption.applyButtonColor((CompoundButton) button, color6);
                } else if (button instanceof RadioButton) {
                    BaseOption.applyButtonColor((CompoundButton) button, color6);
                } else {
                    TextViewStyler.applyTextColor(button, color6);
                }
                String viewString2 = button.toString();
                Checks.checkValueNotNull((Object) viewString2, "toString(...)");
                if (StringSearch.contains(viewString2, "btnEnableIncomingVideo")) {
                    button.setElevation(0.0f);
                }
                if (button.getElevation() > 0.0f && style instanceof ElevationCapable) {
                    int shadowColor = 0;
                    ElevationCapable elevationCapable = (ElevationCapable) style;
                    if (theme6 == SeltarixThemeManager.AppTheme.Light) {
                        shadowColor = ThreadLocalHolder.getColor(button.getResources(), R.color.itemsShadowColor, button.getContext().getTheme());
                    } else {
                        shadowColor = ThreadLocalHolder.getColor(button.getResources(), R.color.itemsShadowColorDark, button.getContext().getTheme());
                    }
                    button.setOutlineSpotShadowColor(shadowColor);
                    button.setOutlineAmbientShadowColor(shadowColor);
                    // Both the shadowed and the unshadowed paths return, so no later fragment test
                    // runs for this dialog.
                    return;
                }
                return;
            }
            // The chat fragment uses the same scheme as the password dialog: root in rootColor and
            // the binding button from getBinding() in buttonColor.
            if (f instanceof ChatFragment2) {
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
                Checks.checkValueNotNull((Object) viewString, "toString(...)");
                if (StringSearch.contains(viewString, "btnEnableIncomingVideo")) {
                    v.setElevation(0.0f);
                }
                if (v.getElevation() > 0.0f && rootColor instanceof ElevationCapable) {
                    int shadowColor = 0;
                    ElevationCapable elevationCapable = (ElevationCapable) rootColor;
                    if (theme7 == SeltarixThemeManager.AppTheme.Light) {
                        shadowColor = StringUtils.resolveColor(v, v.getResources(), R.color.itemsShadowColor);
                    } else {
                        shadowColor = StringUtils.resolveColor(v, v.getResources(), R.color.itemsShadowColorDark);
                    }
                    v.setOutlineSpotShadowColor(shadowColor);
                    v.setOutlineAmbientShadowColor(shadowColor);
                }
                Button button = ((ChatFragment2) f).getBinding().button;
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
                Checks.checkValueNotNull((Object) viewString2, "toString(...)");
                if (StringSearch.contains(viewString2, "btnEnableIncomingVideo")) {
                    button.setElevation(0.0f);
                }
                if (button.getElevation() > 0.0f && style instanceof ElevationCapable) {
                    int shadowColor = 0;
                    ElevationCapable elevationCapable = (ElevationCapable) style;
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
            // The choice fragment paints its root in primaryColor, both radio options in
            // secondaryColor, and its binding button in buttonColor.
            if (f instanceof ChoiceFragment) {
                ViewAttachAction action9 = new ViewAttachAction(v, 1);
                v.addOnAttachStateChangeListener(new AttachStateListener(7, action9));
                SeltarixThemeManager.AppTheme theme9 = ThemeManager.getCurrentTheme();
                int color9 = 0;
                int ordinal10 = theme9.ordinal();
                if (ordinal10 == 0) {
                    color9 = primaryColor.getLightColor();
                } else if (ordinal10 == 1) {
                    color9 = primaryColor.getDarkColor();
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                if (v instanceof CheckBox) {
                    BaseOption.applyButtonColor((CompoundButton) v, color9);
                } else if (v instanceof RadioButton) {
                    BaseOption.applyButtonColor((CompoundButton) v, color9);
                } else if (v instanceof Button) {
                    TextViewStyler.applyTextColor((TextView) v, color9);
                } else if (v instanceof TextView) {
                    TextViewStyler.applyTextColor((TextView) v, color9);
                } else if (v instanceof ImageView) {
                    ImageViewStyler.applyImageColor((ImageView) v, color9);
                } else {
                    ViewStyler.applyStyle(v, color9);
                }
                String viewString = v.toString();
                Checks.checkValueNotNull((Object) viewString, "toString(...)");
                if (StringSearch.contains(viewString, "btnEnableIncomingVideo")) {
                    v.setElevation(0.0f);
                }
                if (v.getElevation() > 0.0f && primaryColor instanceof ElevationCapable) {
                    int shadowColor = 0;
                    ElevationCapable elevationCapable = (ElevationCapable) primaryColor;
                    if (theme9 == SeltarixThemeManager.AppTheme.Light) {
                        shadowColor = StringUtils.resolveColor(v, v.getResources(), R.color.itemsShadowColor);
                    } else {
                        shadowColor = StringUtils.resolveColor(v, v.getResources(), R.color.itemsShadowColorDark);
                    }
                    v.setOutlineSpotShadowColor(shadowColor);
                    v.setOutlineAmbientShadowColor(shadowColor);
                }
                ChoiceFragment choiceFragment = (ChoiceFragment) f;
                // The binding is fetched through the fragment's delegate using the first delegated
                // property. A null value fails the check before the cast to ChoiceBinding, and a
                // value of another type fails the cast.
                Object value = choiceFragment.bindingDelegate.getValue(choiceFragment, ChoiceFragment.delegatedProperties[0]);
                Checks.checkValueNotNull(value, "getValue(...)");
                ChoiceBinding choiceBinding = (ChoiceBinding) value;
                MaterialRadioButton materialRadioButton = choiceBinding.firstOption;
                RadioButtonThemeApplier radioAction = new RadioButtonThemeApplier(materialRadioButton, 0);
                materialRadioButton.addOnAttachStateChangeListener(new AttachStateListener(24, radioAction));
                SeltarixThemeManager.AppTheme theme10 = ThemeManager.getCurrentTheme();
                int color10 = 0;
                int ordinal11 = theme10.ordinal();
                if (ordinal11 == 0) {
                    color10 = secondaryColor.getLightColor();
                } else if (ordinal11 == 1) {
                    color10 = secondaryColor.getDarkColor();
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                // MaterialRadioButton is a CompoundButton, so it goes straight to applyButtonColor
                // without the type dispatch used for plain views.
                BaseOption.applyButtonColor((CompoundButton) materialRadioButton, color10);
                String viewString2 = materialRadioButton.toString();
                Checks.checkValueNotNull((Object) viewString2, "toString(...)");
                if (StringSearch.contains(viewString2, "btnEnableIncomingVideo")) {
                    materialRadioButton.setElevation(0.0f);
                }
                if (materialRadioButton.getElevation() > 0.0f && secondaryColor instanceof ElevationCapable) {
                    int shadowColor = 0;
                    ElevationCapable elevationCapable = (ElevationCapable) secondaryColor;
                    if (theme10 == SeltarixThemeManager.AppTheme.Light) {
                        shadowColor = ThreadLocalHolder.getColor(materialRadioButton.getResources(), R.color.itemsShadowColor, materialRadioButton.getContext().getTheme());
                    } else {
                        shadowColor = ThreadLocalHolder.getColor(materialRadioButton.getResources(), R.color.itemsShadowColorDark, materialRadioButton.getContext().getTheme());
                    }
                    materialRadioButton.setOutlineSpotShadowColor(shadowColor);
                    materialRadioButton.setOutlineAmbientShadowColor(shadowColor);
                }
                // The second option gets the same color and shadow handling as the first, with its
                // own theme read. Both options therefore share a color unless the theme changes
                // between the two reads.
                MaterialRadioButton materialRadioButton2 = choiceBinding.secondOption;
                RadioButtonThemeApplier radioAction2 = new RadioButtonThemeApplier(materialRadioButton2, 1);
                materialRadioButton2.addOnAttachStateChangeListener(new AttachStateListener(25, radioAction2));
                SeltarixThemeManager.AppTheme theme11 = ThemeManager.getCurrentTheme();
                int color11 = 0;
                int ordinal12 = theme11.ordinal();
                if (ordinal12 == 0) {
                    color11 = secondaryColor.getLightColor();
                } else if (ordinal12 == 1) {
                    color11 = secondaryColor.getDarkColor();
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                BaseOption.applyButtonColor((CompoundButton) materialRadioButton2, color11);
                String viewString3 = materialRadioButton2.toString();
                Checks.checkValueNotNull((Object) viewString3, "toString(...)");
                if (StringSearch.contains(viewString3, "btnEnableIncomingVideo")) {
                    materialRadioButton2.setElevation(0.0f);
                }
                if (materialRadioButton2.getElevation() > 0.0f && secondaryColor instanceof ElevationCapable) {
                    int shadowColor = 0;
                    ElevationCapable elevationCapable = (ElevationCapable) secondaryColor;
                    if (theme11 == SeltarixThemeManager.AppTheme.Light) {
                        shadowColor = ThreadLocalHolder.getColor(materialRadioButton2.getResources(), R.color.itemsShadowColor, materialRadioButton2.getContext().getTheme());
                    } else {
                        shadowColor = ThreadLocalHolder.getColor(materialRadioButton2.getResources(), R.color.itemsShadowColorDark, materialRadioButton2.getContext().getTheme());
                    }
                    materialRadioButton2.setOutlineSpotShadowColor(shadowColor);
                    materialRadioButton2.setOutlineAmbientShadowColor(shadowColor);
                }
                // The choice button follows the same rule as the other binding buttons:
                // buttonColor, with the CheckBox and RadioButton cases split out.
                Button button = choiceBinding.button;
                ButtonThemeAction action10 = new ButtonThemeAction(button, 3);
                button.addOnAttachStateChangeListener(new AttachStateListener(26, action10));
                SeltarixThemeManager.AppTheme theme12 = ThemeManager.getCurrentTheme();
                int color12 = 0;
                int ordinal13 = theme12.ordinal();
                if (ordinal13 == 0) {
                    color12 = style.getLightColor();
                } else if (ordinal13 == 1) {
                    color12 = style.getDarkColor();
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                if (button instanceof CheckBox) {
                    BaseOption.applyButtonColor((CompoundButton) button, color12);
                } else if (button instanceof RadioButton) {
                    BaseOption.applyButtonColor((CompoundButton) button, color12);
                } else {
                    TextViewStyler.applyTextColor(button, color12);
                }
                String viewString4 = button.toString();
                Checks.checkValueNotNull((Object) viewString4, "toString(...)");
                if (StringSearch.contains(viewString4, "btnEnableIncomingVideo")) {
                    button.setElevation(0.0f);
                }
                if (button.getElevation() > 0.0f && style instanceof ElevationCapable) {
                    int shadowColor = 0;
                    ElevationCapable elevationCapable = (ElevationCapable) style;
                    if (theme12 == SeltarixThemeManager.AppTheme.Light) {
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
            // The message dialog colors only the root view, in rootColor. No child views are
            // touched.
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
                Checks.checkValueNotNull((Object) viewString, "toString(...)");
                if (StringSearch.contains(viewString, "btnEnableIncomingVideo")) {
                    v.setElevation(0.0f);
                }
                if (v.getElevation() > 0.0f && rootColor instanceof ElevationCapable) {
                    int shadowColor = 0;
                    ElevationCapable elevationCapable = (ElevationCapable) rootColor;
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
            // The microphone fragment also colors only its root view, in rootColor.
            if (f instanceof MicrophoneFragment) {
                ViewAttachAction action12 = new ViewAttachAction(v, 4);
                v.addOnAttachStateChangeListener(new AttachStateListener(9, action12));
                SeltarixThemeManager.AppTheme theme14 = ThemeManager.getCurrentTheme();
                int color14 = 0;
                int ordinal15 = theme14.ordinal();
                if (ordinal15 == 0) {
                    color14 = rootColor.getLightColor();
                } else if (ordinal15 == 1) {
                    color14 = rootColor.getDarkColor();
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                if (v instanceof CheckBox) {
                    BaseOption.applyButtonColor((CompoundButton) v, color14);
                } else if (v instanceof RadioButton) {
                    BaseOption.applyButtonColor((CompoundButton) v, color14);
                } else if (v instanceof Button) {
                    TextViewStyler.applyTextColor((TextView) v, color14);
                } else if (v instanceof TextView) {
                    TextViewStyler.applyTextColor((TextView) v, color14);
                } else if (v instanceof ImageView) {
                    ImageViewStyler.applyImageColor((ImageView) v, color14);
                } else {
                    ViewStyler.applyStyle(v, color14);
                }
                String viewString = v.toString();
                Checks.checkValueNotNull((Object) viewString, "toString(...)");
                if (StringSearch.contains(viewString, "btnEnableIncomingVideo")) {
                    v.setElevation(0.0f);
                }
                if (v.getElevation() > 0.0f && rootColor instanceof ElevationCapable) {
                    int shadowColor = 0;
                    ElevationCapable elevationCapable = (ElevationCapable) rootColor;
                    if (theme14 == SeltarixThemeManager.AppTheme.Light) {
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
            // The captions fragment colors only its root view, using panelColor. The screen share,
            // network quality, language and poll branches below follow the same panelColor scheme.
            if (f instanceof CaptionsFragment) {
                ViewAttachAction action13 = new ViewAttachAction(v, 5);
                v.addOnAttachStateChangeListener(new AttachStateListener(10, action13));
                SeltarixThemeManager.AppTheme theme15 = ThemeManager.getCurrentTheme();
                int color15 = 0;
                int ordinal16 = theme15.ordinal();
                if (ordinal16 == 0) {
                    color15 = panelColor.getLightColor();
                } else if (ordinal16 == 1) {
                    color15 = panelColor.getDarkColor();
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                if (v instanceof CheckBox) {
                    BaseOption.applyButtonColor((CompoundButton) v, color15);
                } else if (v instanceof RadioButton) {
                    BaseOption.applyButtonColor((CompoundButton) v, color15);
                } else if (v instanceof Button) {
                    TextViewStyler.applyTextColor((TextView) v, color15);
                } else if (v instanceof TextView) {
                    TextViewStyler.applyTextColor((TextView) v, color15);
                } else if (v instanceof ImageView) {
                    ImageViewStyler.applyImageColor((ImageView) v, color15);
                } else {
                    ViewStyler.applyStyle(v, color15);
                }
                String viewString = v.toString();
                Checks.checkValueNotNull((Object) viewString, "toString(...)");
                if (StringSearch.contains(viewString, "btnEnableIncomingVideo")) {
                    v.setElevation(0.0f);
                }
                if (v.getElevation() > 0.0f && panelColor instanceof ElevationCapable) {
                    int shadowColor = 0;
                    ElevationCapable elevationCapable = (ElevationCapable) panelColor;
                    if (theme15 == SeltarixThemeManager.AppTheme.Light) {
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
            // The screen share fragment colors its root only, in panelColor.
            if (f instanceof ScreenShareFragment) {
                ViewAttachAction action14 = new ViewAttachAction(v, 6);
                v.addOnAttachStateChangeListener(new AttachStateListener(11, action14));
                SeltarixThemeManager.AppTheme theme16 = ThemeManager.getCurrentTheme();
                int color16 = 0;
                int ordinal17 = theme16.ordinal();
                if (ordinal17 == 0) {
                    color16 = panelColor.getLightColor();
                } else if (ordinal17 == 1) {
                    color16 = panelColor.getDarkColor();
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                if (v instanceof CheckBox) {
                    BaseOption.applyButtonColor((CompoundButton) v, color16);
                } else if (v instanceof RadioButton) {
                    BaseOption.applyButtonColor((CompoundButton) v, color16);
                } else if (v instanceof Button) {
                    TextViewStyler.applyTextColor((TextView) v, color16);
                } else if (v instanceof TextView) {
                    TextViewStyler.applyTextColor((TextView) v, color16);
                } else if (v instanceof ImageView) {
                    ImageViewStyler.applyImageColor((ImageView) v, color16);
                } else {
                    ViewStyler.applyStyle(v, color16);
                }
                String viewString = v.toString();
                Checks.checkValueNotNull((Object) viewString, "toString(...)");
                if (StringSearch.contains(viewString, "btnEnableIncomingVideo")) {
                    v.setElevation(0.0f);
                }
                if (v.getElevation() > 0.0f && panelColor instanceof ElevationCapable) {
                    int shadowColor = 0;
                    ElevationCapable elevationCapable = (ElevationCapable) panelColor;
                    if (theme16 == SeltarixThemeManager.AppTheme.Light) {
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
            // The network quality dialog colors its root only, in panelColor.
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
                Checks.checkValueNotNull((Object) viewString, "toString(...)");
                if (StringSearch.contains(viewString, "btnEnableIncomingVideo")) {
                    v.setElevation(0.0f);
                }
                if (v.getElevation() > 0.0f && panelColor instanceof ElevationCapable) {
                    int shadowColor = 0;
                    ElevationCapable elevationCapable = (ElevationCapable) panelColor;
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
            // The language fragment colors its root only, in panelColor.
            if (f instanceof LanguageFragment) {
                ViewAttachAction action16 = new ViewAttachAction(v, 8);
                v.addOnAttachStateChangeListener(new AttachStateListener(14, action16));
                SeltarixThemeManager.AppTheme theme18 = ThemeManager.getCurrentTheme();
                int color18 = 0;
                int ordinal19 = theme18.ordinal();
                if (ordinal19 == 0) {
                    color18 = panelColor.getLightColor();
                } else if (ordinal19 == 1) {
                    color18 = panelColor.getDarkColor();
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                if (v instanceof CheckBox) {
                    BaseOption.applyButtonColor((CompoundButton) v, color18);
                } else if (v instanceof RadioButton) {
                    BaseOption.applyButtonColor((CompoundButton) v, color18);
                } else if (v instanceof Button) {
                    TextViewStyler.applyTextColor((TextView) v, color18);
                } else if (v instanceof TextView) {
                    TextViewStyler.applyTextColor((TextView) v, color18);
                } else if (v instanceof ImageView) {
                    ImageViewStyler.applyImageColor((ImageView) v, color18);
                } else {
                    ViewStyler.applyStyle(v, color18);
                }
                String viewString = v.toString();
                Checks.checkValueNotNull((Object) viewString, "toString(...)");
                if (StringSearch.contains(viewString, "btnEnableIncomingVideo")) {
                    v.setElevation(0.0f);
                }
                if (v.getElevation() > 0.0f && panelColor instanceof ElevationCapable) {
                    int shadowColor = 0;
                    ElevationCapable elevationCapable = (ElevationCapable) panelColor;
                    if (theme18 == SeltarixThemeManager.AppTheme.Light) {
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
            // The poll fragment colors its root only, in panelColor.
            if (f instanceof PollFragment) {
                ViewAttachAction action17 = new ViewAttachAction(v, 9);
                v.addOnAttachStateChangeListener(new AttachStateListener(15, action17));
                SeltarixThemeManager.AppTheme theme19 = ThemeManager.getCurrentTheme();
                int color19 = 0;
                int ordinal20 = theme19.ordinal();
                if (ordinal20 == 0) {
                    color19 = panelColor.getLightColor();
                } else if (ordinal20 == 1) {
                    color19 = panelColor.getDarkColor();
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                if (v instanceof CheckBox) {
                    BaseOption.applyButtonColor((CompoundButton) v, color19);
                } else if (v instanceof RadioButton) {
                    BaseOption.applyButtonColor((CompoundButton) v, color19);
                } else if (v instanceof Button) {
                    TextViewStyler.applyTextColor((TextView) v, color19);
                } else if (v instanceof TextView) {
                    TextViewStyler.applyTextColor((TextView) v, color19);
                } else if (v instanceof ImageView) {
                    ImageViewStyler.applyImageColor((ImageView) v, color19);
                } else {
                    ViewStyler.applyStyle(v, color19);
                }
                String viewString = v.toString();
                Checks.checkValueNotNull((Object) viewString, "toString(...)");
                if (StringSearch.contains(viewString, "btnEnableIncomingVideo")) {
                    v.setElevation(0.0f);
                }
                if (v.getElevation() > 0.0f && panelColor instanceof ElevationCapable) {
                    int shadowColor = 0;
                    ElevationCapable elevationCapable = (ElevationCapable) panelColor;
                    if (theme19 == SeltarixThemeManager.AppTheme.Light) {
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
            // This fragment paints its root in primaryColor, then btnCancel and btnOk in
            // secondaryColor.
            if (f instanceof DialogFragment2) {
                ViewAttachAction action18 = new ViewAttachAction(v, 10);
                v.addOnAttachStateChangeListener(new AttachStateListener(16, action18));
                SeltarixThemeManager.AppTheme theme20 = ThemeManager.getCurrentTheme();
                int color20 = 0;
                int ordinal21 = theme20.ordinal();
                if (ordinal21 == 0) {
                    color20 = primaryColor.getLightColor();
                } else if (ordinal21 == 1) {
                    color20 = primaryColor.getDarkColor();
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                if (v instanceof CheckBox) {
                    BaseOption.applyButtonColor((CompoundButton) v, color20);
                } else if (v instanceof RadioButton) {
                    BaseOption.applyButtonColor((CompoundButton) v, color20);
                } else if (v instanceof Button) {
                    TextViewStyler.applyTextColor((TextView) v, color20);
                } else if (v instanceof TextView) {
                    TextViewStyler.applyTextColor((TextView) v, color20);
                } else if (v instanceof ImageView) {
                    ImageViewStyler.applyImageColor((ImageView) v, color20);
                } else {
                    ViewStyler.applyStyle(v, color20);
                }
                String viewString = v.toString();
                Checks.checkValueNotNull((Object) viewString, "toString(...)");
                if (StringSearch.contains(viewString, "btnEnableIncomingVideo")) {
                    v.setElevation(0.0f);
                }
                if (v.getElevation() > 0.0f && primaryColor instanceof ElevationCapable) {
                    int shadowColor = 0;
                    ElevationCapable elevationCapable = (ElevationCapable) primaryColor;
                    if (theme20 == SeltarixThemeManager.AppTheme.Light) {
                        shadowColor = StringUtils.resolveColor(v, v.getResources(), R.color.itemsShadowColor);
                    } else {
                        shadowColor = StringUtils.resolveColor(v, v.getResources(), R.color.itemsShadowColorDark);
                    }
                    v.setOutlineSpotShadowColor(shadowColor);
                    v.setOutlineAmbientShadowColor(shadowColor);
                }
                DialogFragment2 dialogFragment2 = (DialogFragment2) f;
                // btnCancel and btnOk are fields set outside this method. If either is still null,
                // it is reported through throwUninitialized and the call ends with an exception
                // either way. By then the root view, and for btnOk also btnCancel, has already
                // been colored and given its listener.
                View view = dialogFragment2.btnCancel;
                if (view == null) {
                    Checks.throwUninitialized("btnCancel");
                    throw null;
                }
                // These fields are typed View, so the full dispatch applies, including the
                // ImageView and generic View cases.
                ViewAttachAction action19 = new ViewAttachAction(view, 11);
                view.addOnAttachStateChangeListener(new AttachStateListener(17, action19));
                SeltarixThemeManager.AppTheme theme21 = ThemeManager.getCurrentTheme();
                int color21 = 0;
                int ordinal22 = theme21.ordinal();
                if (ordinal22 == 0) {
                    color21 = secondaryColor.getLightColor();
                } else if (ordinal22 == 1) {
                    color21 = secondaryColor.getDarkColor();
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                if (view instanceof CheckBox) {
                    BaseOption.applyButtonColor((CompoundButton) view, color21);
                } else if (view instanceof RadioButton) {
                    BaseOption.applyButtonColor((CompoundButton) view, color21);
                } else if (view instanceof Button) {
                    TextViewStyler.applyTextColor((TextView) view, color21);
                } else if (view instanceof TextView) {
                    TextViewStyler.applyTextColor((TextView) view, color21);
                } else if (view instanceof ImageView) {
                    ImageViewStyler.applyImageColor((ImageView) view, color21);
                } else {
                    ViewStyler.applyStyle(view, color21);
                }
                String viewString2 = view.toString();
                Checks.checkValueNotNull((Object) viewString2, "toString(...)");
                if (StringSearch.contains(viewString2, "btnEnableIncomingVideo")) {
                    view.setElevation(0.0f);
                }
                if (view.getElevation() > 0.0f && secondaryColor instanceof ElevationCapable) {
                    int shadowColor = 0;
                    ElevationCapable elevationCapable = (ElevationCapable) secondaryColor;
                    if (theme21 == SeltarixThemeManager.AppTheme.Light) {
                        shadowColor = StringUtils.resolveColor(view, view.getResources(), R.color.itemsShadowColor);
                    } else {
                        shadowColor = StringUtils.resolveColor(view, view.getResources(), R.color.itemsShadowColorDark);
                    }
                    view.setOutlineSpotShadowColor(shadowColor);
                    view.setOutlineAmbientShadowColor(shadowColor);
                }
                // btnOk is checked only after btnCancel is fully colored. A missing btnOk
                // therefore leaves btnCancel already themed.
                View view2 = dialogFragment2.btnOk;
                if (view2 == null) {
                    Checks.throwUninitialized("btnOk");
                    throw null;
                }
                ViewAttachAction action20 = new ViewAttachAction(view2, 12);
                view2.addOnAttachStateChangeListener(new AttachStateListener(18, action20));
                SeltarixThemeManager.AppTheme theme22 = ThemeManager.getCurrentTheme();
                int color22 = 0;
                int ordinal23 = theme22.ordinal();
                if (ordinal23 == 0) {
                    color22 = secondaryColor.getLightColor();
                } else if (ordinal23 == 1) {
                    color22 = secondaryColor.getDarkColor();
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                if (view2 instanceof CheckBox) {
                    BaseOption.applyButtonColor((CompoundButton) view2, color22);
                } else if (view2 instanceof RadioButton) {
                    BaseOption.applyButtonColor((CompoundButton) view2, color22);
                } else if (view2 instanceof Button) {
                    TextViewStyler.applyTextColor((TextView) view2, color22);
                } else if (view2 instanceof TextView) {
                    TextViewStyler.applyTextColor((TextView) view2, color22);
                } else if (view2 instanceof ImageView) {
                    ImageViewStyler.applyImageColor((ImageView) view2, color22);
                } else {
                    ViewStyler.applyStyle(view2, color22);
                }
                String viewString3 = view2.toString();
                Checks.checkValueNotNull((Object) viewString3, "toString(...)");
                if (StringSearch.contains(viewString3, "btnEnableIncomingVideo")) {
                    view2.setElevation(0.0f);
                }
                if (view2.getElevation() > 0.0f && secondaryColor instanceof ElevationCapable) {
                    int shadowColor = 0;
                    ElevationCapable elevationCapable = (ElevationCapable) secondaryColor;
                    if (theme22 == SeltarixThemeManager.AppTheme.Light) {
                        shadowColor = StringUtils.resolveColor(view2, view2.getResources(), R.color.itemsShadowColor);
                    } else {
                        shadowColor = StringUtils.resolveColor(view2, view2.getResources(), R.color.itemsShadowColorDark);
                    }
                    view2.setOutlineSpotShadowColor(shadowColor);
                    view2.setOutlineAmbientShadowColor(shadowColor);
                    return;
                }
                return;
            }
            // The info fragment paints its root in rootColor and its binding details text in
            // detailsColor.
            if (f instanceof InfoFragment) {
                ViewAttachAction action21 = new ViewAttachAction(v, 13);
                v.addOnAttachStateChangeListener(new AttachStateListener(19, action21));
                SeltarixThemeManager.AppTheme theme23 = ThemeManager.getCurrentTheme();
                int color23 = 0;
                int ordinal24 = theme23.ordinal();
                if (ordinal24 == 0) {
                    color23 = rootColor.getLightColor();
                } else if (ordinal24 == 1) {
                    color23 = rootColor.getDarkColor();
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                if (v instanceof CheckBox) {
                    BaseOption.applyButtonColor((CompoundButton) v, color23);
                } else if (v instanceof RadioButton) {
                    BaseOption.applyButtonColor((CompoundButton) v, color23);
                } else if (v instanceof Button) {
                    TextViewStyler.applyTextColor((TextView) v, color23);
                } else if (v instanceof TextView) {
                    TextViewStyler.applyTextColor((TextView) v, color23);
                } else if (v instanceof ImageView) {
                    ImageViewStyler.applyImageColor((ImageView) v, color23);
                } else {
                    ViewStyler.applyStyle(v, color23);
                }
                String viewString = v.toString();
                Checks.checkValueNotNull((Object) viewString, "toString(...)");
                if (StringSearch.contains(viewString, "btnEnableIncomingVideo")) {
                    v.setElevation(0.0f);
                }
                if (v.getElevation() > 0.0f && rootColor instanceof ElevationCapable) {
                    int shadowColor = 0;
                    ElevationCapable elevationCapable = (ElevationCapable) rootColor;
                    if (theme23 == SeltarixThemeManager.AppTheme.Light) {
                        shadowColor = StringUtils.resolveColor(v, v.getResources(), R.color.itemsShadowColor);
                    } else {
                        shadowColor = StringUtils.resolveColor(v, v.getResources(), R.color.itemsShadowColorDark);
                    }
                    v.setOutlineSpotShadowColor(shadowColor);
                    v.setOutlineAmbientShadowColor(shadowColor);
                }
                TextView textView = ((InfoFragment) f).getBinding().detailsTextView;
                // detailsColor is used only by this branch.
                ThemeColorPair themeColorPair = StyleKeys.detailsColor;
                ThemeStyleApplier viewStyleAction = new ThemeStyleApplier(textView, 1);
                textView.addOnAttachStateChangeListener(new AttachStateListener(20, viewStyleAction));
                SeltarixThemeManager.AppTheme theme24 = ThemeManager.getCurrentTheme();
                int color24 = 0;
                int ordinal25 = theme24.ordinal();
                if (ordinal25 == 0) {
                    color24 = themeColorPair.getLightColor();
                } else if (ordinal25 == 1) {
                    color24 = themeColorPair.getDarkColor();
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                // Only the CheckBox and RadioButton tests can divert this TextView. A Button and a
                // plain TextView both end in applyTextColor.
                if (textView instanceof CheckBox) {
                    BaseOption.applyButtonColor((CompoundButton) textView, color24);
                } else if (textView instanceof RadioButton) {
                    BaseOption.applyButtonColor((CompoundButton) textView, color24);
                } else if (textView instanceof Button) {
                    TextViewStyler.applyTextColor(textView, color24);
                } else {
                    TextViewStyler.applyTextColor(textView, color24);
                }
                String viewString2 = textView.toString();
                Checks.checkValueNotNull((Object) viewString2, "toString(...)");
                if (StringSearch.contains(viewString2, "btnEnableIncomingVideo")) {
                    textView.setElevation(0.0f);
                }
                if (textView.getElevation() > 0.0f && themeColorPair instanceof ElevationCapable) {
                    int shadowColor = 0;
                    ElevationCapable elevationCapable = (ElevationCapable) themeColorPair;
                    if (theme24 == SeltarixThemeManager.AppTheme.Light) {
                        shadowColor = ThreadLocalHolder.getColor(textView.getResources(), R.color.itemsShadowColor, textView.getContext().getTheme());
                    } else {
                        shadowColor = ThreadLocalHolder.getColor(textView.getResources(), R.color.itemsShadowColorDark, textView.getContext().getTheme());
                    }
                    textView.setOutlineSpotShadowColor(shadowColor);
                    textView.setOutlineAmbientShadowColor(shadowColor);
                }
            }
        }
    }
}
