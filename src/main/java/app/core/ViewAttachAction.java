/*
 * Restyles one view for a given app theme. invoke receives the theme, uses styleIndex to pick a
 * style family, resolves that family's light or dark style resource from the theme's ordinal, and
 * applies it through a styler chosen by the view's widget type. After styling, each path may zero
 * the view's elevation depending on a StringUtils.contains check. If the view still has positive
 * elevation and the family's key is ElevationCapable, its outline shadows are then tinted with a
 * light or dark shadow color. Indexes 17, 18 and 19 run this same sequence in three private
 * helpers rather than inline. The view and index are fixed at construction, so one instance can be
 * invoked repeatedly with different themes to reapply the matching style.
 */
package app.core;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.airbnb.paris.extensions.ViewStyleExtensionsKt;
import com.seltarix.seltarix.R;
import com.lorvotix.seltarix.core.themes.SeltarixThemeManager;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Implements the raw Function1, so invoke accepts any Object. An argument that is not an AppTheme
 * fails with ClassCastException at the cast, and null fails with NullPointerException at the
 * ordinal() call.
 */
public final class ViewAttachAction implements Function1 {
    /**
     * Chooses the family in invoke. Indexes 0, 2, 3, 4 and 13 to 15 map to SurfaceDialog; 1 and 10
     * to Surface; 5 to 9 to SurfaceDialogInfo; 11, 12 and 17 to Text; 16 to TextField; 18 to
     * DialogNegativeText; 19 to TextSecondary. Every other value maps to Divider.
     */
    public final int styleIndex;
    /**
     * The single view that every invocation restyles and, when it is raised, re-tints.
     */
    public final View view;

    /**
     * Any int is accepted without checks, because an index outside 0 to 19 is not an error: invoke
     * handles it by falling to the Divider style.
     */
    public ViewAttachAction(View view, int styleIndex) {
        this.styleIndex = styleIndex;
        this.view = view;
    }

    /**
     * Backs index 17 and performs exactly the steps of the index 11 and 12 branch in invoke:
     * Text_Light or Text_Dark, widget-type dispatch, the elevation check, then an optional shadow
     * tint gated by StyleKeys.Text.
     */
    private final Object applyTextStyle(Object obj) {
        SeltarixThemeManager.AppTheme theme = (SeltarixThemeManager.AppTheme) obj;
        StyleKeys key = StyleKeys.Text;
        int nothing;
        boolean raised;

        // Ordinal 0 selects the light style and ordinal 1 the dark one. Any further ordinal throws
        // NoWhenBranchMatchedException instead of continuing with no style chosen.
        int ord = theme.ordinal();
        if (ord != 0) {
            if (ord == 1) {
                nothing = R.style.Text_Dark;
            } else {
                throw new NoWhenBranchMatchedException();
            }
        } else {
            nothing = R.style.Text_Light;
        }
        View view2 = this.view;
        // CheckBox and RadioButton are tested first because both extend CompoundButton, which
        // extends Button, which extends TextView. Moving the Button or TextView test above them
        // would send them to TextViewStyler instead of applyCompoundStyle.
        if (view2 instanceof CheckBox) {
            BaseOption.applyCompoundStyle((CompoundButton) view2, nothing);
        } else if (view2 instanceof RadioButton) {
            BaseOption.applyCompoundStyle((CompoundButton) view2, nothing);
        } else if (view2 instanceof Button) {
            TextViewStyler.applyStyle((TextView) view2, nothing);
        } else if (view2 instanceof TextView) {
            TextViewStyler.applyStyle((TextView) view2, nothing);
        } else if (view2 instanceof ImageView) {
            // ImageView shares no type with the text widgets, so its position in the chain does
            // not matter. Any view matching none of the tests is styled through the Paris style
            // extension.
            ImageViewStyler.applyStyle((ImageView) view2, nothing);
        } else {
            ViewStyleExtensionsKt.style(view2, nothing);
        }
        View view3 = this.view;
        // When this check returns true, the elevation is set to 0 before the raised test. The test
        // then fails, so that view gets its style but no shadow color change in this call.
        boolean contains = StringUtils.contains(view3, "toString(...)", "btnEnableIncomingVideo", false);
        if (contains) {
            view3.setElevation(0.0f);
        }
        // Only a strictly positive elevation counts as raised. Zero or negative elevation skips
        // the tint. For example, 4.0f tints and 0.0f does not.
        float elevation = view3.getElevation();
        raised = elevation > 0.0f;
        // The key is fixed for this method, so whether tinting can happen at all depends only on
        // whether StyleKeys.Text is an ElevationCapable. The cast to Object keeps the instanceof
        // legal whatever StyleKeys declares.
        if (raised && ((Object) key instanceof ElevationCapable)) {
            // The shadow color comes from an equality test against AppTheme.Light, not from the
            // ordinal that chose the style. The two choices agree only while Light is ordinal 0.
            boolean light = theme == SeltarixThemeManager.AppTheme.Light;
            int color;
            if (light) {
                // getColor resolves the color resource against the view context's current theme,
                // so a theme-dependent color definition follows that theme.
                Resources res = view3.getResources();
                Resources.Theme themeRes = view3.getContext().getTheme();
                color = res.getColor(R.color.itemsShadowColor, themeRes);
            } else {
                Resources res2 = view3.getResources();
                Resources.Theme themeRes2 = view3.getContext().getTheme();
                color = res2.getColor(R.color.itemsShadowColorDark, themeRes2);
            }
            // One resolved color is used for both the spot and the ambient shadow, so the two
            // shadow layers stay matched.
            view3.setOutlineSpotShadowColor(color);
            view3.setOutlineAmbientShadowColor(color);
        }
        // Function1 must return an object, so Unit.INSTANCE is returned. The real result is the
        // side effect on the view.
        return Unit.INSTANCE;
    }

    /**
     * Backs index 18, the only path that uses the DialogNegativeText family. Its steps match
     * applyTextStyle, but the style pair and the key that gates the shadow tint differ.
     */
    private final Object applyDialogNegativeTextStyle(Object obj) {
        SeltarixThemeManager.AppTheme theme = (SeltarixThemeManager.AppTheme) obj;
        StyleKeys key = StyleKeys.DialogNegativeText;
        int nothing;
        boolean raised;

        // Ordinal 0 gives Dialog_Negative_Text_Light, ordinal 1 gives Dialog_Negative_Text_Dark,
        // and any other ordinal throws before the view is touched.
        int ord = theme.ordinal();
        if (ord != 0) {
            if (ord == 1) {
                nothing = R.style.Dialog_Negative_Text_Dark;
            } else {
                throw new NoWhenBranchMatchedException();
            }
        } else {
            nothing = R.style.Dialog_Negative_Text_Light;
        }
        View view2 = this.view;
        // The same widget-type order applies here: compound buttons come before Button and
        // TextView so they reach applyCompoundStyle.
        if (view2 instanceof CheckBox) {
            BaseOption.applyCompoundStyle((CompoundButton) view2, nothing);
        } else if (view2 instanceof RadioButton) {
            BaseOption.applyCompoundStyle((CompoundButton) view2, nothing);
        } else if (view2 instanceof Button) {
            TextViewStyler.applyStyle((TextView) view2, nothing);
        } else if (view2 instanceof TextView) {
            TextViewStyler.applyStyle((TextView) view2, nothing);
        } else if (view2 instanceof ImageView) {
            ImageViewStyler.applyStyle((ImageView) view2, nothing);
        } else {
            ViewStyleExtensionsKt.style(view2, nothing);
        }
        View view3 = this.view;
        // This check runs after styling, so a zero elevation set here overrides any elevation the
        // applied style may have set.
        boolean contains = StringUtils.contains(view3, "toString(...)", "btnEnableIncomingVideo", false);
        if (contains) {
            view3.setElevation(0.0f);
        }
        float elevation = view3.getElevation();
        raised = elevation > 0.0f;
        // Tinting on this path depends on StyleKeys.DialogNegativeText being an ElevationCapable,
        // with the view raised at this point.
        if (raised && ((Object) key instanceof ElevationCapable)) {
            boolean light = theme == SeltarixThemeManager.AppTheme.Light;
            int color;
            if (light) {
                Resources res = view3.getResources();
                Resources.Theme themeRes = view3.getContext().getTheme();
                color = res.getColor(R.color.itemsShadowColor, themeRes);
            } else {
                Resources res2 = view3.getResources();
                Resources.Theme themeRes2 = view3.getContext().getTheme();
                color = res2.getColor(R.color.itemsShadowColorDark, themeRes2);
            }
            view3.setOutlineSpotShadowColor(color);
            view3.setOutlineAmbientShadowColor(color);
        }
        return Unit.INSTANCE;
    }

    /**
     * Backs index 19, the only path that uses the TextSecondary family. Its sequence is otherwise
     * identical to the other helpers.
     */
    private final Object applyTextSecondaryStyle(Object obj) {
        SeltarixThemeManager.AppTheme theme = (SeltarixThemeManager.AppTheme) obj;
        StyleKeys key = StyleKeys.TextSecondary;
        int nothing;
        boolean raised;

        // Ordinal 0 gives TextSecondary_Light and ordinal 1 gives TextSecondary_Dark. Other
        // ordinals throw NoWhenBranchMatchedException, so no partial styling happens.
        int ord = theme.ordinal();
        if (ord != 0) {
            if (ord == 1) {
                nothing = R.style.TextSecondary_Dark;
            } else {
                throw new NoWhenBranchMatchedException();
            }
        } else {
            nothing = R.style.TextSecondary_Light;
        }
        View view2 = this.view;
        if (view2 instanceof CheckBox) {
            BaseOption.applyCompoundStyle((CompoundButton) view2, nothing);
        } else if (view2 instanceof RadioButton) {
            BaseOption.applyCompoundStyle((CompoundButton) view2, nothing);
        } else if (view2 instanceof Button) {
            TextViewStyler.applyStyle((TextView) view2, nothing);
        } else if (view2 instanceof TextView) {
            TextViewStyler.applyStyle((TextView) view2, nothing);
        } else if (view2 instanceof ImageView) {
            ImageViewStyler.applyStyle((ImageView) view2, nothing);
        } else {
            ViewStyleExtensionsKt.style(view2, nothing);
        }
        View view3 = this.view;
        // As on every path, a true result here zeroes the elevation and so rules out the shadow
        // tint below.
        boolean contains = StringUtils.contains(view3, "toString(...)", "btnEnableIncomingVideo", false);
        if (contains) {
            view3.setElevation(0.0f);
        }
        float elevation = view3.getElevation();
        raised = elevation > 0.0f;
        // The key is TextSecondary here, so whether this path can tint depends on that constant
        // being ElevationCapable.
        if (raised && ((Object) key instanceof ElevationCapable)) {
            boolean light = theme == SeltarixThemeManager.AppTheme.Light;
            int color;
            if (light) {
                Resources res = view3.getResources();
                Resources.Theme themeRes = view3.getContext().getTheme();
                color = res.getColor(R.color.itemsShadowColor, themeRes);
            } else {
                Resources res2 = view3.getResources();
                Resources.Theme themeRes2 = view3.getContext().getTheme();
                color = res2.getColor(R.color.itemsShadowColorDark, themeRes2);
            }
            view3.setOutlineSpotShadowColor(color);
            view3.setOutlineAmbientShadowColor(color);
        }
        return Unit.INSTANCE;
    }

    // Applies the light or dark style of the selected variant to the view.
    @Override
    public final Object invoke(Object obj) {
        int nothing;
        int nothing2;
        boolean raised;
        // The index is read once, and the switch maps it to a family. Each family then runs the
        // same sequence: choose the style by ordinal, dispatch by widget type, run the elevation
        // check, and optionally tint.
        int i2 = this.styleIndex;
        // nothing4 starts at the light DialogInfo style. In the 5 to 9 branch, ordinal 0 leaves it
        // unchanged and only ordinal 1 overwrites it with the dark style. No other branch reads
        // it.
        int nothing4 = R.style.Surface_DialogInfo_Light;
        // Example: styleIndex 7 with a theme of ordinal 1 enters the 5 to 9 branch and applies
        // Surface_DialogInfo_Dark. styleIndex 42 or -1 matches no case, so default applies a
        // Divider style.
        switch (i2) {
            case 0:
            case 3:
            case 4:
                // Indexes 0, 3 and 4 use the SurfaceDialog family. The 2 and 13 to 15 branch below
                // applies the same style pair and key, so both groups style a view identically.
                SeltarixThemeManager.AppTheme theme = (SeltarixThemeManager.AppTheme) obj;
                StyleKeys key = StyleKeys.SurfaceDialog;
                int ord = theme.ordinal();
                // Ordinal 0 gives Surface_Dialog_Light and ordinal 1 gives Surface_Dialog_Dark.
                // Any other ordinal throws NoWhenBranchMatchedException.
                if (ord != 0) {
                    if (ord == 1) {
                        nothing = R.style.Surface_Dialog_Dark;
                    } else {
                        throw new NoWhenBranchMatchedException();
                    }
                } else {
                    nothing = R.style.Surface_Dialog_Light;
                }
                View view2 = this.view;
                // Compound buttons are checked before Button and TextView because of their shared
                // ancestry, so they reach applyCompoundStyle.
                if (view2 instanceof CheckBox) {
                    BaseOption.applyCompoundStyle((CompoundButton) view2, nothing);
                } else if (view2 instanceof RadioButton) {
                    BaseOption.applyCompoundStyle((CompoundButton) view2, nothing);
                } else if (view2 instanceof Button) {
                    TextViewStyler.applyStyle((TextView) view2, nothing);
                } else if (view2 instanceof TextView) {
                    TextViewStyler.applyStyle((TextView) view2, nothing);
                } else if (view2 instanceof ImageView) {
                    ImageViewStyler.applyStyle((ImageView) view2, nothing);
                } else {
                    ViewStyleExtensionsKt.style(view2, nothing);
                }
                View view3 = this.view;
                // Runs after the style is applied. A true result forces elevation to 0 and so
                // suppresses the tint that follows.
                boolean contains2 = StringUtils.contains(view3, "toString(...)", "btnEnableIncomingVideo", false);
                if (contains2) {
                    view3.setElevation(0.0f);
                }
                float elevation = view3.getElevation();
                raised = elevation > 0.0f;
                // Both conditions must hold: a positive elevation and a SurfaceDialog key that is
                // ElevationCapable.
                if (raised && ((Object) key instanceof ElevationCapable)) {
                    boolean light = theme == SeltarixThemeManager.AppTheme.Light;
                    int color;
                    if (light) {
                        Resources res = view3.getResources();
                        Resources.Theme themeRes = view3.getContext().getTheme();
                        color = res.getColor(R.color.itemsShadowColor, themeRes);
                    } else {
                        Resources res2 = view3.getResources();
                        Resources.Theme themeRes2 = view3.getContext().getTheme();
                        color = res2.getColor(R.color.itemsShadowColorDark, themeRes2);
                    }
                    view3.setOutlineSpotShadowColor(color);
                    view3.setOutlineAmbientShadowColor(color);
                }
                return Unit.INSTANCE;
            // Indexes 1 and 10 use the plain Surface family with key Surface.
            case 1:
            case 10:
                SeltarixThemeManager.AppTheme theme2 = (SeltarixThemeManager.AppTheme) obj;
                StyleKeys key2 = StyleKeys.Surface;
                int ord2 = theme2.ordinal();
                int nothing6;
                // This test checks ordinal 0 first, but the mapping matches the other branches: 0
                // gives light, 1 gives dark, and anything else throws.
                if (ord2 == 0) {
                    nothing6 = R.style.Surface_Light;
                } else if (ord2 == 1) {
                    nothing6 = R.style.Surface_Dark;
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                View view4 = this.view;
                // The widget-type order here is the same as on every path, so a CheckBox given
                // index 1 is styled through applyCompoundStyle.
                if (view4 instanceof CheckBox) {
                    BaseOption.applyCompoundStyle((CompoundButton) view4, nothing6);
                } else if (view4 instanceof RadioButton) {
                    BaseOption.applyCompoundStyle((CompoundButton) view4, nothing6);
                } else if (view4 instanceof Button) {
                    TextViewStyler.applyStyle((TextView) view4, nothing6);
                } else if (view4 instanceof TextView) {
                    TextViewStyler.applyStyle((TextView) view4, nothing6);
                } else if (view4 instanceof ImageView) {
                    ImageViewStyler.applyStyle((ImageView) view4, nothing6);
                } else {
                    ViewStyleExtensionsKt.style(view4, nothing6);
                }
                View view5 = this.view;
                // Zeroing here runs after Surface styling, so it overrides any elevation that
                // style set.
                boolean contains3 = StringUtils.contains(view5, "toString(...)", "btnEnableIncomingVideo", false);
                if (contains3) {
                    view5.setElevation(0.0f);
                }
                float elevation2 = view5.getElevation();
                boolean raised2 = elevation2 > 0.0f;
                // The shadow color is chosen by comparing against AppTheme.Light, independently of
                // the ordinal that picked the Surface style.
                if (raised2 && ((Object) key2 instanceof ElevationCapable)) {
                    boolean light2 = theme2 == SeltarixThemeManager.AppTheme.Light;
                    int color2;
                    if (light2) {
                        Resources res3 = view5.getResources();
                        Resources.Theme themeRes3 = view5.getContext().getTheme();
                        color2 = res3.getColor(R.color.itemsShadowColor, themeRes3);
                    } else {
                        Resources res4 = view5.getResources();
                        Resources.Theme themeRes4 = view5.getContext().getTheme();
                        color2 = res4.getColor(R.color.itemsShadowColorDark, themeRes4);
                    }
                    view5.setOutlineSpotShadowColor(color2);
                    view5.setOutlineAmbientShadowColor(color2);
                }
                return Unit.INSTANCE;
            // Indexes 2 and 13 to 15 share this branch. It uses the same SurfaceDialog styles and
            // key as indexes 0, 3 and 4.
            case 2:
            case 13:
            case 14:
            case 15:
                SeltarixThemeManager.AppTheme theme3 = (SeltarixThemeManager.AppTheme) obj;
                StyleKeys key3 = StyleKeys.SurfaceDialog;
                int ord3 = theme3.ordinal();
                // Ordinal 0 gives Surface_Dialog_Light and ordinal 1 gives Surface_Dialog_Dark,
                // written into the shared local nothing2.
                if (ord3 != 0) {
                    if (ord3 == 1) {
                        nothing2 = R.style.Surface_Dialog_Dark;
                    } else {
                        throw new NoWhenBranchMatchedException();
                    }
                } else {
                    nothing2 = R.style.Surface_Dialog_Light;
                }
                // Any view that matches none of the widget types goes to the Paris style extension
                // with the chosen SurfaceDialog resource.
                View view6 = this.view;
                if (view6 instanceof CheckBox) {
                    BaseOption.applyCompoundStyle((CompoundButton) view6, nothing2);
                } else if (view6 instanceof RadioButton) {
                    BaseOption.applyCompoundStyle((CompoundButton) view6, nothing2);
                } else if (view6 instanceof Button) {
                    TextViewStyler.applyStyle((TextView) view6, nothing2);
                } else if (view6 instanceof TextView) {
                    TextViewStyler.applyStyle((TextView) view6, nothing2);
                } else if (view6 instanceof ImageView) {
                    ImageViewStyler.applyStyle((ImageView) view6, nothing2);
                } else {
                    ViewStyleExtensionsKt.style(view6, nothing2);
                }
                View view7 = this.view;
                boolean contains4 = StringUtils.contains(view7, "toString(...)", "btnEnableIncomingVideo", false);
                if (contains4) {
                    view7.setElevation(0.0f);
                }
                float elevation3 = view7.getElevation();
                boolean raised3 = elevation3 > 0.0f;
                // Tinting requires the view to still be raised after the possible zeroing above.
                if (raised3 && ((Object) key3 instanceof ElevationCapable)) {
                    boolean light3 = theme3 == SeltarixThemeManager.AppTheme.Light;
                    int color3;
                    if (light3) {
                        Resources res5 = view7.getResources();
                        Resources.Theme themeRes5 = view7.getContext().getTheme();
                        color3 = res5.getColor(R.color.itemsShadowColor, themeRes5);
                    } else {
                        Resources res6 = view7.getResources();
                        Resources.Theme themeRes6 = view7.getContext().getTheme();
                        color3 = res6.getColor(R.color.itemsShadowColorDark, themeRes6);
                    }
                    view7.setOutlineSpotShadowColor(color3);
                    view7.setOutlineAmbientShadowColor(color3);
                }
                return Unit.INSTANCE;
            // Indexes 5 to 9 use the SurfaceDialogInfo family, which relies on the nothing4
            // default set before the switch.
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                SeltarixThemeManager.AppTheme theme4 = (SeltarixThemeManager.AppTheme) obj;
                StyleKeys key4 = StyleKeys.SurfaceDialogInfo;
                int ord4 = theme4.ordinal();
                // There is no else branch for ordinal 0, so the light default stays in place.
                // Ordinal 1 switches to dark, and any other ordinal throws.
                if (ord4 != 0) {
                    if (ord4 == 1) {
                        nothing4 = R.style.Surface_DialogInfo_Dark;
                    } else {
                        throw new NoWhenBranchMatchedException();
                    }
                }
                // Example: an ImageView given index 6 and ordinal 0 is styled by ImageViewStyler
                // with Surface_DialogInfo_Light.
                View view8 = this.view;
                if (view8 instanceof CheckBox) {
                    BaseOption.applyCompoundStyle((CompoundButton) view8, nothing4);
                } else if (view8 instanceof RadioButton) {
                    BaseOption.applyCompoundStyle((CompoundButton) view8, nothing4);
                } else if (view8 instanceof Button) {
                    TextViewStyler.applyStyle((TextView) view8, nothing4);
                } else if (view8 instanceof TextView) {
                    TextViewStyler.applyStyle((TextView) view8, nothing4);
                } else if (view8 instanceof ImageView) {
                    ImageViewStyler.applyStyle((ImageView) view8, nothing4);
                } else {
                    ViewStyleExtensionsKt.style(view8, nothing4);
                }
                View view9 = this.view;
                // The same zero-elevation rule as elsewhere: a true result here means no shadow
                // tint for this view in this call.
                boolean contains5 = StringUtils.contains(view9, "toString(...)", "btnEnableIncomingVideo", false);
                if (contains5) {
                    view9.setElevation(0.0f);
                }
                float elevation4 = view9.getElevation();
                boolean raised4 = elevation4 > 0.0f;
                // Tinting on this path depends on StyleKeys.SurfaceDialogInfo being an
                // ElevationCapable.
                if (raised4 && ((Object) key4 instanceof ElevationCapable)) {
                    boolean light4 = theme4 == SeltarixThemeManager.AppTheme.Light;
                    int color4;
                    if (light4) {
                        Resources res7 = view9.getResources();
                        Resources.Theme themeRes7 = view9.getContext().getTheme();
                        color4 = res7.getColor(R.color.itemsShadowColor, themeRes7);
                    } else {
                        Resources res8 = view9.getResources();
                        Resources.Theme themeRes8 = view9.getContext().getTheme();
                        color4 = res8.getColor(R.color.itemsShadowColorDark, themeRes8);
                    }
                    view9.setOutlineSpotShadowColor(color4);
                    view9.setOutlineAmbientShadowColor(color4);
                }
                return Unit.INSTANCE;
            // Indexes 11 and 12 apply the Text family inline. Index 17 reaches the same styles and
            // key through applyTextStyle.
            case 11:
            case 12:
                SeltarixThemeManager.AppTheme theme5 = (SeltarixThemeManager.AppTheme) obj;
                StyleKeys key5 = StyleKeys.Text;
                int ord5 = theme5.ordinal();
                int nothing7;
                // Ordinal 0 gives Text_Light and ordinal 1 gives Text_Dark. Other ordinals throw
                // before the view changes.
                if (ord5 == 0) {
                    nothing7 = R.style.Text_Light;
                } else if (ord5 == 1) {
                    nothing7 = R.style.Text_Dark;
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                // A Button given index 11 matches the Button test and reaches TextViewStyler, the
                // same styler the TextView test uses.
                View view10 = this.view;
                if (view10 instanceof CheckBox) {
                    BaseOption.applyCompoundStyle((CompoundButton) view10, nothing7);
                } else if (view10 instanceof RadioButton) {
                    BaseOption.applyCompoundStyle((CompoundButton) view10, nothing7);
                } else if (view10 instanceof Button) {
                    TextViewStyler.applyStyle((TextView) view10, nothing7);
                } else if (view10 instanceof TextView) {
                    TextViewStyler.applyStyle((TextView) view10, nothing7);
                } else if (view10 instanceof ImageView) {
                    ImageViewStyler.applyStyle((ImageView) view10, nothing7);
                } else {
                    ViewStyleExtensionsKt.style(view10, nothing7);
                }
                View view11 = this.view;
                boolean contains6 = StringUtils.contains(view11, "toString(...)", "btnEnableIncomingVideo", false);
                if (contains6) {
                    view11.setElevation(0.0f);
                }
                float elevation5 = view11.getElevation();
                boolean raised5 = elevation5 > 0.0f;
                // A raised text view is tinted only if StyleKeys.Text is an ElevationCapable. This
                // is the same gate as index 17.
                if (raised5 && ((Object) key5 instanceof ElevationCapable)) {
                    boolean light5 = theme5 == SeltarixThemeManager.AppTheme.Light;
                    int color5;
                    if (light5) {
                        Resources res9 = view11.getResources();
                        Resources.Theme themeRes9 = view11.getContext().getTheme();
                        color5 = res9.getColor(R.color.itemsShadowColor, themeRes9);
                    } else {
                        Resources res10 = view11.getResources();
                        Resources.Theme themeRes10 = view11.getContext().getTheme();
                        color5 = res10.getColor(R.color.itemsShadowColorDark, themeRes10);
                    }
                    view11.setOutlineSpotShadowColor(color5);
                    view11.setOutlineAmbientShadowColor(color5);
                }
                return Unit.INSTANCE;
            // Index 16 is the only index that uses the TextField family.
            case 16:
                SeltarixThemeManager.AppTheme theme6 = (SeltarixThemeManager.AppTheme) obj;
                StyleKeys key6 = StyleKeys.TextField;
                int ord6 = theme6.ordinal();
                int nothing8;
                // Ordinal 0 gives TextField_Light and ordinal 1 gives TextField_Dark. Any other
                // ordinal throws NoWhenBranchMatchedException.
                if (ord6 == 0) {
                    nothing8 = R.style.TextField_Light;
                } else if (ord6 == 1) {
                    nothing8 = R.style.TextField_Dark;
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                // A text field view falls under the TextView test unless it is one of the compound
                // or Button types checked first.
                View view12 = this.view;
                if (view12 instanceof CheckBox) {
                    BaseOption.applyCompoundStyle((CompoundButton) view12, nothing8);
                } else if (view12 instanceof RadioButton) {
                    BaseOption.applyCompoundStyle((CompoundButton) view12, nothing8);
                } else if (view12 instanceof Button) {
                    TextViewStyler.applyStyle((TextView) view12, nothing8);
                } else if (view12 instanceof TextView) {
                    TextViewStyler.applyStyle((TextView) view12, nothing8);
                } else if (view12 instanceof ImageView) {
                    ImageViewStyler.applyStyle((ImageView) view12, nothing8);
                } else {
                    ViewStyleExtensionsKt.style(view12, nothing8);
                }
                View view13 = this.view;
                // As on every path, this check runs after styling and can zero the elevation,
                // which blocks the tint below.
                boolean contains7 = StringUtils.contains(view13, "toString(...)", "btnEnableIncomingVideo", false);
                if (contains7) {
                    view13.setElevation(0.0f);
                }
                float elevation6 = view13.getElevation();
                boolean raised6 = elevation6 > 0.0f;
                // Shadow tinting here depends on StyleKeys.TextField being an ElevationCapable and
                // on the view still being raised.
                if (raised6 && ((Object) key6 instanceof ElevationCapable)) {
                    boolean light6 = theme6 == SeltarixThemeManager.AppTheme.Light;
                    int color6;
                    if (light6) {
                        Resources res11 = view13.getResources();
                        Resources.Theme themeRes11 = view13.getContext().getTheme();
                        color6 = res11.getColor(R.color.itemsShadowColor, themeRes11);
                    } else {
                        Resources res12 = view13.getResources();
                        Resources.Theme themeRes12 = view13.getContext().getTheme();
                        color6 = res12.getColor(R.color.itemsShadowColorDark, themeRes12);
                    }
                    view13.setOutlineSpotShadowColor(color6);
                    view13.setOutlineAmbientShadowColor(color6);
                }
                return Unit.INSTANCE;
            // Indexes 17 to 19 delegate to the helper methods. Those return the same Unit
            // result as the inline branches.
            case 17:
                // Index 17 gives the same result as indexes 11 and 12, which use the Text family
                // inline.
                return applyTextStyle(obj);
            case 18:
                return applyDialogNegativeTextStyle(obj);
            case 19:
                return applyTextSecondaryStyle(obj);
            // Reached by every index not listed above, including negative values and values above
            // 19. It applies the Divider family.
            default:
                SeltarixThemeManager.AppTheme theme10 = (SeltarixThemeManager.AppTheme) obj;
                StyleKeys key10 = StyleKeys.Divider;
                int ord10 = theme10.ordinal();
                int nothing12;
                // Ordinal 0 gives Divider_Light and ordinal 1 gives Divider_Dark. Other ordinals
                // throw, so an unknown theme does not silently get a divider style.
                if (ord10 == 0) {
                    nothing12 = R.style.Divider_Light;
                } else if (ord10 == 1) {
                    nothing12 = R.style.Divider_Dark;
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                // Divider views that are plain View instances match none of the widget tests and
                // are styled through the Paris style extension.
                View view20 = this.view;
                if (view20 instanceof CheckBox) {
                    BaseOption.applyCompoundStyle((CompoundButton) view20, nothing12);
                } else if (view20 instanceof RadioButton) {
                    BaseOption.applyCompoundStyle((CompoundButton) view20, nothing12);
                } else if (view20 instanceof Button) {
                    TextViewStyler.applyStyle((TextView) view20, nothing12);
                } else if (view20 instanceof TextView) {
                    TextViewStyler.applyStyle((TextView) view20, nothing12);
                } else if (view20 instanceof ImageView) {
                    ImageViewStyler.applyStyle((ImageView) view20, nothing12);
                } else {
                    ViewStyleExtensionsKt.style(view20, nothing12);
                }
                View view21 = this.view;
                // Even a divider is subject to this check. A true result zeroes its elevation
                // before the raised test.
                boolean contains11 = StringUtils.contains(view21, "toString(...)", "btnEnableIncomingVideo", false);
                if (contains11) {
                    view21.setElevation(0.0f);
                }
                float elevation10 = view21.getElevation();
                boolean raised10 = elevation10 > 0.0f;
                // A raised divider is tinted only if StyleKeys.Divider is an ElevationCapable.
                if (raised10 && ((Object) key10 instanceof ElevationCapable)) {
                    boolean light10 = theme10 == SeltarixThemeManager.AppTheme.Light;
                    int color10;
                    if (light10) {
                        Resources res19 = view21.getResources();
                        Resources.Theme themeRes19 = view21.getContext().getTheme();
                        color10 = res19.getColor(R.color.itemsShadowColor, themeRes19);
                    } else {
                        Resources res20 = view21.getResources();
                        Resources.Theme themeRes20 = view21.getContext().getTheme();
                        color10 = res20.getColor(R.color.itemsShadowColorDark, themeRes20);
                    }
                    // Spot and ambient shadows both receive the one resolved color, light or dark
                    // by the AppTheme.Light comparison.
                    view21.setOutlineSpotShadowColor(color10);
                    view21.setOutlineAmbientShadowColor(color10);
                }
                // Every path that does not throw returns Unit.INSTANCE, so callers get no
                // styling result back.
                return Unit.INSTANCE;
        }
    }
}
