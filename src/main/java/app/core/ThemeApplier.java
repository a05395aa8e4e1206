/*
 * Applies a light or dark style to a single view each time invoke receives a
 * SeltarixThemeManager.AppTheme, so one instance can be passed wherever a Kotlin one-argument
 * callback is expected and called again on every theme change. invoke switches on kind. Kinds 0 to
 * 7, 11 to 21 and the default branch do their work inline, while kinds 22 to 28 go to private
 * helpers that follow the same steps. Those steps are: cast value and target, turn the theme
 * ordinal into a _Light or _Dark style resource, apply it through ViewStyler, TextViewStyler or
 * ImageViewStyler, zero the elevation of the view whose string form contains
 * btnEnableIncomingVideo, then tint any remaining shadow with a color that depends on the theme.
 * Kinds 4 and 11 hand their style to a StyleApplierTask instead and skip both elevation steps.
 */
package app.core;

import android.content.res.Resources;
import android.view.View;
import android.widget.RadioGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.seltarix.seltarix.R;
import com.lorvotix.seltarix.authorization.ui.SeltarixCountryCodePicker;
import com.lorvotix.seltarix.authorization.ui.ShapedFrameLayout;
import com.lorvotix.seltarix.core.themes.SeltarixThemeManager;
import com.lorvotix.seltarix.core.ui.ShapedImageView;
import com.lorvotix.seltarix.main.roles.captions.view.SubtitleCommandHolder;
import com.lorvotix.seltarix.main.ui.LevelView;
import com.lorvotix.seltarix.main.ui.TextViewVideoStreamTitle;
import com.lorvotix.seltarix.main.ui.WidgetStreamMessage;
import com.lorvotix.seltarix.main.ui.buttons.ButtonConnection;
import com.lorvotix.seltarix.main.ui.buttons.ButtonDisableOutgoingVideo;
import com.lorvotix.seltarix.main.ui.buttons.ButtonDisableVideo;
import com.lorvotix.seltarix.main.ui.buttons.ButtonFullscreenMode;
import com.lorvotix.seltarix.main.ui.buttons.ButtonMute;
import com.lorvotix.seltarix.main.ui.buttons.ButtonSubtitles;
import com.lorvotix.seltarix.main.ui.buttons.ButtonSwitchCamera;
import com.lorvotix.seltarix.main.ui.languages.DynamicWidgetLanguageList;
import com.lorvotix.seltarix.main.ui.views.LockableScrollView;
import com.lorvotix.seltarix.main.ui.languages.WidgetLanguageList;
import com.lorvotix.seltarix.main.ui.polls.WidgetPollResultAnswer;
import com.lorvotix.seltarix.main.ui.polls.WidgetPolls;
import com.lorvotix.seltarix.main.ui.settings.WidgetSettings;
import com.lorvotix.seltarix.subtitles.WidgetSubtitles;
import com.lorvotix.seltarix.subtitles.WidgetThemableLayout;

import io.github.florent37.shapeofview.shapes.ArcView;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Each instance themes one target. The kind field picks the branch in invoke and fixes which type
 * target must have. For most kinds, value is the AppTheme to apply. A target of the wrong type for
 * its kind is only caught when invoke runs, as a ClassCastException. Every branch returns
 * Unit.INSTANCE. Kinds 8, 9 and 10 (lifecycle observers for the obfuscated view-binding delegate
 * ViewModelObserver, and an RtcIntegration session reset) were removed: nothing in the build constructs them.
 */
public final class ThemeApplier implements Function1 {
    /**
     * Selects the branch in invoke. Values 8, 9 and 10, any negative value and any value above 28
     * match no case, so they reach the default branch, which casts target to WidgetSettings.
     */
    public final int kind;
    /**
     * Held as Object and cast again on every call to the type its kind needs. Kind 4 also wraps it
     * in a PickerStyleSource, and kind 11 passes it as both the second and third argument of
     * StyleApplierTask.
     */
    public final Object target;

    /**
     * Only stores the pair; neither value is checked or used until invoke runs, so a mismatched
     * kind and target is not detected here.
     */
    public ThemeApplier(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 22: styles a WidgetStreamMessage with the StreamMessage text styles through
     * TextViewStyler. Unlike the helpers for kinds 23 to 28 it reads no StyleKeys entry, so its
     * shadow step depends on elevation alone.
     */
    private final Object applyStreamMessageTheme(Object value) {
        // The cast runs before Checks.checkParameter, so a value of some other type fails with
        // ClassCastException before the parameter check is reached.
        SeltarixThemeManager.AppTheme theme = (SeltarixThemeManager.AppTheme) value;
        Checks.checkParameter(theme, "theme");
        WidgetStreamMessage message = (WidgetStreamMessage) target;
        // Ordinal 0 selects the _Light style and ordinal 1 the _Dark style. Any further enum
        // constant reaches the throw, so a new theme needs a branch here and in every other kind
        // of this class.
        int ordinal = theme.ordinal();
        int style;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchMatchedException();
            }
            style = R.style.Widget_StreamMessage_Text_Dark;
        } else {
            style = R.style.Widget_StreamMessage_Text_Light;
        }
        // The elevation checks below run after the style is applied, so they see whatever
        // elevation the view has once the style has been applied.
        TextViewStyler.applyStyle(message, style);
        // The string form of a View includes its id resource name when the view has one, so this
        // substring test singles out the view with id btnEnableIncomingVideo without comparing id
        // values.
        String s = message.toString();
        Checks.checkExpression(s, "toString(...)");
        if (StringSearch.contains(s, "btnEnableIncomingVideo", false)) {
            // Setting elevation to 0.0 here also switches off the shadow step that follows,
            // because that step needs elevation strictly above 0.
            message.setElevation(0.0F);
        }
        // Only raised views get new outline colors; a view at elevation 0.0, including one lowered
        // just above, keeps whatever shadow colors it already had.
        if (message.getElevation() > 0.0F) {
            int color;
            // The style was chosen by ordinal, but the shadow color is chosen by comparing with
            // the Light constant. Reordering the enum constants would therefore change the style
            // without changing the color, and the two agree only while Light has ordinal 0.
            if (theme == SeltarixThemeManager.AppTheme.Light) {
                Resources resources = message.getResources();
                Resources.Theme resourcesTheme = message.getContext().getTheme();
                // Passing the view context's theme to getColor resolves the color resource against
                // that theme, the same theme the view itself is drawn with.
                color = resources.getColor(R.color.itemsShadowColor, resourcesTheme);
            } else {
                Resources resources = message.getResources();
                Resources.Theme resourcesTheme = message.getContext().getTheme();
                color = resources.getColor(R.color.itemsShadowColorDark, resourcesTheme);
            }
            // Spot and ambient shadows get the same color, so both parts of the shadow match the
            // theme.
            message.setOutlineSpotShadowColor(color);
            message.setOutlineAmbientShadowColor(color);
        }
        return Unit.INSTANCE;
    }

    /**
     * Kind 23: styles a WidgetSubtitles with the StreamSubtitles text styles through
     * TextViewStyler. Its shadow is tinted only when StyleKeys.subtitles is also an
     * ElevationCapable.
     */
    private final Object applySubtitlesTheme(Object value) {
        SeltarixThemeManager.AppTheme theme = (SeltarixThemeManager.AppTheme) value;
        Checks.checkParameter(theme, "theme");
        WidgetSubtitles view = (WidgetSubtitles) target;
        // The key takes no part in choosing the style; it is read only by the instanceof test in
        // the shadow condition.
        StyleKeys styleKey = StyleKeys.subtitles;
        int ordinal = theme.ordinal();
        int style;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchMatchedException();
            }
            style = R.style.Widget_StreamSubtitles_Text_Dark;
        } else {
            style = R.style.Widget_StreamSubtitles_Text_Light;
        }
        TextViewStyler.applyStyle(view, style);
        String s = view.toString();
        Checks.checkExpression(s, "toString(...)");
        if (StringSearch.contains(s, "btnEnableIncomingVideo", false)) {
            view.setElevation(0.0F);
        }
        // Both conditions must hold. A view lowered to 0.0 above fails the first, and a key that
        // is not ElevationCapable skips tinting even for a view that is still raised.
        if (view.getElevation() > 0.0F && (Object) styleKey instanceof ElevationCapable) {
            int color;
            if (theme == SeltarixThemeManager.AppTheme.Light) {
                Resources resources = view.getResources();
                Resources.Theme resourcesTheme = view.getContext().getTheme();
                color = resources.getColor(R.color.itemsShadowColor, resourcesTheme);
            } else {
                Resources resources = view.getResources();
                Resources.Theme resourcesTheme = view.getContext().getTheme();
                color = resources.getColor(R.color.itemsShadowColorDark, resourcesTheme);
            }
            view.setOutlineSpotShadowColor(color);
            view.setOutlineAmbientShadowColor(color);
        }
        return Unit.INSTANCE;
    }

    /**
     * Kind 24: uses the same Surface_Language_List styles and languageList key as kind 13, but
     * casts target to DynamicWidgetLanguageList and applies the style through ViewStyler.
     */
    private final Object applyLanguageListTheme(Object value) {
        SeltarixThemeManager.AppTheme theme = (SeltarixThemeManager.AppTheme) value;
        Checks.checkParameter(theme, "theme");
        // The cast checks the concrete list type, and the result is then held as a plain View
        // because only View methods are called afterwards.
        View view = (DynamicWidgetLanguageList) target;
        StyleKeys styleKey = StyleKeys.languageList;
        int ordinal = theme.ordinal();
        int style;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchMatchedException();
            }
            style = R.style.Surface_Language_List_Dark;
        } else {
            style = R.style.Surface_Language_List_Light;
        }
        ViewStyler.applyStyle(view, style);
        String s = view.toString();
        Checks.checkExpression(s, "toString(...)");
        if (StringSearch.contains(s, "btnEnableIncomingVideo", false)) {
            view.setElevation(0.0F);
        }
        // For example, a raised list given the second theme constant is tinted with
        // itemsShadowColorDark only if StyleKeys.languageList is an ElevationCapable; otherwise
        // its outline colors stay as they were.
        if (view.getElevation() > 0.0F && (Object) styleKey instanceof ElevationCapable) {
            int color;
            if (theme == SeltarixThemeManager.AppTheme.Light) {
                Resources resources = view.getResources();
                Resources.Theme resourcesTheme = view.getContext().getTheme();
                color = resources.getColor(R.color.itemsShadowColor, resourcesTheme);
            } else {
                Resources resources = view.getResources();
                Resources.Theme resourcesTheme = view.getContext().getTheme();
                color = resources.getColor(R.color.itemsShadowColorDark, resourcesTheme);
            }
            view.setOutlineSpotShadowColor(color);
            view.setOutlineAmbientShadowColor(color);
        }
        return Unit.INSTANCE;
    }

    /**
     * Kind 25. Uses the same subtitle styles and style key as kind 23, but the target is a
     * LockableScrollView and the style goes through ViewStyler.applyStyle instead of
     * TextViewStyler.
     */
    private final Object applyOverlayTheme(Object value) {
        // The cast to LockableScrollView is the only step that ties kind 25 to its target type;
        // the style choice, key and shadow steps match kind 23.
        SeltarixThemeManager.AppTheme theme = (SeltarixThemeManager.AppTheme) value;
        Checks.checkParameter(theme, "theme");
        View view = (LockableScrollView) target;
        StyleKeys styleKey = StyleKeys.subtitles;
        int ordinal = theme.ordinal();
        int style;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchMatchedException();
            }
            style = R.style.Widget_StreamSubtitles_Text_Dark;
        } else {
            style = R.style.Widget_StreamSubtitles_Text_Light;
        }
        ViewStyler.applyStyle(view, style);
        String s = view.toString();
        Checks.checkExpression(s, "toString(...)");
        if (StringSearch.contains(s, "btnEnableIncomingVideo", false)) {
            view.setElevation(0.0F);
        }
        // A LockableScrollView raised by its style but whose key fails the ElevationCapable test
        // keeps its existing shadow colors.
        if (view.getElevation() > 0.0F && (Object) styleKey instanceof ElevationCapable) {
            int color;
            if (theme == SeltarixThemeManager.AppTheme.Light) {
                Resources resources = view.getResources();
                Resources.Theme resourcesTheme = view.getContext().getTheme();
                color = resources.getColor(R.color.itemsShadowColor, resourcesTheme);
            } else {
                Resources resources = view.getResources();
                Resources.Theme resourcesTheme = view.getContext().getTheme();
                color = resources.getColor(R.color.itemsShadowColorDark, resourcesTheme);
            }
            view.setOutlineSpotShadowColor(color);
            view.setOutlineAmbientShadowColor(color);
        }
        return Unit.INSTANCE;
    }

    /**
     * Kind 26: styles a SubtitleCommandHolder with the SubtitleCommandHolderBackground styles
     * through ViewStyler, and uses StyleKeys.commandHolder for the shadow test.
     */
    private final Object applyCommandHolderTheme(Object value) {
        SeltarixThemeManager.AppTheme theme = (SeltarixThemeManager.AppTheme) value;
        Checks.checkParameter(theme, "theme");
        View view = (SubtitleCommandHolder) target;
        StyleKeys styleKey = StyleKeys.commandHolder;
        int ordinal = theme.ordinal();
        int style;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchMatchedException();
            }
            style = R.style.Widget_SubtitleCommandHolderBackground_Dark;
        } else {
            style = R.style.Widget_SubtitleCommandHolderBackground_Light;
        }
        ViewStyler.applyStyle(view, style);
        String s = view.toString();
        Checks.checkExpression(s, "toString(...)");
        if (StringSearch.contains(s, "btnEnableIncomingVideo", false)) {
            view.setElevation(0.0F);
        }
        // Tinting needs both a positive elevation and a commandHolder key that is
        // ElevationCapable; otherwise the method returns without changing the outline colors.
        if (view.getElevation() > 0.0F && (Object) styleKey instanceof ElevationCapable) {
            int color;
            if (theme == SeltarixThemeManager.AppTheme.Light) {
                Resources resources = view.getResources();
                Resources.Theme resourcesTheme = view.getContext().getTheme();
                color = resources.getColor(R.color.itemsShadowColor, resourcesTheme);
            } else {
                Resources resources = view.getResources();
                Resources.Theme resourcesTheme = view.getContext().getTheme();
                color = resources.getColor(R.color.itemsShadowColorDark, resourcesTheme);
            }
            view.setOutlineSpotShadowColor(color);
            view.setOutlineAmbientShadowColor(color);
        }
        return Unit.INSTANCE;
    }

    /**
     * Kind 27: styles a WidgetThemableLayout with the SubtitleBackground styles, and uses
     * StyleKeys.subtitleBackground for the shadow test.
     */
    private final Object applyBackgroundTheme(Object value) {
        SeltarixThemeManager.AppTheme theme = (SeltarixThemeManager.AppTheme) value;
        Checks.checkParameter(theme, "theme");
        View view = (WidgetThemableLayout) target;
        StyleKeys subtitleBackground = StyleKeys.subtitleBackground;
        int ordinal = theme.ordinal();
        int style;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchMatchedException();
            }
            style = R.style.Widget_SubtitleBackground_Dark;
        } else {
            style = R.style.Widget_SubtitleBackground_Light;
        }
        // The style is applied before the toString search, so the elevation that is zeroed or
        // tested afterwards is the one the view has after styling.
        ViewStyler.applyStyle(view, style);
        String s = view.toString();
        Checks.checkExpression(s, "toString(...)");
        if (StringSearch.contains(s, "btnEnableIncomingVideo", false)) {
            view.setElevation(0.0F);
        }
        if (view.getElevation() > 0.0F && (Object) subtitleBackground instanceof ElevationCapable) {
            int color;
            if (theme == SeltarixThemeManager.AppTheme.Light) {
                Resources resources = view.getResources();
                Resources.Theme resourcesTheme = view.getContext().getTheme();
                color = resources.getColor(R.color.itemsShadowColor, resourcesTheme);
            } else {
                Resources resources = view.getResources();
                Resources.Theme resourcesTheme = view.getContext().getTheme();
                color = resources.getColor(R.color.itemsShadowColorDark, resourcesTheme);
            }
            view.setOutlineSpotShadowColor(color);
            view.setOutlineAmbientShadowColor(color);
        }
        return Unit.INSTANCE;
    }

    /**
     * Kind 28: styles a WidgetPolls with Surface_Light or Surface_Dark. It picks the style into
     * its own local instead of the shared surfaceStyle that invoke's Surface branches use.
     */
    private final Object applyPollsTheme(Object value) {
        SeltarixThemeManager.AppTheme theme = (SeltarixThemeManager.AppTheme) value;
        Checks.checkParameter(theme, "theme");
        View view = (WidgetPolls) target;
        StyleKeys surface = StyleKeys.surface;
        int ordinal = theme.ordinal();
        int style;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchMatchedException();
            }
            style = R.style.Surface_Dark;
        } else {
            style = R.style.Surface_Light;
        }
        ViewStyler.applyStyle(view, style);
        String s = view.toString();
        Checks.checkExpression(s, "toString(...)");
        if (StringSearch.contains(s, "btnEnableIncomingVideo", false)) {
            view.setElevation(0.0F);
        }
        // Uses the same StyleKeys.surface test as kinds 2, 6, 7 and the default branch, so all of
        // them either tint or skip together depending on that key.
        if (view.getElevation() > 0.0F && (Object) surface instanceof ElevationCapable) {
            int color;
            if (theme == SeltarixThemeManager.AppTheme.Light) {
                Resources resources = view.getResources();
                Resources.Theme resourcesTheme = view.getContext().getTheme();
                color = resources.getColor(R.color.itemsShadowColor, resourcesTheme);
            } else {
                Resources resources = view.getResources();
                Resources.Theme resourcesTheme = view.getContext().getTheme();
                color = resources.getColor(R.color.itemsShadowColorDark, resourcesTheme);
            }
            view.setOutlineSpotShadowColor(color);
            view.setOutlineAmbientShadowColor(color);
        }
        return Unit.INSTANCE;
    }

    /**
     * Every branch expects value to be an AppTheme. The return value is Unit.INSTANCE unless a
     * cast fails or the ordinal matches neither known branch.
     */
    @Override
    public final Object invoke(Object value) {
        int kind = this.kind;
        // Starting value for the round-button kinds 14 to 19. Only ordinal 0 overwrites it, so
        // ordinal 1 keeps Widget_Button_Circle_WithFullscreenState_Dark and ordinal 0 switches to
        // the style without the _Dark suffix.
        int style = R.style.Widget_Button_Circle_WithFullscreenState_Dark;
        // Starting value for kinds 2, 3, 5, 6, 7 and the default branch. Only ordinal 1 overwrites
        // it with Surface_Dark. Both locals are reset on each call, so a dark call never leaves a
        // later light call on the dark style.
        int surfaceStyle = R.style.Surface_Light;
        // Returned by the inline branches; the helper methods for kinds 22 to 28 return
        // Unit.INSTANCE themselves.
        Unit unit = Unit.INSTANCE;
        Object target = this.target;
        switch (kind) {
            // Kind 0: a WidgetPollResultAnswer styled through ViewStyler with the
            // VoteAnswerSurface styles, and StyleKeys.answerSurface gates the shadow tint.
            case 0:
                {
                    SeltarixThemeManager.AppTheme theme = (SeltarixThemeManager.AppTheme) value;
                    Checks.checkParameter(theme, "theme");
                    View view = (WidgetPollResultAnswer) target;
                    StyleKeys answerSurface = StyleKeys.answerSurface;
                    int ordinal = theme.ordinal();
                    int caseStyle;
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            throw new NoWhenBranchMatchedException();
                        }
                        caseStyle = R.style.VoteAnswerSurface_Dark;
                    } else {
                        caseStyle = R.style.VoteAnswerSurface_Light;
                    }
                    ViewStyler.applyStyle(view, caseStyle);
                    String s = view.toString();
                    Checks.checkExpression(s, "toString(...)");
                    if (StringSearch.contains(s, "btnEnableIncomingVideo", false)) {
                        view.setElevation(0.0F);
                    }
                    // As in the helpers, the answerSurface key must be ElevationCapable; a raised
                    // answer whose key is not keeps its current outline colors.
                    if (view.getElevation() > 0.0F && (Object) answerSurface instanceof ElevationCapable) {
                        int color;
                        if (theme == SeltarixThemeManager.AppTheme.Light) {
                            Resources resources = view.getResources();
                            Resources.Theme resourcesTheme = view.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColor, resourcesTheme);
                        } else {
                            Resources resources = view.getResources();
                            Resources.Theme resourcesTheme = view.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColorDark, resourcesTheme);
                        }
                        view.setOutlineSpotShadowColor(color);
                        view.setOutlineAmbientShadowColor(color);
                    }
                    return unit;
                }
            // Kind 1: a MaterialToolbar with Toolbar_Light or Toolbar_Dark through ViewStyler.
            // There is no style key, so a toolbar whose elevation stays above 0 gets its shadow
            // tinted.
            case 1:
                {
                    SeltarixThemeManager.AppTheme theme = (SeltarixThemeManager.AppTheme) value;
                    Checks.checkParameter(theme, "theme");
                    MaterialToolbar toolbar = (MaterialToolbar) target;
                    int ordinal = theme.ordinal();
                    int caseStyle;
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            throw new NoWhenBranchMatchedException();
                        }
                        caseStyle = R.style.Toolbar_Dark;
                    } else {
                        caseStyle = R.style.Toolbar_Light;
                    }
                    ViewStyler.applyStyle(toolbar, caseStyle);
                    String s = toolbar.toString();
                    Checks.checkExpression(s, "toString(...)");
                    if (StringSearch.contains(s, "btnEnableIncomingVideo", false)) {
                        toolbar.setElevation(0.0F);
                    }
                    if (toolbar.getElevation() > 0.0F) {
                        int color;
                        if (theme == SeltarixThemeManager.AppTheme.Light) {
                            Resources resources = toolbar.getResources();
                            Resources.Theme resourcesTheme = toolbar.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColor, resourcesTheme);
                        } else {
                            Resources resources = toolbar.getResources();
                            Resources.Theme resourcesTheme = toolbar.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColorDark, resourcesTheme);
                        }
                        toolbar.setOutlineSpotShadowColor(color);
                        toolbar.setOutlineAmbientShadowColor(color);
                    }
                    return unit;
                }
            // Kind 2: a ConstraintLayout on the shared surfaceStyle, tinted only when
            // StyleKeys.surface is ElevationCapable.
            case 2:
                {
                    SeltarixThemeManager.AppTheme theme = (SeltarixThemeManager.AppTheme) value;
                    Checks.checkParameter(theme, "theme");
                    View view = (ConstraintLayout) target;
                    StyleKeys surface = StyleKeys.surface;
                    int ordinal = theme.ordinal();
                    // Only the dark case writes surfaceStyle and there is no else, so ordinal 0
                    // keeps Surface_Light from the top of invoke.
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            throw new NoWhenBranchMatchedException();
                        }
                        surfaceStyle = R.style.Surface_Dark;
                    }
                    ViewStyler.applyStyle(view, surfaceStyle);
                    String s = view.toString();
                    Checks.checkExpression(s, "toString(...)");
                    if (StringSearch.contains(s, "btnEnableIncomingVideo", false)) {
                        view.setElevation(0.0F);
                    }
                    if (view.getElevation() > 0.0F && (Object) surface instanceof ElevationCapable) {
                        int color;
                        if (theme == SeltarixThemeManager.AppTheme.Light) {
                            Resources resources = view.getResources();
                            Resources.Theme resourcesTheme = view.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColor, resourcesTheme);
                        } else {
                            Resources resources = view.getResources();
                            Resources.Theme resourcesTheme = view.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColorDark, resourcesTheme);
                        }
                        view.setOutlineSpotShadowColor(color);
                        view.setOutlineAmbientShadowColor(color);
                    }
                    return unit;
                }
            // Kind 3: a RadioGroup on the same Surface styles as kind 2, but its shadow condition
            // has no key test, so elevation alone decides.
            case 3:
                {
                    SeltarixThemeManager.AppTheme theme = (SeltarixThemeManager.AppTheme) value;
                    Checks.checkParameter(theme, "theme");
                    View view = (RadioGroup) target;
                    int ordinal = theme.ordinal();
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            throw new NoWhenBranchMatchedException();
                        }
                        surfaceStyle = R.style.Surface_Dark;
                    }
                    ViewStyler.applyStyle(view, surfaceStyle);
                    String s = view.toString();
                    Checks.checkExpression(s, "toString(...)");
                    if (StringSearch.contains(s, "btnEnableIncomingVideo", false)) {
                        view.setElevation(0.0F);
                    }
                    if (view.getElevation() > 0.0F) {
                        int color;
                        if (theme == SeltarixThemeManager.AppTheme.Light) {
                            Resources resources = view.getResources();
                            Resources.Theme resourcesTheme = view.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColor, resourcesTheme);
                        } else {
                            Resources resources = view.getResources();
                            Resources.Theme resourcesTheme = view.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColorDark, resourcesTheme);
                        }
                        view.setOutlineSpotShadowColor(color);
                        view.setOutlineAmbientShadowColor(color);
                    }
                    return unit;
                }
            // Kind 4: a SeltarixCountryCodePicker. The ordinal picks a CountryCodePicker style,
            // but none of the elevation or shadow steps the other kinds use run here.
            case 4:
                {
                    SeltarixThemeManager.AppTheme theme = (SeltarixThemeManager.AppTheme) value;
                    Checks.checkParameter(theme, "theme");
                    int ordinal = theme.ordinal();
                    int caseStyle;
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            throw new NoWhenBranchMatchedException();
                        }
                        caseStyle = R.style.Widget_CountryCodePicker_Dark;
                    } else {
                        caseStyle = R.style.Widget_CountryCodePicker_Light;
                    }
                    // The cast comes after the ordinal check, so an unknown theme throws
                    // NoWhenBranchMatchedException before a wrong target type could raise
                    // ClassCastException.
                    SeltarixCountryCodePicker picker = (SeltarixCountryCodePicker) target;
                    // A new StyleApplierTask is built on every call from 4, the picker and a
                    // PickerStyleSource over the same picker, and the chosen style id is passed to
                    // apply; its result is discarded and unit is returned.
                    new StyleApplierTask(4, picker, new PickerStyleSource(picker)).apply(caseStyle);
                    return unit;
                }
            // Kind 5: an ArcView from the shapeofview library on the shared surfaceStyle, with a
            // shadow tint that depends on elevation alone.
            case 5:
                {
                    SeltarixThemeManager.AppTheme theme = (SeltarixThemeManager.AppTheme) value;
                    Checks.checkParameter(theme, "theme");
                    View view = (ArcView) target;
                    int ordinal = theme.ordinal();
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            throw new NoWhenBranchMatchedException();
                        }
                        surfaceStyle = R.style.Surface_Dark;
                    }
                    ViewStyler.applyStyle(view, surfaceStyle);
                    String s = view.toString();
                    Checks.checkExpression(s, "toString(...)");
                    if (StringSearch.contains(s, "btnEnableIncomingVideo", false)) {
                        view.setElevation(0.0F);
                    }
                    // No key test here, so an ArcView whose style leaves it raised is tinted even
                    // when kinds 2, 6 and 7 skip tinting because their surface key fails.
                    if (view.getElevation() > 0.0F) {
                        int color;
                        if (theme == SeltarixThemeManager.AppTheme.Light) {
                            Resources resources = view.getResources();
                            Resources.Theme resourcesTheme = view.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColor, resourcesTheme);
                        } else {
                            Resources resources = view.getResources();
                            Resources.Theme resourcesTheme = view.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColorDark, resourcesTheme);
                        }
                        view.setOutlineSpotShadowColor(color);
                        view.setOutlineAmbientShadowColor(color);
                    }
                    return unit;
                }
            // Kind 6: a ShapedFrameLayout on the Surface styles, with the StyleKeys.surface test
            // before tinting.
            case 6:
                {
                    SeltarixThemeManager.AppTheme theme = (SeltarixThemeManager.AppTheme) value;
                    Checks.checkParameter(theme, "theme");
                    View view = (ShapedFrameLayout) target;
                    StyleKeys surface = StyleKeys.surface;
                    int ordinal = theme.ordinal();
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            throw new NoWhenBranchMatchedException();
                        }
                        surfaceStyle = R.style.Surface_Dark;
                    }
                    ViewStyler.applyStyle(view, surfaceStyle);
                    String s = view.toString();
                    Checks.checkExpression(s, "toString(...)");
                    if (StringSearch.contains(s, "btnEnableIncomingVideo", false)) {
                        view.setElevation(0.0F);
                    }
                    if (view.getElevation() > 0.0F && (Object) surface instanceof ElevationCapable) {
                        int color;
                        if (theme == SeltarixThemeManager.AppTheme.Light) {
                            Resources resources = view.getResources();
                            Resources.Theme resourcesTheme = view.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColor, resourcesTheme);
                        } else {
                            Resources resources = view.getResources();
                            Resources.Theme resourcesTheme = view.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColorDark, resourcesTheme);
                        }
                        view.setOutlineSpotShadowColor(color);
                        view.setOutlineAmbientShadowColor(color);
                    }
                    return unit;
                }
            // Kind 7: a CoordinatorLayout, handled with the same style choice, key and shadow
            // rules as kind 6; only the target cast differs.
            case 7:
                {
                    SeltarixThemeManager.AppTheme theme = (SeltarixThemeManager.AppTheme) value;
                    Checks.checkParameter(theme, "theme");
                    View view = (CoordinatorLayout) target;
                    StyleKeys surface = StyleKeys.surface;
                    int ordinal = theme.ordinal();
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            throw new NoWhenBranchMatchedException();
                        }
                        surfaceStyle = R.style.Surface_Dark;
                    }
                    ViewStyler.applyStyle(view, surfaceStyle);
                    String s = view.toString();
                    Checks.checkExpression(s, "toString(...)");
                    if (StringSearch.contains(s, "btnEnableIncomingVideo", false)) {
                        view.setElevation(0.0F);
                    }
                    if (view.getElevation() > 0.0F && (Object) surface instanceof ElevationCapable) {
                        int color;
                        if (theme == SeltarixThemeManager.AppTheme.Light) {
                            Resources resources = view.getResources();
                            Resources.Theme resourcesTheme = view.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColor, resourcesTheme);
                        } else {
                            Resources resources = view.getResources();
                            Resources.Theme resourcesTheme = view.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColorDark, resourcesTheme);
                        }
                        view.setOutlineSpotShadowColor(color);
                        view.setOutlineAmbientShadowColor(color);
                    }
                    return unit;
                }
            // Kind 11: a LevelView with the DefaultLevelViewStyle_Input styles, where the light
            // variant has no suffix. Like kind 4 it goes through StyleApplierTask, here with first
            // argument 2, and skips the shadow steps.
            case 11:
                {
                    SeltarixThemeManager.AppTheme theme = (SeltarixThemeManager.AppTheme) value;
                    Checks.checkParameter(theme, "theme");
                    int ordinal = theme.ordinal();
                    int caseStyle;
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            throw new NoWhenBranchMatchedException();
                        }
                        caseStyle = R.style.DefaultLevelViewStyle_Input_Dark;
                    } else {
                        caseStyle = R.style.DefaultLevelViewStyle_Input;
                    }
                    // The view is cast only after the style is chosen, so an unknown ordinal fails
                    // before the target type is checked.
                    LevelView view = (LevelView) target;
                    // The same LevelView is passed as both the second and third argument, where
                    // kind 4 passes a separate PickerStyleSource as the third.
                    new StyleApplierTask(2, view, view).apply(caseStyle);
                    return unit;
                }
            // Kind 12: a ButtonConnection styled through TextViewStyler with Widget_Button_Connect
            // or its _Dark variant, and StyleKeys.connectButton gates the shadow tint.
            case 12:
                {
                    SeltarixThemeManager.AppTheme theme = (SeltarixThemeManager.AppTheme) value;
                    Checks.checkParameter(theme, "theme");
                    ButtonConnection connection = (ButtonConnection) target;
                    StyleKeys connectButton = StyleKeys.connectButton;
                    int ordinal = theme.ordinal();
                    int caseStyle;
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            throw new NoWhenBranchMatchedException();
                        }
                        caseStyle = R.style.Widget_Button_Connect_Dark;
                    } else {
                        caseStyle = R.style.Widget_Button_Connect;
                    }
                    // TextViewStyler is used here, as for kinds 21 to 23, rather than
                    // ImageViewStyler as for the other button kinds 14 to 20.
                    TextViewStyler.applyStyle(connection, caseStyle);
                    String s = connection.toString();
                    Checks.checkExpression(s, "toString(...)");
                    if (StringSearch.contains(s, "btnEnableIncomingVideo", false)) {
                        connection.setElevation(0.0F);
                    }
                    if (connection.getElevation() > 0.0F && (Object) connectButton instanceof ElevationCapable) {
                        int color;
                        if (theme == SeltarixThemeManager.AppTheme.Light) {
                            Resources resources = connection.getResources();
                            Resources.Theme resourcesTheme = connection.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColor, resourcesTheme);
                        } else {
                            Resources resources = connection.getResources();
                            Resources.Theme resourcesTheme = connection.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColorDark, resourcesTheme);
                        }
                        connection.setOutlineSpotShadowColor(color);
                        connection.setOutlineAmbientShadowColor(color);
                    }
                    return unit;
                }
            // Kind 13: a WidgetLanguageList with the same Surface_Language_List styles and
            // languageList key as kind 24; only the target type differs.
            case 13:
                {
                    SeltarixThemeManager.AppTheme theme = (SeltarixThemeManager.AppTheme) value;
                    Checks.checkParameter(theme, "theme");
                    View view = (WidgetLanguageList) target;
                    StyleKeys languageList = StyleKeys.languageList;
                    int ordinal = theme.ordinal();
                    int caseStyle;
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            throw new NoWhenBranchMatchedException();
                        }
                        caseStyle = R.style.Surface_Language_List_Dark;
                    } else {
                        caseStyle = R.style.Surface_Language_List_Light;
                    }
                    ViewStyler.applyStyle(view, caseStyle);
                    String s = view.toString();
                    Checks.checkExpression(s, "toString(...)");
                    if (StringSearch.contains(s, "btnEnableIncomingVideo", false)) {
                        view.setElevation(0.0F);
                    }
                    if (view.getElevation() > 0.0F && (Object) languageList instanceof ElevationCapable) {
                        int color;
                        if (theme == SeltarixThemeManager.AppTheme.Light) {
                            Resources resources = view.getResources();
                            Resources.Theme resourcesTheme = view.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColor, resourcesTheme);
                        } else {
                            Resources resources = view.getResources();
                            Resources.Theme resourcesTheme = view.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColorDark, resourcesTheme);
                        }
                        view.setOutlineSpotShadowColor(color);
                        view.setOutlineAmbientShadowColor(color);
                    }
                    return unit;
                }
            // Kinds 14 to 19 share one pattern: an image button styled through ImageViewStyler
            // with the shared style local, no style key, and a shadow tint that depends on
            // elevation alone. Kind 14 takes a ButtonDisableOutgoingVideo.
            case 14:
                {
                    SeltarixThemeManager.AppTheme theme = (SeltarixThemeManager.AppTheme) value;
                    Checks.checkParameter(theme, "theme");
                    ButtonDisableOutgoingVideo video = (ButtonDisableOutgoingVideo) target;
                    int ordinal = theme.ordinal();
                    // The dark branch writes nothing and relies on the initial Dark value of
                    // style; only ordinal 0 replaces it with the light circle style.
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            throw new NoWhenBranchMatchedException();
                        }
                    } else {
                        style = R.style.Widget_Button_Circle_WithFullscreenState;
                    }
                    ImageViewStyler.applyStyle(video, style);
                    String s = video.toString();
                    Checks.checkExpression(s, "toString(...)");
                    if (StringSearch.contains(s, "btnEnableIncomingVideo", false)) {
                        video.setElevation(0.0F);
                    }
                    // For example, a button left at elevation 2.0 after styling, under the Light
                    // constant, gets itemsShadowColor on both outlines; if its id were
                    // btnEnableIncomingVideo it would have been lowered to 0.0 and skipped.
                    if (video.getElevation() > 0.0F) {
                        int color;
                        if (theme == SeltarixThemeManager.AppTheme.Light) {
                            Resources resources = video.getResources();
                            Resources.Theme resourcesTheme = video.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColor, resourcesTheme);
                        } else {
                            Resources resources = video.getResources();
                            Resources.Theme resourcesTheme = video.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColorDark, resourcesTheme);
                        }
                        video.setOutlineSpotShadowColor(color);
                        video.setOutlineAmbientShadowColor(color);
                    }
                    return unit;
                }
            // Kind 15: a ButtonDisableVideo, with the same shared style, ImageViewStyler call and
            // elevation-only shadow rule as kind 14.
            case 15:
                {
                    SeltarixThemeManager.AppTheme theme = (SeltarixThemeManager.AppTheme) value;
                    Checks.checkParameter(theme, "theme");
                    ButtonDisableVideo video = (ButtonDisableVideo) target;
                    int ordinal = theme.ordinal();
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            throw new NoWhenBranchMatchedException();
                        }
                    } else {
                        style = R.style.Widget_Button_Circle_WithFullscreenState;
                    }
                    ImageViewStyler.applyStyle(video, style);
                    String s = video.toString();
                    Checks.checkExpression(s, "toString(...)");
                    if (StringSearch.contains(s, "btnEnableIncomingVideo", false)) {
                        video.setElevation(0.0F);
                    }
                    if (video.getElevation() > 0.0F) {
                        int color;
                        if (theme == SeltarixThemeManager.AppTheme.Light) {
                            Resources resources = video.getResources();
                            Resources.Theme resourcesTheme = video.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColor, resourcesTheme);
                        } else {
                            Resources resources = video.getResources();
                            Resources.Theme resourcesTheme = video.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColorDark, resourcesTheme);
                        }
                        video.setOutlineSpotShadowColor(color);
                        video.setOutlineAmbientShadowColor(color);
                    }
                    return unit;
                }
            // Kind 16: a ButtonSwitchCamera, handled the same way as kinds 14 and 15.
            case 16:
                {
                    SeltarixThemeManager.AppTheme theme = (SeltarixThemeManager.AppTheme) value;
                    Checks.checkParameter(theme, "theme");
                    ButtonSwitchCamera camera = (ButtonSwitchCamera) target;
                    int ordinal = theme.ordinal();
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            throw new NoWhenBranchMatchedException();
                        }
                    } else {
                        style = R.style.Widget_Button_Circle_WithFullscreenState;
                    }
                    ImageViewStyler.applyStyle(camera, style);
                    String s = camera.toString();
                    Checks.checkExpression(s, "toString(...)");
                    if (StringSearch.contains(s, "btnEnableIncomingVideo", false)) {
                        camera.setElevation(0.0F);
                    }
                    if (camera.getElevation() > 0.0F) {
                        int color;
                        if (theme == SeltarixThemeManager.AppTheme.Light) {
                            Resources resources = camera.getResources();
                            Resources.Theme resourcesTheme = camera.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColor, resourcesTheme);
                        } else {
                            Resources resources = camera.getResources();
                            Resources.Theme resourcesTheme = camera.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColorDark, resourcesTheme);
                        }
                        camera.setOutlineSpotShadowColor(color);
                        camera.setOutlineAmbientShadowColor(color);
                    }
                    return unit;
                }
            // Kind 17: a ButtonSubtitles, again using the shared circle style that only ordinal 0
            // switches to the light variant.
            case 17:
                {
                    SeltarixThemeManager.AppTheme theme = (SeltarixThemeManager.AppTheme) value;
                    Checks.checkParameter(theme, "theme");
                    ButtonSubtitles subtitles = (ButtonSubtitles) target;
                    int ordinal = theme.ordinal();
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            throw new NoWhenBranchMatchedException();
                        }
                    } else {
                        style = R.style.Widget_Button_Circle_WithFullscreenState;
                    }
                    ImageViewStyler.applyStyle(subtitles, style);
                    String s = subtitles.toString();
                    Checks.checkExpression(s, "toString(...)");
                    if (StringSearch.contains(s, "btnEnableIncomingVideo", false)) {
                        subtitles.setElevation(0.0F);
                    }
                    if (subtitles.getElevation() > 0.0F) {
                        int color;
                        if (theme == SeltarixThemeManager.AppTheme.Light) {
                            Resources resources = subtitles.getResources();
                            Resources.Theme resourcesTheme = subtitles.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColor, resourcesTheme);
                        } else {
                            Resources resources = subtitles.getResources();
                            Resources.Theme resourcesTheme = subtitles.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColorDark, resourcesTheme);
                        }
                        subtitles.setOutlineSpotShadowColor(color);
                        subtitles.setOutlineAmbientShadowColor(color);
                    }
                    return unit;
                }
            // Kind 18: a ButtonMute, following the same steps as the other round buttons.
            case 18:
                {
                    SeltarixThemeManager.AppTheme theme = (SeltarixThemeManager.AppTheme) value;
                    Checks.checkParameter(theme, "theme");
                    ButtonMute mute = (ButtonMute) target;
                    int ordinal = theme.ordinal();
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            throw new NoWhenBranchMatchedException();
                        }
                    } else {
                        style = R.style.Widget_Button_Circle_WithFullscreenState;
                    }
                    ImageViewStyler.applyStyle(mute, style);
                    String s = mute.toString();
                    Checks.checkExpression(s, "toString(...)");
                    if (StringSearch.contains(s, "btnEnableIncomingVideo", false)) {
                        mute.setElevation(0.0F);
                    }
                    if (mute.getElevation() > 0.0F) {
                        int color;
                        if (theme == SeltarixThemeManager.AppTheme.Light) {
                            Resources resources = mute.getResources();
                            Resources.Theme resourcesTheme = mute.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColor, resourcesTheme);
                        } else {
                            Resources resources = mute.getResources();
                            Resources.Theme resourcesTheme = mute.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColorDark, resourcesTheme);
                        }
                        mute.setOutlineSpotShadowColor(color);
                        mute.setOutlineAmbientShadowColor(color);
                    }
                    return unit;
                }
            // Kind 19: a ButtonFullscreenMode, the last of the kinds that read the shared style
            // local.
            case 19:
                {
                    SeltarixThemeManager.AppTheme theme = (SeltarixThemeManager.AppTheme) value;
                    Checks.checkParameter(theme, "theme");
                    ButtonFullscreenMode mode = (ButtonFullscreenMode) target;
                    int ordinal = theme.ordinal();
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            throw new NoWhenBranchMatchedException();
                        }
                    } else {
                        style = R.style.Widget_Button_Circle_WithFullscreenState;
                    }
                    ImageViewStyler.applyStyle(mode, style);
                    String s = mode.toString();
                    Checks.checkExpression(s, "toString(...)");
                    if (StringSearch.contains(s, "btnEnableIncomingVideo", false)) {
                        mode.setElevation(0.0F);
                    }
                    if (mode.getElevation() > 0.0F) {
                        int color;
                        if (theme == SeltarixThemeManager.AppTheme.Light) {
                            Resources resources = mode.getResources();
                            Resources.Theme resourcesTheme = mode.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColor, resourcesTheme);
                        } else {
                            Resources resources = mode.getResources();
                            Resources.Theme resourcesTheme = mode.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColorDark, resourcesTheme);
                        }
                        mode.setOutlineSpotShadowColor(color);
                        mode.setOutlineAmbientShadowColor(color);
                    }
                    return unit;
                }
            // Kind 20: a ShapedImageView with the Widget_Button_Circle_Default styles, chosen into
            // its own local. It therefore never uses the WithFullscreenState variants that kinds
            // 14 to 19 share.
            case 20:
                {
                    SeltarixThemeManager.AppTheme theme = (SeltarixThemeManager.AppTheme) value;
                    Checks.checkParameter(theme, "theme");
                    ShapedImageView view = (ShapedImageView) target;
                    int ordinal = theme.ordinal();
                    int caseStyle;
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            throw new NoWhenBranchMatchedException();
                        }
                        caseStyle = R.style.Widget_Button_Circle_Default_Dark;
                    } else {
                        caseStyle = R.style.Widget_Button_Circle_Default;
                    }
                    ImageViewStyler.applyStyle(view, caseStyle);
                    String s = view.toString();
                    Checks.checkExpression(s, "toString(...)");
                    if (StringSearch.contains(s, "btnEnableIncomingVideo", false)) {
                        view.setElevation(0.0F);
                    }
                    if (view.getElevation() > 0.0F) {
                        int color;
                        if (theme == SeltarixThemeManager.AppTheme.Light) {
                            Resources resources = view.getResources();
                            Resources.Theme resourcesTheme = view.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColor, resourcesTheme);
                        } else {
                            Resources resources = view.getResources();
                            Resources.Theme resourcesTheme = view.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColorDark, resourcesTheme);
                        }
                        view.setOutlineSpotShadowColor(color);
                        view.setOutlineAmbientShadowColor(color);
                    }
                    return unit;
                }
            // Kind 21: a TextViewVideoStreamTitle styled through TextViewStyler with the
            // StreamName text styles, with no key test before tinting.
            case 21:
                {
                    SeltarixThemeManager.AppTheme theme = (SeltarixThemeManager.AppTheme) value;
                    Checks.checkParameter(theme, "theme");
                    TextViewVideoStreamTitle title = (TextViewVideoStreamTitle) target;
                    int ordinal = theme.ordinal();
                    int caseStyle;
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            throw new NoWhenBranchMatchedException();
                        }
                        caseStyle = R.style.Widget_StreamName_Text_Dark;
                    } else {
                        caseStyle = R.style.Widget_StreamName_Text_Light;
                    }
                    TextViewStyler.applyStyle(title, caseStyle);
                    String s = title.toString();
                    Checks.checkExpression(s, "toString(...)");
                    if (StringSearch.contains(s, "btnEnableIncomingVideo", false)) {
                        title.setElevation(0.0F);
                    }
                    if (title.getElevation() > 0.0F) {
                        int color;
                        if (theme == SeltarixThemeManager.AppTheme.Light) {
                            Resources resources = title.getResources();
                            Resources.Theme resourcesTheme = title.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColor, resourcesTheme);
                        } else {
                            Resources resources = title.getResources();
                            Resources.Theme resourcesTheme = title.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColorDark, resourcesTheme);
                        }
                        title.setOutlineSpotShadowColor(color);
                        title.setOutlineAmbientShadowColor(color);
                    }
                    return unit;
                }
            // Kinds 22 to 28 are delegated to the private helpers above; each helper returns
            // Unit.INSTANCE itself instead of the local unit.
            case 22:
                return applyStreamMessageTheme(value);
            case 23:
                return applySubtitlesTheme(value);
            case 24:
                return applyLanguageListTheme(value);
            case 25:
                return applyOverlayTheme(value);
            case 26:
                return applyCommandHolderTheme(value);
            case 27:
                return applyBackgroundTheme(value);
            case 28:
                return applyPollsTheme(value);
            // Reached by every kind with no case above, including 8, 9 and 10, negative values and
            // values above 28, so all of these cast target to WidgetSettings.
            default:
                {
                    SeltarixThemeManager.AppTheme theme = (SeltarixThemeManager.AppTheme) value;
                    Checks.checkParameter(theme, "theme");
                    View view = (WidgetSettings) target;
                    StyleKeys surface = StyleKeys.surface;
                    int ordinal = theme.ordinal();
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            throw new NoWhenBranchMatchedException();
                        }
                        // Same fall-through as kind 2: ordinal 1 switches surfaceStyle to
                        // Surface_Dark, and ordinal 0 keeps the Surface_Light value set at the top
                        // of invoke.
                        surfaceStyle = R.style.Surface_Dark;
                    }
                    ViewStyler.applyStyle(view, surfaceStyle);
                    String s = view.toString();
                    Checks.checkExpression(s, "toString(...)");
                    // As in the other branches, the settings view is lowered to 0.0 only when its
                    // string form contains btnEnableIncomingVideo, which in turn rules out the
                    // tint below.
                    if (StringSearch.contains(s, "btnEnableIncomingVideo", false)) {
                        view.setElevation(0.0F);
                    }
                    // A settings view is tinted only while it is raised and StyleKeys.surface is
                    // ElevationCapable, the same rule kinds 2, 6, 7 and 28 follow.
                    if (view.getElevation() > 0.0F && (Object) surface instanceof ElevationCapable) {
                        int color;
                        if (theme == SeltarixThemeManager.AppTheme.Light) {
                            Resources resources = view.getResources();
                            Resources.Theme resourcesTheme = view.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColor, resourcesTheme);
                        } else {
                            Resources resources = view.getResources();
                            Resources.Theme resourcesTheme = view.getContext().getTheme();
                            color = resources.getColor(R.color.itemsShadowColorDark, resourcesTheme);
                        }
                        view.setOutlineSpotShadowColor(color);
                        view.setOutlineAmbientShadowColor(color);
                    }
                    return unit;
                }
        }
    }
}
