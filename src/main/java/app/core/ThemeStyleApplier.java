/*
 * Applies one text style to one TextView, chosen from a fixed numeric mode and an app theme value,
 * and then tints the view's outline shadows if it is still raised. The constructor stores the view
 * and the mode, and invoke, given the theme, does all the work without changing either field, so
 * the same instance can be invoked again each time the theme changes. Inside invoke the mode picks
 * one of four style keys and its style pair, and the theme ordinal picks one member of that pair.
 * The view's class then picks which styler helper receives the style, and a final elevation test
 * decides whether shadow colors are written.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import android.content.res.Resources;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.seltarix.seltarix.R;
import com.lorvotix.seltarix.core.themes.SeltarixThemeManager;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Applies the text style matching the given app theme to a view; the mode picks the style group.
 */
public final class ThemeStyleApplier implements Function1 {
    /**
     * Picks the style group in invoke. Modes 0, 2, 3, 7, 9 and 15 use the TEXT key with Text_
     * styles, and 1 uses PROGRESS_TEXT. Modes 13 and 14 use TEXT_ALT, while 4 to 6, 8, 10 to 12,
     * 16, 17 and every other int, negatives included, fall to TEXT_SECONDARY.
     */
    public final int mode;
    /**
     * The one view styled on every invocation. It also supplies the Resources and Context used to
     * resolve shadow colors.
     */
    public final TextView view;

    /**
     * Both arguments are stored as given with no validation. Any int is accepted as the mode, and
     * an unlisted one simply takes the default branch of invoke.
     */
    public ThemeStyleApplier(TextView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    /**
     * Expects an SeltarixThemeManager.AppTheme and returns Unit.INSTANCE on every path that
     * completes. It throws before any styling when the value is another type, is null, or has an
     * ordinal other than 0 or 1.
     */
    @Override
    public final Object invoke(Object value) {
        // The fields are copied into locals once, and every branch reads the locals.
        int mode = this.mode;
        // These start at the light styles on every call and a branch overwrites one only for the
        // ordinal it maps to dark. Because they are locals, a dark choice made on one call cannot
        // carry into the next.
        int textStyle = R.style.Text_Light;
        int secondaryTextStyle = R.style.TextSecondary_Light;
        // Every branch that completes returns this Kotlin Unit singleton, which satisfies the
        // Function1 return.
        Unit unit = Unit.INSTANCE;
        TextView view = this.view;
        // The switch only decides the key and the style. Every branch then runs the same three
        // steps in order: style the view through the helper matching its class, force elevation to
        // 0 when the StringUtils.contains test passes, then set shadow colors if the view is still
        // raised.
        switch (mode) {
            // Mode 0 is primary text. For example, ordinal 0 leaves textStyle at Text_Light,
            // ordinal 1 switches it to Text_Dark, and ordinal 2 or more throws before the view is
            // touched.
            case 0:
                {
                    // The cast runs before the null check. A value of another type fails here with
                    // ClassCastException, while null passes the cast and is caught on the next
                    // line.
                    SeltarixThemeManager.AppTheme theme = (SeltarixThemeManager.AppTheme) value;
                    // Kotlin's parameter null check under the name theme. Nothing below this line
                    // can see a null theme.
                    Intrinsics.checkNotNullParameter(theme, "theme");
                    // The key is not handed to the styler. It only feeds the ElevationCapable test
                    // further down.
                    StyleKeys key = StyleKeys.TEXT;
                    int ordinal = theme.ordinal();
                    // The nested test accepts ordinals 0 and 1 only, in the shape of an exhaustive
                    // Kotlin when.
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            // This is reached for ordinal 2 or above, before any style, elevation
                            // or shadow has been changed.
                            throw new NoWhenBranchMatchedException();
                        }
                        textStyle = R.style.Text_Dark;
                    }
                    // CheckBox and RadioButton are tested before Button because both are Button
                    // subclasses in Android. With Button tested first they would never reach
                    // BaseOption.applyStyle. Other CompoundButton types, such as Switch, fall
                    // through to the Button branch.
                    if (view instanceof CheckBox) {
                        BaseOption.applyStyle((CompoundButton) view, textStyle);
                    } else if (view instanceof RadioButton) {
                        BaseOption.applyStyle((CompoundButton) view, textStyle);
                    } else if (view instanceof Button) {
                        // The Button branch and the final else make the same call, so every view
                        // that is neither a CheckBox nor a RadioButton is styled identically.
                        TextViewStyler.applyStyle(view, textStyle);
                    } else {
                        TextViewStyler.applyStyle(view, textStyle);
                    }
                    // When this test is true the elevation becomes 0, which makes the
                    // getElevation() check below false. Such a view therefore never gets shadow
                    // colors from this method.
                    if (StringUtils.contains(view, "toString(...)", "btnEnableIncomingVideo", false)) {
                        view.setElevation(0.0F);
                    }
                    // Both conditions must hold: the elevation must be strictly above 0, and the
                    // key constant must implement ElevationCapable. Otherwise the view keeps
                    // whatever shadow colors it already had.
                    if (view.getElevation() > 0.0F && (Object) key instanceof ElevationCapable) {
                        int color;
                        // The theme is compared by identity with the Light constant, not by
                        // ordinal. Any accepted theme other than Light takes the dark shadow
                        // color.
                        if (theme == SeltarixThemeManager.AppTheme.Light) {
                            Resources resources = view.getResources();
                            Resources.Theme theme1 = view.getContext().getTheme();
                            // Resources.getColor with the context theme resolves theme-dependent
                            // color resources. An unknown resource id throws
                            // Resources.NotFoundException.
                            color = resources.getColor(R.color.itemsShadowColor, theme1);
                        } else {
                            Resources resources = view.getResources();
                            Resources.Theme theme1 = view.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColorDark, theme1);
                        }
                        // The spot and ambient shadows are always given the same color.
                        view.setOutlineSpotShadowColor(color);
                        view.setOutlineAmbientShadowColor(color);
                    }
                    // Returning here keeps execution from reaching the next case label.
                    return unit;
                }
            // Mode 1 is the only mode that uses PROGRESS_TEXT and the Progress_Text styles. It
            // writes its choice into its own local and leaves textStyle and secondaryTextStyle
            // untouched.
            case 1:
                {
                    // The same cast and null check as in every other mode, so a wrong type or null
                    // fails before anything is styled.
                    SeltarixThemeManager.AppTheme theme = (SeltarixThemeManager.AppTheme) value;
                    Intrinsics.checkNotNullParameter(theme, "theme");
                    StyleKeys key = StyleKeys.PROGRESS_TEXT;
                    int ordinal = theme.ordinal();
                    int progressStyle;
                    // Both arms assign progressStyle, so it is always set before use. For example,
                    // ordinal 0 gives Progress_Text_Light and ordinal 1 gives Progress_Text_Dark.
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            // Ordinal 2 or above stops here with the view unchanged.
                            throw new NoWhenBranchMatchedException();
                        }
                        progressStyle = R.style.Progress_Text_Dark;
                    } else {
                        progressStyle = R.style.Progress_Text_Light;
                    }
                    // The class dispatch is the same as in mode 0 but passes progressStyle, with
                    // checkboxes and radio buttons going to BaseOption.
                    if (view instanceof CheckBox) {
                        BaseOption.applyStyle((CompoundButton) view, progressStyle);
                    } else if (view instanceof RadioButton) {
                        BaseOption.applyStyle((CompoundButton) view, progressStyle);
                    } else if (view instanceof Button) {
                        TextViewStyler.applyStyle(view, progressStyle);
                    } else {
                        TextViewStyler.applyStyle(view, progressStyle);
                    }
                    // A view matched by this test is flattened, so the shadow block below is
                    // skipped for it.
                    if (StringUtils.contains(view, "toString(...)", "btnEnableIncomingVideo", false)) {
                        view.setElevation(0.0F);
                    }
                    // Here ElevationCapable is tested on the PROGRESS_TEXT constant. Whether a
                    // raised view gets shadow colors can therefore differ from the TEXT modes for
                    // the very same view.
                    if (view.getElevation() > 0.0F && (Object) key instanceof ElevationCapable) {
                        int color;
                        // The shadow color depends only on whether the theme is Light, never on
                        // the mode.
                        if (theme == SeltarixThemeManager.AppTheme.Light) {
                            Resources resources = view.getResources();
                            Resources.Theme theme1 = view.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColor, theme1);
                        } else {
                            Resources resources = view.getResources();
                            Resources.Theme theme1 = view.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColorDark, theme1);
                        }
                        // Both shadow kinds take the resolved color, as in every mode.
                        view.setOutlineSpotShadowColor(color);
                        view.setOutlineAmbientShadowColor(color);
                    }
                    return unit;
                }
            // Mode 2 behaves exactly like mode 0: TEXT key, Text_Light for ordinal 0, Text_Dark
            // for ordinal 1.
            case 2:
                {
                    SeltarixThemeManager.AppTheme theme = (SeltarixThemeManager.AppTheme) value;
                    Intrinsics.checkNotNullParameter(theme, "theme");
                    // The TEXT key here decides only the shadow step, as in mode 0.
                    StyleKeys key = StyleKeys.TEXT;
                    int ordinal = theme.ordinal();
                    // Only ordinals 0 and 1 survive this test.
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            throw new NoWhenBranchMatchedException();
                        }
                        // The light default is overwritten only when the ordinal is 1.
                        textStyle = R.style.Text_Dark;
                    }
                    // The CheckBox and RadioButton tests must stay ahead of the Button test for
                    // them to reach BaseOption.applyStyle.
                    if (view instanceof CheckBox) {
                        BaseOption.applyStyle((CompoundButton) view, textStyle);
                    } else if (view instanceof RadioButton) {
                        BaseOption.applyStyle((CompoundButton) view, textStyle);
                    } else if (view instanceof Button) {
                        TextViewStyler.applyStyle(view, textStyle);
                    } else {
                        TextViewStyler.applyStyle(view, textStyle);
                    }
                    // The elevation reset happens after styling, so it also overrides any
                    // elevation the applied style may have set.
                    if (StringUtils.contains(view, "toString(...)", "btnEnableIncomingVideo", false)) {
                        view.setElevation(0.0F);
                    }
                    // A raised view with an ElevationCapable key reaches the shadow tint. A flat
                    // view is left alone.
                    if (view.getElevation() > 0.0F && (Object) key instanceof ElevationCapable) {
                        int color;
                        // Light maps to itemsShadowColor, and every other accepted theme maps to
                        // itemsShadowColorDark.
                        if (theme == SeltarixThemeManager.AppTheme.Light) {
                            Resources resources = view.getResources();
                            Resources.Theme theme1 = view.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColor, theme1);
                        } else {
                            Resources resources = view.getResources();
                            Resources.Theme theme1 = view.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColorDark, theme1);
                        }
                        // Both outline shadows get the same color.
                        view.setOutlineSpotShadowColor(color);
                        view.setOutlineAmbientShadowColor(color);
                    }
                    return unit;
                }
            // Mode 3 is another TEXT mode, identical to 0 and 2. Changing the primary text rule
            // means editing each of these branches.
            case 3:
                {
                    // Because this cast comes before the null check, a wrong argument type is
                    // reported as ClassCastException rather than a null error.
                    SeltarixThemeManager.AppTheme theme = (SeltarixThemeManager.AppTheme) value;
                    Intrinsics.checkNotNullParameter(theme, "theme");
                    StyleKeys key = StyleKeys.TEXT;
                    int ordinal = theme.ordinal();
                    // For example, ordinal 1 leads to Text_Dark below, while ordinal 0 skips the
                    // block and keeps Text_Light.
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            throw new NoWhenBranchMatchedException();
                        }
                        textStyle = R.style.Text_Dark;
                    }
                    // CheckBox and RadioButton are cast to CompoundButton for BaseOption. All
                    // other views go to TextViewStyler unchanged.
                    if (view instanceof CheckBox) {
                        BaseOption.applyStyle((CompoundButton) view, textStyle);
                    } else if (view instanceof RadioButton) {
                        BaseOption.applyStyle((CompoundButton) view, textStyle);
                    } else if (view instanceof Button) {
                        TextViewStyler.applyStyle(view, textStyle);
                    } else {
                        TextViewStyler.applyStyle(view, textStyle);
                    }
                    // A true result zeroes the elevation, which makes the next test fail.
                    if (StringUtils.contains(view, "toString(...)", "btnEnableIncomingVideo", false)) {
                        view.setElevation(0.0F);
                    }
                    // A view whose elevation is exactly 0 skips the tint, even when the key
                    // qualifies.
                    if (view.getElevation() > 0.0F && (Object) key instanceof ElevationCapable) {
                        int color;
                        // The color is looked up on every call rather than cached, so it follows
                        // the view's current context theme.
                        if (theme == SeltarixThemeManager.AppTheme.Light) {
                            Resources resources = view.getResources();
                            Resources.Theme theme1 = view.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColor, theme1);
                        } else {
                            Resources resources = view.getResources();
                            Resources.Theme theme1 = view.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColorDark, theme1);
                        }
                        // The same color goes to spot and ambient shadows.
                        view.setOutlineSpotShadowColor(color);
                        view.setOutlineAmbientShadowColor(color);
                    }
                    return unit;
                }
            // Mode 4 opens the TEXT_SECONDARY group. Ordinal 0 keeps TextSecondary_Light and
            // ordinal 1 sets TextSecondary_Dark.
            case 4:
                {
                    SeltarixThemeManager.AppTheme theme = (SeltarixThemeManager.AppTheme) value;
                    Intrinsics.checkNotNullParameter(theme, "theme");
                    // From here on, the secondary modes test ElevationCapable on TEXT_SECONDARY.
                    StyleKeys key = StyleKeys.TEXT_SECONDARY;
                    int ordinal = theme.ordinal();
                    // Ordinals outside 0 and 1 are rejected before the style is chosen.
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            throw new NoWhenBranchMatchedException();
                        }
                        // Only the secondary local changes. textStyle keeps its light default but
                        // is not used in this branch.
                        secondaryTextStyle = R.style.TextSecondary_Dark;
                    }
                    // The same class dispatch, now carrying the secondary style.
                    if (view instanceof CheckBox) {
                        BaseOption.applyStyle((CompoundButton) view, secondaryTextStyle);
                    } else if (view instanceof RadioButton) {
                        BaseOption.applyStyle((CompoundButton) view, secondaryTextStyle);
                    } else if (view instanceof Button) {
                        TextViewStyler.applyStyle(view, secondaryTextStyle);
                    } else {
                        TextViewStyler.applyStyle(view, secondaryTextStyle);
                    }
                    // A matching view is flattened before the shadow test.
                    if (StringUtils.contains(view, "toString(...)", "btnEnableIncomingVideo", false)) {
                        view.setElevation(0.0F);
                    }
                    // This test applies to the TEXT_SECONDARY constant, shared by every secondary
                    // mode and the default branch.
                    if (view.getElevation() > 0.0F && (Object) key instanceof ElevationCapable) {
                        int color;
                        // Light takes itemsShadowColor and the other accepted theme takes
                        // itemsShadowColorDark.
                        if (theme == SeltarixThemeManager.AppTheme.Light) {
                            Resources resources = view.getResources();
                            Resources.Theme theme1 = view.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColor, theme1);
                        } else {
                            Resources resources = view.getResources();
                            Resources.Theme theme1 = view.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColorDark, theme1);
                        }
                        view.setOutlineSpotShadowColor(color);
                        view.setOutlineAmbientShadowColor(color);
                    }
                    return unit;
                }
            // Mode 5 is secondary text, the same as mode 4.
            case 5:
                {
                    SeltarixThemeManager.AppTheme theme = (SeltarixThemeManager.AppTheme) value;
                    Intrinsics.checkNotNullParameter(theme, "theme");
                    // The TEXT_SECONDARY key only feeds the elevation test below.
                    StyleKeys key = StyleKeys.TEXT_SECONDARY;
                    int ordinal = theme.ordinal();
                    // Example: ordinal 1 selects TextSecondary_Dark, ordinal 0 keeps
                    // TextSecondary_Light, and ordinal 3 throws.
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            throw new NoWhenBranchMatchedException();
                        }
                        secondaryTextStyle = R.style.TextSecondary_Dark;
                    }
                    // A CheckBox takes the BaseOption path, and a plain Button takes
                    // TextViewStyler.
                    if (view instanceof CheckBox) {
                        BaseOption.applyStyle((CompoundButton) view, secondaryTextStyle);
                    } else if (view instanceof RadioButton) {
                        BaseOption.applyStyle((CompoundButton) view, secondaryTextStyle);
                    } else if (view instanceof Button) {
                        TextViewStyler.applyStyle(view, secondaryTextStyle);
                    } else {
                        TextViewStyler.applyStyle(view, secondaryTextStyle);
                    }
                    // The elevation is reset only when the test returns true. Otherwise the
                    // current elevation decides the next step.
                    if (StringUtils.contains(view, "toString(...)", "btnEnableIncomingVideo", false)) {
                        view.setElevation(0.0F);
                    }
                    // The view must still have an elevation above 0 after the possible reset
                    // above.
                    if (view.getElevation() > 0.0F && (Object) key instanceof ElevationCapable) {
                        int color;
                        // Shadow colors are resolved against the view's own context theme.
                        if (theme == SeltarixThemeManager.AppTheme.Light) {
                            Resources resources = view.getResources();
                            Resources.Theme theme1 = view.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColor, theme1);
                        } else {
                            Resources resources = view.getResources();
                            Resources.Theme theme1 = view.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColorDark, theme1);
                        }
                        // Both shadow setters receive the same value.
                        view.setOutlineSpotShadowColor(color);
                        view.setOutlineAmbientShadowColor(color);
                    }
                    return unit;
                }
            // Mode 6 is secondary text, like modes 4 and 5.
            case 6:
                {
                    // A null or foreign value fails here or on the next line, before any styling.
                    SeltarixThemeManager.AppTheme theme = (SeltarixThemeManager.AppTheme) value;
                    Intrinsics.checkNotNullParameter(theme, "theme");
                    StyleKeys key = StyleKeys.TEXT_SECONDARY;
                    int ordinal = theme.ordinal();
                    // A third or later theme ordinal is rejected here.
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            throw new NoWhenBranchMatchedException();
                        }
                        // This assignment is what switches the view to the dark secondary style.
                        secondaryTextStyle = R.style.TextSecondary_Dark;
                    }
                    // Subclass checks come first so that checkboxes and radio buttons take the
                    // CompoundButton path.
                    if (view instanceof CheckBox) {
                        BaseOption.applyStyle((CompoundButton) view, secondaryTextStyle);
                    } else if (view instanceof RadioButton) {
                        BaseOption.applyStyle((CompoundButton) view, secondaryTextStyle);
                    } else if (view instanceof Button) {
                        TextViewStyler.applyStyle(view, secondaryTextStyle);
                    } else {
                        TextViewStyler.applyStyle(view, secondaryTextStyle);
                    }
                    // For a matching view the elevation is forced flat, so no tint follows.
                    if (StringUtils.contains(view, "toString(...)", "btnEnableIncomingVideo", false)) {
                        view.setElevation(0.0F);
                    }
                    // The tint needs both a raised view and an ElevationCapable key.
                    if (view.getElevation() > 0.0F && (Object) key instanceof ElevationCapable) {
                        int color;
                        // Identity comparison with Light decides the shadow color resource.
                        if (theme == SeltarixThemeManager.AppTheme.Light) {
                            Resources resources = view.getResources();
                            Resources.Theme theme1 = view.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColor, theme1);
                        } else {
                            Resources resources = view.getResources();
                            Resources.Theme theme1 = view.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColorDark, theme1);
                        }
                        // Spot and ambient shadows are tinted together.
                        view.setOutlineSpotShadowColor(color);
                        view.setOutlineAmbientShadowColor(color);
                    }
                    return unit;
                }
            // Mode 7 is primary text again, with the same mapping as mode 0.
            case 7:
                {
                    SeltarixThemeManager.AppTheme theme = (SeltarixThemeManager.AppTheme) value;
                    Intrinsics.checkNotNullParameter(theme, "theme");
                    // TEXT is the key that is tested for ElevationCapable.
                    StyleKeys key = StyleKeys.TEXT;
                    int ordinal = theme.ordinal();
                    // Example: ordinal 1 sets Text_Dark, and ordinal 0 leaves Text_Light from the
                    // top of invoke.
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            throw new NoWhenBranchMatchedException();
                        }
                        textStyle = R.style.Text_Dark;
                    }
                    // Dispatch to BaseOption for CheckBox and RadioButton, and to TextViewStyler
                    // for everything else.
                    if (view instanceof CheckBox) {
                        BaseOption.applyStyle((CompoundButton) view, textStyle);
                    } else if (view instanceof RadioButton) {
                        BaseOption.applyStyle((CompoundButton) view, textStyle);
                    } else if (view instanceof Button) {
                        TextViewStyler.applyStyle(view, textStyle);
                    } else {
                        TextViewStyler.applyStyle(view, textStyle);
                    }
                    // Zeroing the elevation here decides the next condition for a matching view.
                    if (StringUtils.contains(view, "toString(...)", "btnEnableIncomingVideo", false)) {
                        view.setElevation(0.0F);
                    }
                    // A flat view skips the tint and keeps its previous shadow colors.
                    if (view.getElevation() > 0.0F && (Object) key instanceof ElevationCapable) {
                        int color;
                        // Light resolves itemsShadowColor, and any other accepted theme resolves
                        // itemsShadowColorDark.
                        if (theme == SeltarixThemeManager.AppTheme.Light) {
                            Resources resources = view.getResources();
                            Resources.Theme theme1 = view.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColor, theme1);
                        } else {
                            Resources resources = view.getResources();
                            Resources.Theme theme1 = view.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColorDark, theme1);
                        }
                        // The same color is applied to both shadows.
                        view.setOutlineSpotShadowColor(color);
                        view.setOutlineAmbientShadowColor(color);
                    }
                    return unit;
                }
            // Mode 8 is secondary text.
            case 8:
                {
                    SeltarixThemeManager.AppTheme theme = (SeltarixThemeManager.AppTheme) value;
                    Intrinsics.checkNotNullParameter(theme, "theme");
                    // The TEXT_SECONDARY key is shared with the other secondary modes.
                    StyleKeys key = StyleKeys.TEXT_SECONDARY;
                    int ordinal = theme.ordinal();
                    // Only ordinals 0 and 1 get past this test.
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            throw new NoWhenBranchMatchedException();
                        }
                        // Ordinal 1 moves to the dark secondary style.
                        secondaryTextStyle = R.style.TextSecondary_Dark;
                    }
                    // CheckBox and RadioButton must be tested before Button, as in every branch.
                    if (view instanceof CheckBox) {
                        BaseOption.applyStyle((CompoundButton) view, secondaryTextStyle);
                    } else if (view instanceof RadioButton) {
                        BaseOption.applyStyle((CompoundButton) view, secondaryTextStyle);
                    } else if (view instanceof Button) {
                        TextViewStyler.applyStyle(view, secondaryTextStyle);
                    } else {
                        TextViewStyler.applyStyle(view, secondaryTextStyle);
                    }
                    // A matching view is flattened before the shadow test.
                    if (StringUtils.contains(view, "toString(...)", "btnEnableIncomingVideo", false)) {
                        view.setElevation(0.0F);
                    }
                    // The ElevationCapable test on TEXT_SECONDARY gates the tint.
                    if (view.getElevation() > 0.0F && (Object) key instanceof ElevationCapable) {
                        int color;
                        // The color follows the Light identity test.
                        if (theme == SeltarixThemeManager.AppTheme.Light) {
                            Resources resources = view.getResources();
                            Resources.Theme theme1 = view.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColor, theme1);
                        } else {
                            Resources resources = view.getResources();
                            Resources.Theme theme1 = view.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColorDark, theme1);
                        }
                        // Both shadow setters get the same color.
                        view.setOutlineSpotShadowColor(color);
                        view.setOutlineAmbientShadowColor(color);
                    }
                    return unit;
                }
            // Mode 9 is primary text, identical to mode 0.
            case 9:
                {
                    SeltarixThemeManager.AppTheme theme = (SeltarixThemeManager.AppTheme) value;
                    Intrinsics.checkNotNullParameter(theme, "theme");
                    // The TEXT key only affects the shadow step.
                    StyleKeys key = StyleKeys.TEXT;
                    int ordinal = theme.ordinal();
                    // Example: ordinal 0 keeps Text_Light and ordinal 1 gives Text_Dark.
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            throw new NoWhenBranchMatchedException();
                        }
                        textStyle = R.style.Text_Dark;
                    }
                    // Same class dispatch, carrying textStyle.
                    if (view instanceof CheckBox) {
                        BaseOption.applyStyle((CompoundButton) view, textStyle);
                    } else if (view instanceof RadioButton) {
                        BaseOption.applyStyle((CompoundButton) view, textStyle);
                    } else if (view instanceof Button) {
                        TextViewStyler.applyStyle(view, textStyle);
                    } else {
                        TextViewStyler.applyStyle(view, textStyle);
                    }
                    // A matching view loses its elevation, which blocks the tint.
                    if (StringUtils.contains(view, "toString(...)", "btnEnableIncomingVideo", false)) {
                        view.setElevation(0.0F);
                    }
                    // Shadows are tinted only for a raised view whose key is ElevationCapable.
                    if (view.getElevation() > 0.0F && (Object) key instanceof ElevationCapable) {
                        int color;
                        // Light picks itemsShadowColor, and anything else that passed the ordinal
                        // test picks the dark resource.
                        if (theme == SeltarixThemeManager.AppTheme.Light) {
                            Resources resources = view.getResources();
                            Resources.Theme theme1 = view.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColor, theme1);
                        } else {
                            Resources resources = view.getResources();
                            Resources.Theme theme1 = view.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColorDark, theme1);
                        }
                        // Spot and ambient shadows share the color.
                        view.setOutlineSpotShadowColor(color);
                        view.setOutlineAmbientShadowColor(color);
                    }
                    return unit;
                }
            // Mode 10 is secondary text.
            case 10:
                {
                    SeltarixThemeManager.AppTheme theme = (SeltarixThemeManager.AppTheme) value;
                    Intrinsics.checkNotNullParameter(theme, "theme");
                    // This key is used only by the ElevationCapable test.
                    StyleKeys key = StyleKeys.TEXT_SECONDARY;
                    int ordinal = theme.ordinal();
                    // Ordinal 2 or above throws on the next line.
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            throw new NoWhenBranchMatchedException();
                        }
                        // The dark secondary style is chosen only for ordinal 1.
                        secondaryTextStyle = R.style.TextSecondary_Dark;
                    }
                    // Compound buttons of these two classes go through BaseOption. All other views
                    // go through TextViewStyler.
                    if (view instanceof CheckBox) {
                        BaseOption.applyStyle((CompoundButton) view, secondaryTextStyle);
                    } else if (view instanceof RadioButton) {
                        BaseOption.applyStyle((CompoundButton) view, secondaryTextStyle);
                    } else if (view instanceof Button) {
                        TextViewStyler.applyStyle(view, secondaryTextStyle);
                    } else {
                        TextViewStyler.applyStyle(view, secondaryTextStyle);
                    }
                    // When this test holds, the view is flattened and skips the shadow step.
                    if (StringUtils.contains(view, "toString(...)", "btnEnableIncomingVideo", false)) {
                        view.setElevation(0.0F);
                    }
                    // Both parts of the condition are needed for the tint.
                    if (view.getElevation() > 0.0F && (Object) key instanceof ElevationCapable) {
                        int color;
                        // Shadow color resolution uses the view's context theme.
                        if (theme == SeltarixThemeManager.AppTheme.Light) {
                            Resources resources = view.getResources();
                            Resources.Theme theme1 = view.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColor, theme1);
                        } else {
                            Resources resources = view.getResources();
                            Resources.Theme theme1 = view.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColorDark, theme1);
                        }
                        // The same color goes to both shadows.
                        view.setOutlineSpotShadowColor(color);
                        view.setOutlineAmbientShadowColor(color);
                    }
                    return unit;
                }
            // Mode 11 is secondary text.
            case 11:
                {
                    SeltarixThemeManager.AppTheme theme = (SeltarixThemeManager.AppTheme) value;
                    Intrinsics.checkNotNullParameter(theme, "theme");
                    // The TEXT_SECONDARY key is tested below for ElevationCapable.
                    StyleKeys key = StyleKeys.TEXT_SECONDARY;
                    int ordinal = theme.ordinal();
                    // Any ordinal other than 0 or 1 is rejected here.
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            throw new NoWhenBranchMatchedException();
                        }
                        // Ordinal 1 sets TextSecondary_Dark, and ordinal 0 keeps
                        // TextSecondary_Light.
                        secondaryTextStyle = R.style.TextSecondary_Dark;
                    }
                    // The test order keeps checkboxes and radio buttons on the BaseOption path.
                    if (view instanceof CheckBox) {
                        BaseOption.applyStyle((CompoundButton) view, secondaryTextStyle);
                    } else if (view instanceof RadioButton) {
                        BaseOption.applyStyle((CompoundButton) view, secondaryTextStyle);
                    } else if (view instanceof Button) {
                        TextViewStyler.applyStyle(view, secondaryTextStyle);
                    } else {
                        TextViewStyler.applyStyle(view, secondaryTextStyle);
                    }
                    // A matching view is flattened, so the shadow step below does nothing for it.
                    if (StringUtils.contains(view, "toString(...)", "btnEnableIncomingVideo", false)) {
                        view.setElevation(0.0F);
                    }
                    // The tint requires a raised view and an ElevationCapable key.
                    if (view.getElevation() > 0.0F && (Object) key instanceof ElevationCapable) {
                        int color;
                        // Light yields itemsShadowColor, and the other accepted theme yields
                        // itemsShadowColorDark.
                        if (theme == SeltarixThemeManager.AppTheme.Light) {
                            Resources resources = view.getResources();
                            Resources.Theme theme1 = view.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColor, theme1);
                        } else {
                            Resources resources = view.getResources();
                            Resources.Theme theme1 = view.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColorDark, theme1);
                        }
                        // Both shadow kinds share the resolved color.
                        view.setOutlineSpotShadowColor(color);
                        view.setOutlineAmbientShadowColor(color);
                    }
                    return unit;
                }
            // Mode 12 is secondary text.
            case 12:
                {
                    SeltarixThemeManager.AppTheme theme = (SeltarixThemeManager.AppTheme) value;
                    Intrinsics.checkNotNullParameter(theme, "theme");
                    // Same secondary key as modes 4 to 11.
                    StyleKeys key = StyleKeys.TEXT_SECONDARY;
                    int ordinal = theme.ordinal();
                    // Only ordinals 0 and 1 are accepted.
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            throw new NoWhenBranchMatchedException();
                        }
                        // Ordinal 1 switches to the dark secondary style.
                        secondaryTextStyle = R.style.TextSecondary_Dark;
                    }
                    // CheckBox and RadioButton use BaseOption, and all other views use
                    // TextViewStyler.
                    if (view instanceof CheckBox) {
                        BaseOption.applyStyle((CompoundButton) view, secondaryTextStyle);
                    } else if (view instanceof RadioButton) {
                        BaseOption.applyStyle((CompoundButton) view, secondaryTextStyle);
                    } else if (view instanceof Button) {
                        TextViewStyler.applyStyle(view, secondaryTextStyle);
                    } else {
                        TextViewStyler.applyStyle(view, secondaryTextStyle);
                    }
                    // Elevation is zeroed for a matching view, which skips the tint.
                    if (StringUtils.contains(view, "toString(...)", "btnEnableIncomingVideo", false)) {
                        view.setElevation(0.0F);
                    }
                    // A raised view with an ElevationCapable key gets shadow colors.
                    if (view.getElevation() > 0.0F && (Object) key instanceof ElevationCapable) {
                        int color;
                        // The color resource depends on the identity test against Light.
                        if (theme == SeltarixThemeManager.AppTheme.Light) {
                            Resources resources = view.getResources();
                            Resources.Theme theme1 = view.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColor, theme1);
                        } else {
                            Resources resources = view.getResources();
                            Resources.Theme theme1 = view.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColorDark, theme1);
                        }
                        // The same color is applied to both shadows.
                        view.setOutlineSpotShadowColor(color);
                        view.setOutlineAmbientShadowColor(color);
                    }
                    return unit;
                }
            // Mode 13 uses TEXT_ALT and maps ordinals the other way round from the TEXT modes.
            // Ordinal 0 sets Text_Dark, ordinal 1 keeps the Text_Light default, and ordinal 2 or
            // above still throws.
            case 13:
                {
                    SeltarixThemeManager.AppTheme theme = (SeltarixThemeManager.AppTheme) value;
                    Intrinsics.checkNotNullParameter(theme, "theme");
                    // TEXT_ALT is the key tested for ElevationCapable in this mode and in mode 14.
                    StyleKeys key = StyleKeys.TEXT_ALT;
                    int ordinal = theme.ordinal();
                    // Here ordinal 1 is the arm that assigns nothing, and only the else arm,
                    // ordinal 0, changes textStyle.
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            throw new NoWhenBranchMatchedException();
                        }
                    } else {
                        // Only ordinal 0 reaches this assignment.
                        textStyle = R.style.Text_Dark;
                    }
                    // The same class dispatch as in the other modes, carrying the style picked
                    // above.
                    if (view instanceof CheckBox) {
                        BaseOption.applyStyle((CompoundButton) view, textStyle);
                    } else if (view instanceof RadioButton) {
                        BaseOption.applyStyle((CompoundButton) view, textStyle);
                    } else if (view instanceof Button) {
                        TextViewStyler.applyStyle(view, textStyle);
                    } else {
                        TextViewStyler.applyStyle(view, textStyle);
                    }
                    // A matching view is flattened before the shadow test.
                    if (StringUtils.contains(view, "toString(...)", "btnEnableIncomingVideo", false)) {
                        view.setElevation(0.0F);
                    }
                    // The shadow color is still chosen by comparing the theme to Light,
                    // independent of which Text_ style the ordinal picked.
                    if (view.getElevation() > 0.0F && (Object) key instanceof ElevationCapable) {
                        int color;
                        // Light resolves itemsShadowColor, and the other accepted theme resolves
                        // the dark color.
                        if (theme == SeltarixThemeManager.AppTheme.Light) {
                            Resources resources = view.getResources();
                            Resources.Theme theme1 = view.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColor, theme1);
                        } else {
                            Resources resources = view.getResources();
                            Resources.Theme theme1 = view.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColorDark, theme1);
                        }
                        // Both shadow kinds receive the same color.
                        view.setOutlineSpotShadowColor(color);
                        view.setOutlineAmbientShadowColor(color);
                    }
                    return unit;
                }
            // Mode 14 repeats mode 13: Text_Dark on ordinal 0 and Text_Light on ordinal 1.
            case 14:
                {
                    SeltarixThemeManager.AppTheme theme = (SeltarixThemeManager.AppTheme) value;
                    Intrinsics.checkNotNullParameter(theme, "theme");
                    // The same TEXT_ALT key as mode 13.
                    StyleKeys key = StyleKeys.TEXT_ALT;
                    int ordinal = theme.ordinal();
                    // Ordinal 1 leaves textStyle unchanged, and ordinal 2 or above throws.
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            throw new NoWhenBranchMatchedException();
                        }
                    } else {
                        // Ordinal 0 selects Text_Dark here.
                        textStyle = R.style.Text_Dark;
                    }
                    // CheckBox and RadioButton must stay ahead of the Button test.
                    if (view instanceof CheckBox) {
                        BaseOption.applyStyle((CompoundButton) view, textStyle);
                    } else if (view instanceof RadioButton) {
                        BaseOption.applyStyle((CompoundButton) view, textStyle);
                    } else if (view instanceof Button) {
                        TextViewStyler.applyStyle(view, textStyle);
                    } else {
                        TextViewStyler.applyStyle(view, textStyle);
                    }
                    // A matching view is forced flat.
                    if (StringUtils.contains(view, "toString(...)", "btnEnableIncomingVideo", false)) {
                        view.setElevation(0.0F);
                    }
                    // The tint runs only when the view is raised and TEXT_ALT is ElevationCapable.
                    if (view.getElevation() > 0.0F && (Object) key instanceof ElevationCapable) {
                        int color;
                        // The color follows the identity test against Light.
                        if (theme == SeltarixThemeManager.AppTheme.Light) {
                            Resources resources = view.getResources();
                            Resources.Theme theme1 = view.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColor, theme1);
                        } else {
                            Resources resources = view.getResources();
                            Resources.Theme theme1 = view.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColorDark, theme1);
                        }
                        // The same color goes to spot and ambient shadows.
                        view.setOutlineSpotShadowColor(color);
                        view.setOutlineAmbientShadowColor(color);
                    }
                    return unit;
                }
            // Mode 15 is primary text, identical to mode 0: Text_Light for ordinal 0 and Text_Dark
            // for ordinal 1.
            case 15:
                {
                    SeltarixThemeManager.AppTheme theme = (SeltarixThemeManager.AppTheme) value;
                    Intrinsics.checkNotNullParameter(theme, "theme");
                    // The TEXT key only feeds the elevation test.
                    StyleKeys key = StyleKeys.TEXT;
                    int ordinal = theme.ordinal();
                    // Ordinals 0 and 1 only.
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            throw new NoWhenBranchMatchedException();
                        }
                        // Ordinal 1 moves to Text_Dark.
                        textStyle = R.style.Text_Dark;
                    }
                    // Same class dispatch as every other mode.
                    if (view instanceof CheckBox) {
                        BaseOption.applyStyle((CompoundButton) view, textStyle);
                    } else if (view instanceof RadioButton) {
                        BaseOption.applyStyle((CompoundButton) view, textStyle);
                    } else if (view instanceof Button) {
                        TextViewStyler.applyStyle(view, textStyle);
                    } else {
                        TextViewStyler.applyStyle(view, textStyle);
                    }
                    // Flattening happens before the shadow test, so it prevents the tint.
                    if (StringUtils.contains(view, "toString(...)", "btnEnableIncomingVideo", false)) {
                        view.setElevation(0.0F);
                    }
                    // Both conditions gate the shadow tint.
                    if (view.getElevation() > 0.0F && (Object) key instanceof ElevationCapable) {
                        int color;
                        // Light maps to itemsShadowColor, and every other accepted theme maps to
                        // itemsShadowColorDark.
                        if (theme == SeltarixThemeManager.AppTheme.Light) {
                            Resources resources = view.getResources();
                            Resources.Theme theme1 = view.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColor, theme1);
                        } else {
                            Resources resources = view.getResources();
                            Resources.Theme theme1 = view.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColorDark, theme1);
                        }
                        // Both shadows get the resolved color.
                        view.setOutlineSpotShadowColor(color);
                        view.setOutlineAmbientShadowColor(color);
                    }
                    return unit;
                }
            // Mode 16 is secondary text.
            case 16:
                {
                    SeltarixThemeManager.AppTheme theme = (SeltarixThemeManager.AppTheme) value;
                    Intrinsics.checkNotNullParameter(theme, "theme");
                    // The TEXT_SECONDARY key is shared with the default branch.
                    StyleKeys key = StyleKeys.TEXT_SECONDARY;
                    int ordinal = theme.ordinal();
                    // Any ordinal above 1 throws.
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            throw new NoWhenBranchMatchedException();
                        }
                        // Ordinal 1 picks TextSecondary_Dark.
                        secondaryTextStyle = R.style.TextSecondary_Dark;
                    }
                    // CheckBox and RadioButton go through BaseOption, and all other views go
                    // through TextViewStyler.
                    if (view instanceof CheckBox) {
                        BaseOption.applyStyle((CompoundButton) view, secondaryTextStyle);
                    } else if (view instanceof RadioButton) {
                        BaseOption.applyStyle((CompoundButton) view, secondaryTextStyle);
                    } else if (view instanceof Button) {
                        TextViewStyler.applyStyle(view, secondaryTextStyle);
                    } else {
                        TextViewStyler.applyStyle(view, secondaryTextStyle);
                    }
                    // A matching view is flattened and skips the tint.
                    if (StringUtils.contains(view, "toString(...)", "btnEnableIncomingVideo", false)) {
                        view.setElevation(0.0F);
                    }
                    // A raised view and an ElevationCapable key are both required.
                    if (view.getElevation() > 0.0F && (Object) key instanceof ElevationCapable) {
                        int color;
                        // The shadow color depends only on the Light identity test.
                        if (theme == SeltarixThemeManager.AppTheme.Light) {
                            Resources resources = view.getResources();
                            Resources.Theme theme1 = view.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColor, theme1);
                        } else {
                            Resources resources = view.getResources();
                            Resources.Theme theme1 = view.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColorDark, theme1);
                        }
                        // Spot and ambient shadows are tinted with the same value.
                        view.setOutlineSpotShadowColor(color);
                        view.setOutlineAmbientShadowColor(color);
                    }
                    return unit;
                }
            // Mode 17 is the last listed mode and behaves as secondary text.
            case 17:
                {
                    SeltarixThemeManager.AppTheme theme = (SeltarixThemeManager.AppTheme) value;
                    Intrinsics.checkNotNullParameter(theme, "theme");
                    // The same secondary key as the default branch below.
                    StyleKeys key = StyleKeys.TEXT_SECONDARY;
                    int ordinal = theme.ordinal();
                    // Only ordinals 0 and 1 pass.
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            throw new NoWhenBranchMatchedException();
                        }
                        // Ordinal 1 selects the dark secondary style.
                        secondaryTextStyle = R.style.TextSecondary_Dark;
                    }
                    // The test order keeps CompoundButton subclasses on the BaseOption path.
                    if (view instanceof CheckBox) {
                        BaseOption.applyStyle((CompoundButton) view, secondaryTextStyle);
                    } else if (view instanceof RadioButton) {
                        BaseOption.applyStyle((CompoundButton) view, secondaryTextStyle);
                    } else if (view instanceof Button) {
                        TextViewStyler.applyStyle(view, secondaryTextStyle);
                    } else {
                        TextViewStyler.applyStyle(view, secondaryTextStyle);
                    }
                    // A matching view is flattened before the shadow test.
                    if (StringUtils.contains(view, "toString(...)", "btnEnableIncomingVideo", false)) {
                        view.setElevation(0.0F);
                    }
                    // The tint needs both a raised view and an ElevationCapable key.
                    if (view.getElevation() > 0.0F && (Object) key instanceof ElevationCapable) {
                        int color;
                        // Light gives itemsShadowColor, and the other accepted theme gives
                        // itemsShadowColorDark.
                        if (theme == SeltarixThemeManager.AppTheme.Light) {
                            Resources resources = view.getResources();
                            Resources.Theme theme1 = view.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColor, theme1);
                        } else {
                            Resources resources = view.getResources();
                            Resources.Theme theme1 = view.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColorDark, theme1);
                        }
                        // The same color goes to both shadows.
                        view.setOutlineSpotShadowColor(color);
                        view.setOutlineAmbientShadowColor(color);
                    }
                    return unit;
                }
            // Any mode not listed above, such as 18 or -1, lands here and is styled as secondary
            // text rather than rejected.
            default:
                {
                    SeltarixThemeManager.AppTheme theme = (SeltarixThemeManager.AppTheme) value;
                    Intrinsics.checkNotNullParameter(theme, "theme");
                    // TEXT_SECONDARY is used for every unlisted mode.
                    StyleKeys key = StyleKeys.TEXT_SECONDARY;
                    int ordinal = theme.ordinal();
                    // The ordinal check still applies, so an unlisted mode cannot bypass it.
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            throw new NoWhenBranchMatchedException();
                        }
                        // Ordinal 1 switches to TextSecondary_Dark, and ordinal 0 keeps
                        // TextSecondary_Light.
                        secondaryTextStyle = R.style.TextSecondary_Dark;
                    }
                    // The same class dispatch, with checkboxes and radio buttons going to
                    // BaseOption.
                    if (view instanceof CheckBox) {
                        BaseOption.applyStyle((CompoundButton) view, secondaryTextStyle);
                    } else if (view instanceof RadioButton) {
                        BaseOption.applyStyle((CompoundButton) view, secondaryTextStyle);
                    } else if (view instanceof Button) {
                        TextViewStyler.applyStyle(view, secondaryTextStyle);
                    } else {
                        TextViewStyler.applyStyle(view, secondaryTextStyle);
                    }
                    // A matching view is flattened and skips the shadow step.
                    if (StringUtils.contains(view, "toString(...)", "btnEnableIncomingVideo", false)) {
                        view.setElevation(0.0F);
                    }
                    // Shadow colors are written only when the view is raised and the secondary key
                    // is ElevationCapable.
                    if (view.getElevation() > 0.0F && (Object) key instanceof ElevationCapable) {
                        int color;
                        // The color depends on whether the theme is the Light constant.
                        if (theme == SeltarixThemeManager.AppTheme.Light) {
                            Resources resources = view.getResources();
                            Resources.Theme theme1 = view.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColor, theme1);
                        } else {
                            Resources resources = view.getResources();
                            Resources.Theme theme1 = view.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColorDark, theme1);
                        }
                        // Both outline shadows take the same color.
                        view.setOutlineSpotShadowColor(color);
                        view.setOutlineAmbientShadowColor(color);
                    }
                    // Unit is returned even when no shadow color was written.
                    return unit;
                }
        }
    }
}
