/*
 * Builds the app's custom views when a layout names one of them, and styles each for the theme
 * current at that moment. createView tests the name against each supported class in turn. On a
 * match it constructs the view from context and attrs, registers an attach-state listener that
 * carries a theme refresher, picks a light or dark style id from ThemeManager's current theme, and
 * applies it through a styler suited to the view. Every branch but LevelView's then adjusts
 * elevation and outline shadow colors. Style ids come from ThemeColorPair entries in StyleKeys or
 * from fixed R.style ids, and an unmatched name yields null.
 */
package app.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.seltarix.seltarix.R;
import com.lorvotix.seltarix.core.themes.SeltarixThemeManager;
import com.lorvotix.seltarix.core.ui.ShapedImageView;
import com.lorvotix.seltarix.main.roles.captions.view.SubtitleCommandHolder;
import com.lorvotix.seltarix.main.ui.LevelView;
import com.lorvotix.seltarix.main.ui.TextViewVideoStreamTitle;
import com.lorvotix.seltarix.main.ui.TwoStateImageView;
import com.lorvotix.seltarix.main.ui.WidgetStreamMessage;
import com.lorvotix.seltarix.main.ui.buttons.ButtonConnection;
import com.lorvotix.seltarix.main.ui.buttons.ButtonDisableOutgoingVideo;
import com.lorvotix.seltarix.main.ui.buttons.ButtonDisableVideo;
import com.lorvotix.seltarix.main.ui.buttons.ButtonFullscreenMode;
import com.lorvotix.seltarix.main.ui.buttons.ButtonHand;
import com.lorvotix.seltarix.main.ui.buttons.ButtonMic;
import com.lorvotix.seltarix.main.ui.buttons.ButtonMute;
import com.lorvotix.seltarix.main.ui.buttons.ButtonSubtitles;
import com.lorvotix.seltarix.main.ui.buttons.ButtonSwitchCamera;
import com.lorvotix.seltarix.main.ui.languages.DynamicWidgetLanguageList;
import com.lorvotix.seltarix.main.ui.languages.WidgetLanguageList;
import com.lorvotix.seltarix.main.ui.polls.WidgetPolls;
import com.lorvotix.seltarix.main.ui.settings.WidgetSettings;
import com.lorvotix.seltarix.main.ui.views.CompactButtonView;
import com.lorvotix.seltarix.main.ui.views.CompactRMTCButtonView;
import com.lorvotix.seltarix.main.ui.views.LockableScrollView;
import com.lorvotix.seltarix.subtitles.WidgetSubtitles;
import com.lorvotix.seltarix.subtitles.WidgetThemableLayout;

import kotlin.NoWhenBranchMatchedException;

/**
 * The inflater's fallback for the app's custom views: builds each by its class name and themes it.
 * (This method stood in the merged ViewFactory.)
 */
public final class ThemedViewFactory {
    /**
     * Private, so the class is used only through its static createView; it keeps no state, and
     * every value a branch needs comes from StyleKeys, ThemeManager or the view itself.
     */
    private ThemedViewFactory() {
    }

    // Creates the app's custom views by class name and applies the current theme to them.
    public static View createView(String name, Context context, AttributeSet attrs) {
        // Each branch compares name to one fully qualified class name and returns at once. The
        // steps run in one order: attach the listener, pick the style for the current theme, apply
        // it, clear elevation for one id, then tint shadows.
        ThemeColorPair subtitlesStyle = StyleKeys.subtitles;
        // This pair and the next two, like subtitlesStyle just above, are read before any name
        // test because two branches share each of them. They are read even when no name matches
        // and the method returns null.
        ThemeColorPair compactButtonStyle = StyleKeys.compactButton;
        ThemeColorPair settingsStyle = StyleKeys.settings;
        ThemeColorPair languageListStyle = StyleKeys.languageList;
        // Matching uses ButtonConnection.class.getName(), so the test follows the class if it
        // moves to another package. The caller must pass the fully qualified tag, because a short
        // name would match no branch and fall through to null.
        if (Checks.areEqual(name, ButtonConnection.class.getName())) {
            // The third argument 0 is the defStyleAttr, so the constructor looks up no default
            // style attribute in the theme; the look comes from the style applied a few lines
            // below.
            ButtonConnection buttonConnection = new ButtonConnection(context, attrs, 0);
            // connectionStyle is read inside this branch because only ButtonConnection uses it. It
            // supplies both the light and the dark id, and its ElevationCapable test decides
            // whether shadows are tinted.
            ThemeColorPair connectionStyle = StyleKeys.connection;
            // The listener is registered through addOnAttachStateChangeListener, so its callbacks
            // run when the view is attached to or detached from a window, which can be well after
            // createView has returned.
            ThemeApplier refresher = new ThemeApplier(12, buttonConnection);
            // The style is chosen once, from the theme current at creation. The attach listener is
            // added first and receives the refresher.
            buttonConnection.addOnAttachStateChangeListener(new AttachStateListener2(21, refresher));
            // The theme is read once into currentTheme and reused by both the style choice and the
            // shadow color choice, so the two steps agree even if the theme changes while this
            // branch runs.
            SeltarixThemeManager.AppTheme currentTheme = ThemeManager.getCurrentTheme();
            // ordinal() follows the declaration order of AppTheme, so reordering its constants
            // would swap the light and dark styles in every branch of this method.
            int ordinal = currentTheme.ordinal();
            int style;
            // Ordinal 0 picks the light style and 1 the dark one. Any other ordinal throws
            // NoWhenBranchMatchedException, so a new theme constant needs a branch in every block
            // of this method.
            if (ordinal != 0) {
                if (ordinal != 1) {
                    // The throw comes after the view is constructed and its attach listener added,
                    // so createView itself fails and the half-built view is never returned to the
                    // caller.
                    throw new NoWhenBranchMatchedException();
                }
                // Example: with the theme whose ordinal is 1, style becomes
                // connectionStyle.dark(), the darkColor id the pair was built with; ordinal 0
                // gives lightColor instead.
                style = connectionStyle.dark();
            } else {
                style = connectionStyle.light();
            }
            // ButtonConnection and the stream and subtitle text views go through TextViewStyler.
            // The image buttons use ImageViewStyler, and the layouts use
            // ViewStyler.applyStyle.
            TextViewStyler.applyStyle(buttonConnection, style);
            // toString is read after the style has been applied, and its result serves only the id
            // text search on the next lines.
            String string = buttonConnection.toString();
            Checks.checkNotNullExpressionValue(string, "toString(...)");
            // View.toString includes the id's entry name when it can be resolved. So this zeroes
            // elevation for any view whose id text contains btnEnableIncomingVideo. It runs before
            // the elevation test below, so such views also skip the shadow tint.
            if (StringSearch.contains(string, "btnEnableIncomingVideo")) {
                // Styling ran first, so zeroing here overrides any elevation the style just set;
                // running this step before applyStyle would let the style put the elevation back.
                buttonConnection.setElevation(0.0f);
            }
            // Shadows are tinted only while elevation is above zero and the style pair is
            // ElevationCapable. Light uses itemsShadowColor; every other theme uses
            // itemsShadowColorDark. Spot and ambient get the same color.
            if (buttonConnection.getElevation() > 0.0f && connectionStyle instanceof ElevationCapable) {
                int shadowColor;
                if (currentTheme == SeltarixThemeManager.AppTheme.Light) {
                    // The color id is resolved through the view's own resources and the theme of
                    // the context the view was constructed with.
                    shadowColor = ThreadLocalHolder.getColor(buttonConnection.getResources(), R.color.itemsShadowColor, buttonConnection.getContext().getTheme());
                } else {
                    shadowColor = ThreadLocalHolder.getColor(buttonConnection.getResources(), R.color.itemsShadowColorDark, buttonConnection.getContext().getTheme());
                }
                // Spot and ambient take one color, so both parts of the outline shadow follow the
                // theme.
                buttonConnection.setOutlineSpotShadowColor(shadowColor);
                buttonConnection.setOutlineAmbientShadowColor(shadowColor);
            }
            // The concrete ButtonConnection is returned with its style applied and its attach
            // listener registered; the caller needs nothing more from this method.
            return buttonConnection;
        }
        // From here on the branch shape repeats: construct, register the attach listener with a
        // refresher, choose light or dark, apply, check the id text, tint shadows. No branch calls
        // a shared helper, so a change to any common step must be copied into each branch.
        if (Checks.areEqual(name, WidgetLanguageList.class.getName())) {
            // WidgetLanguageList and DynamicWidgetLanguageList both take languageListStyle, so
            // changing that pair restyles both.
            View widgetLanguageList = new WidgetLanguageList(context, attrs);
            // Declared as View because ViewStyler.applyStyle and the elevation and outline calls
            // below accept any View, so no WidgetLanguageList member is needed.
            ThemeApplier refresher = new ThemeApplier(13, widgetLanguageList);
            widgetLanguageList.addOnAttachStateChangeListener(new AttachStateListener2(22, refresher));
            // Each branch reads the theme itself after constructing its view, so a view built
            // while the theme changes is styled for whichever theme is current at that point.
            SeltarixThemeManager.AppTheme currentTheme = ThemeManager.getCurrentTheme();
            int ordinal = currentTheme.ordinal();
            int style;
            if (ordinal != 0) {
                if (ordinal != 1) {
                    throw new NoWhenBranchMatchedException();
                }
                // Example: ordinal 1 selects languageListStyle.dark() and ordinal 0 selects
                // languageListStyle.light(); ViewStyler applies the result below.
                style = languageListStyle.dark();
            } else {
                style = languageListStyle.light();
            }
            ViewStyler.applyStyle(widgetLanguageList, style);
            String string = widgetLanguageList.toString();
            Checks.checkNotNullExpressionValue(string, "toString(...)");
            if (StringSearch.contains(string, "btnEnableIncomingVideo")) {
                widgetLanguageList.setElevation(0.0f);
            }
            // When the pair is not ElevationCapable, any elevation from the style stays, but the
            // view keeps whatever outline shadow colors it already had.
            if (widgetLanguageList.getElevation() > 0.0f && languageListStyle instanceof ElevationCapable) {
                int shadowColor;
                if (currentTheme == SeltarixThemeManager.AppTheme.Light) {
                    shadowColor = ThreadLocalHolder.getColor(widgetLanguageList.getResources(), R.color.itemsShadowColor, widgetLanguageList.getContext().getTheme());
                } else {
                    shadowColor = ThreadLocalHolder.getColor(widgetLanguageList.getResources(), R.color.itemsShadowColorDark, widgetLanguageList.getContext().getTheme());
                }
                widgetLanguageList.setOutlineSpotShadowColor(shadowColor);
                widgetLanguageList.setOutlineAmbientShadowColor(shadowColor);
            }
            return widgetLanguageList;
        }
        // TextWatcherAdapter's kind 6 casts its target to this class and updates its search text,
        // but this branch wires no such watcher; here the list only receives the shared language
        // list style.
        if (Checks.areEqual(name, DynamicWidgetLanguageList.class.getName())) {
            // Built from context and attrs alone. Its refresher kind 24 and listener kind 11
            // differ from WidgetLanguageList's 13 and 22, although both lists use one style pair.
            View dynamicWidgetLanguageList = new DynamicWidgetLanguageList(context, attrs);
            ThemeApplier refresher = new ThemeApplier(24, dynamicWidgetLanguageList);
            // Listener kind 11 appears in most branches of this method. Each refresher kind, by
            // contrast, differs from every other kind passed to the same refresher class here.
            dynamicWidgetLanguageList.addOnAttachStateChangeListener(new AttachStateListener2(11, refresher));
            SeltarixThemeManager.AppTheme currentTheme = ThemeManager.getCurrentTheme();
            int ordinal = currentTheme.ordinal();
            int style;
            if (ordinal != 0) {
                if (ordinal != 1) {
                    throw new NoWhenBranchMatchedException();
                }
                style = languageListStyle.dark();
            } else {
                style = languageListStyle.light();
            }
            ViewStyler.applyStyle(dynamicWidgetLanguageList, style);
            String string = dynamicWidgetLanguageList.toString();
            Checks.checkNotNullExpressionValue(string, "toString(...)");
            if (StringSearch.contains(string, "btnEnableIncomingVideo")) {
                dynamicWidgetLanguageList.setElevation(0.0f);
            }
            if (dynamicWidgetLanguageList.getElevation() > 0.0f && languageListStyle instanceof ElevationCapable) {
                int shadowColor;
                if (currentTheme == SeltarixThemeManager.AppTheme.Light) {
                    shadowColor = ThreadLocalHolder.getColor(dynamicWidgetLanguageList.getResources(), R.color.itemsShadowColor, dynamicWidgetLanguageList.getContext().getTheme());
                } else {
                    shadowColor = ThreadLocalHolder.getColor(dynamicWidgetLanguageList.getResources(), R.color.itemsShadowColorDark, dynamicWidgetLanguageList.getContext().getTheme());
                }
                dynamicWidgetLanguageList.setOutlineSpotShadowColor(shadowColor);
                dynamicWidgetLanguageList.setOutlineAmbientShadowColor(shadowColor);
            }
            return dynamicWidgetLanguageList;
        }
        if (Checks.areEqual(name, WidgetSettings.class.getName())) {
            // settingsStyle is shared with WidgetPolls below.
            View widgetSettings = new WidgetSettings(context, attrs);
            ThemeApplier refresher = new ThemeApplier(29, widgetSettings);
            widgetSettings.addOnAttachStateChangeListener(new AttachStateListener2(11, refresher));
            SeltarixThemeManager.AppTheme currentTheme = ThemeManager.getCurrentTheme();
            int ordinal = currentTheme.ordinal();
            int style;
            if (ordinal != 0) {
                if (ordinal != 1) {
                    throw new NoWhenBranchMatchedException();
                }
                style = settingsStyle.dark();
            } else {
                style = settingsStyle.light();
            }
            ViewStyler.applyStyle(widgetSettings, style);
            String string = widgetSettings.toString();
            Checks.checkNotNullExpressionValue(string, "toString(...)");
            if (StringSearch.contains(string, "btnEnableIncomingVideo")) {
                widgetSettings.setElevation(0.0f);
            }
            // The ElevationCapable test looks at settingsStyle, not at the view, so WidgetSettings
            // and WidgetPolls either both tint their elevated shadows or both keep their current
            // colors.
            if (widgetSettings.getElevation() > 0.0f && settingsStyle instanceof ElevationCapable) {
                int shadowColor;
                if (currentTheme == SeltarixThemeManager.AppTheme.Light) {
                    shadowColor = ThreadLocalHolder.getColor(widgetSettings.getResources(), R.color.itemsShadowColor, widgetSettings.getContext().getTheme());
                } else {
                    shadowColor = ThreadLocalHolder.getColor(widgetSettings.getResources(), R.color.itemsShadowColorDark, widgetSettings.getContext().getTheme());
                }
                widgetSettings.setOutlineSpotShadowColor(shadowColor);
                widgetSettings.setOutlineAmbientShadowColor(shadowColor);
            }
            return widgetSettings;
        }
        // LevelView differs from every other branch: styling goes through StyleApplierTask instead
        // of a styler class, and no id text search or shadow step runs, so its elevation and
        // outline colors stay as attrs and the style left them.
        if (Checks.areEqual(name, LevelView.class.getName())) {
            // defStyleAttr 0 means no theme default style is looked up, so for a LevelView other
            // than inputLevelView, attrs are the only source of styling.
            View levelView = new LevelView(context, attrs, 0);
            // The id is already known here because the View constructor reads android:id from
            // attrs. Only the view with id inputLevelView gets a listener and a style. Every other
            // LevelView is returned without either.
            if (levelView.getId() == R.id.inputLevelView) {
                ThemeApplier refresher = new ThemeApplier(11, levelView);
                levelView.addOnAttachStateChangeListener(new AttachStateListener2(20, refresher));
                // Only the ordinal is read here, because no shadow step needs the theme constant
                // in this branch.
                int ordinal = ThemeManager.getCurrentTheme().ordinal();
                int style;
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        throw new NoWhenBranchMatchedException();
                    }
                    // Fixed style ids replace a StyleKeys pair here, so the input level look for
                    // each theme is changed by editing these two R.style resources.
                    style = R.style.DefaultLevelViewStyle_Input_Dark;
                } else {
                    // Example: ordinal 0 applies DefaultLevelViewStyle_Input and ordinal 1 its
                    // _Dark variant; any other ordinal throws before StyleApplierTask runs.
                    style = R.style.DefaultLevelViewStyle_Input;
                }
                // The same view goes in as both of StyleApplierTask's view arguments, with kind 2,
                // and apply(style) applies the id chosen above.
                new StyleApplierTask(2, levelView, levelView).apply(style);
            }
            return levelView;
        }
        // From here through ButtonHand the refresher is ButtonThemeRefresher, with kinds 0 to 4 in
        // branch order, where the earlier branches used ThemeApplier.
        if (Checks.areEqual(name, CompactButtonView.class.getName())) {
            // CompactButtonView and CompactRMTCButtonView both take compactButtonStyle.
            View compactButtonView = new CompactButtonView(context, attrs);
            // ButtonThemeRefresher takes its kind first and the view second, the same order
            // ThemeApplier uses.
            ButtonThemeRefresher refresher = new ButtonThemeRefresher(0, compactButtonView);
            compactButtonView.addOnAttachStateChangeListener(new AttachStateListener2(11, refresher));
            // The theme constant is kept as well as its ordinal because the shadow step below
            // compares it with Light.
            SeltarixThemeManager.AppTheme currentTheme = ThemeManager.getCurrentTheme();
            int ordinal = currentTheme.ordinal();
            int style;
            if (ordinal != 0) {
                if (ordinal != 1) {
                    throw new NoWhenBranchMatchedException();
                }
                // Example: the dark theme gives compactButtonStyle.dark(), and
                // CompactRMTCButtonView further down resolves to the same id.
                style = compactButtonStyle.dark();
            } else {
                style = compactButtonStyle.light();
            }
            // CompactButtonView goes through ViewStyler, the styler the layouts use, not through
            // ImageViewStyler or TextViewStyler.
            ViewStyler.applyStyle(compactButtonView, style);
            String string = compactButtonView.toString();
            Checks.checkNotNullExpressionValue(string, "toString(...)");
            if (StringSearch.contains(string, "btnEnableIncomingVideo")) {
                compactButtonView.setElevation(0.0f);
            }
            // Example: light theme, style leaves elevation at 2f, pair ElevationCapable: spot and
            // ambient both become itemsShadowColor. With elevation 0f, or a pair that is not
            // ElevationCapable, this block is skipped.
            if (compactButtonView.getElevation() > 0.0f && compactButtonStyle instanceof ElevationCapable) {
                int shadowColor;
                if (currentTheme == SeltarixThemeManager.AppTheme.Light) {
                    shadowColor = ThreadLocalHolder.getColor(compactButtonView.getResources(), R.color.itemsShadowColor, compactButtonView.getContext().getTheme());
                } else {
                    shadowColor = ThreadLocalHolder.getColor(compactButtonView.getResources(), R.color.itemsShadowColorDark, compactButtonView.getContext().getTheme());
                }
                compactButtonView.setOutlineSpotShadowColor(shadowColor);
                compactButtonView.setOutlineAmbientShadowColor(shadowColor);
            }
            return compactButtonView;
        }
        // Mirrors the compact button branch above step for step; only the constructed class and
        // refresher kind 1 differ, so the two branches must be edited together.
        if (Checks.areEqual(name, CompactRMTCButtonView.class.getName())) {
            View compactRMTCButtonView = new CompactRMTCButtonView(context, attrs);
            ButtonThemeRefresher refresher = new ButtonThemeRefresher(1, compactRMTCButtonView);
            compactRMTCButtonView.addOnAttachStateChangeListener(new AttachStateListener2(11, refresher));
            SeltarixThemeManager.AppTheme currentTheme = ThemeManager.getCurrentTheme();
            int ordinal = currentTheme.ordinal();
            int style;
            if (ordinal != 0) {
                if (ordinal != 1) {
                    throw new NoWhenBranchMatchedException();
                }
                style = compactButtonStyle.dark();
            } else {
                style = compactButtonStyle.light();
            }
            ViewStyler.applyStyle(compactRMTCButtonView, style);
            String string = compactRMTCButtonView.toString();
            Checks.checkNotNullExpressionValue(string, "toString(...)");
            if (StringSearch.contains(string, "btnEnableIncomingVideo")) {
                compactRMTCButtonView.setElevation(0.0f);
            }
            if (compactRMTCButtonView.getElevation() > 0.0f && compactButtonStyle instanceof ElevationCapable) {
                int shadowColor;
                if (currentTheme == SeltarixThemeManager.AppTheme.Light) {
                    shadowColor = ThreadLocalHolder.getColor(compactRMTCButtonView.getResources(), R.color.itemsShadowColor, compactRMTCButtonView.getContext().getTheme());
                } else {
                    shadowColor = ThreadLocalHolder.getColor(compactRMTCButtonView.getResources(), R.color.itemsShadowColorDark, compactRMTCButtonView.getContext().getTheme());
                }
                compactRMTCButtonView.setOutlineSpotShadowColor(shadowColor);
                compactRMTCButtonView.setOutlineAmbientShadowColor(shadowColor);
            }
            return compactRMTCButtonView;
        }
        // TwoStateImageView is built with defStyleAttr 0 and is the first branch styled through
        // ImageViewStyler; every branch after it up to ShapedImageView uses ImageViewStyler too.
        if (Checks.areEqual(name, TwoStateImageView.class.getName())) {
            TwoStateImageView twoStateImageView = new TwoStateImageView(context, attrs, 0);
            // twoStateStyle is read inside this branch because no other view in this method uses
            // it.
            ThemeColorPair twoStateStyle = StyleKeys.twoState;
            ButtonThemeRefresher refresher = new ButtonThemeRefresher(2, twoStateImageView);
            twoStateImageView.addOnAttachStateChangeListener(new AttachStateListener2(11, refresher));
            SeltarixThemeManager.AppTheme currentTheme = ThemeManager.getCurrentTheme();
            int ordinal = currentTheme.ordinal();
            int style;
            if (ordinal != 0) {
                if (ordinal != 1) {
                    throw new NoWhenBranchMatchedException();
                }
                style = twoStateStyle.dark();
            } else {
                style = twoStateStyle.light();
            }
            // ImageViewStyler receives twoStateStyle's id for the current theme, for example
            // twoStateStyle.light() when the ordinal is 0.
            ImageViewStyler.applyStyle(twoStateImageView, style);
            String string = twoStateImageView.toString();
            Checks.checkNotNullExpressionValue(string, "toString(...)");
            if (StringSearch.contains(string, "btnEnableIncomingVideo")) {
                twoStateImageView.setElevation(0.0f);
            }
            // Tinting here still requires twoStateStyle to be ElevationCapable, while every branch
            // after this one up to WidgetSubtitles tests elevation alone.
            if (twoStateImageView.getElevation() > 0.0f && twoStateStyle instanceof ElevationCapable) {
                int shadowColor;
                if (currentTheme == SeltarixThemeManager.AppTheme.Light) {
                    shadowColor = ThreadLocalHolder.getColor(twoStateImageView.getResources(), R.color.itemsShadowColor, twoStateImageView.getContext().getTheme());
                } else {
                    shadowColor = ThreadLocalHolder.getColor(twoStateImageView.getResources(), R.color.itemsShadowColorDark, twoStateImageView.getContext().getTheme());
                }
                twoStateImageView.setOutlineSpotShadowColor(shadowColor);
                twoStateImageView.setOutlineAmbientShadowColor(shadowColor);
            }
            return twoStateImageView;
        }
        if (Checks.areEqual(name, ButtonMic.class.getName())) {
            // ButtonMic is built from context and attrs alone; its look comes from one of the two
            // fixed ids chosen below.
            ButtonMic buttonMic = new ButtonMic(context, attrs);
            ButtonThemeRefresher refresher = new ButtonThemeRefresher(3, buttonMic);
            buttonMic.addOnAttachStateChangeListener(new AttachStateListener2(11, refresher));
            SeltarixThemeManager.AppTheme currentTheme = ThemeManager.getCurrentTheme();
            int ordinal = currentTheme.ordinal();
            int style;
            if (ordinal != 0) {
                if (ordinal != 1) {
                    throw new NoWhenBranchMatchedException();
                }
                // Example: theme ordinal 1 applies Widget_Button_Mic_Dark through ImageViewStyler,
                // and ordinal 0 applies Widget_Button_Mic.
                style = R.style.Widget_Button_Mic_Dark;
            } else {
                style = R.style.Widget_Button_Mic;
            }
            ImageViewStyler.applyStyle(buttonMic, style);
            String string = buttonMic.toString();
            Checks.checkNotNullExpressionValue(string, "toString(...)");
            if (StringSearch.contains(string, "btnEnableIncomingVideo")) {
                buttonMic.setElevation(0.0f);
            }
            // The mic and hand buttons take fixed style ids rather than a pair. Their shadow step
            // has no ElevationCapable test, so elevation alone decides it.
            if (buttonMic.getElevation() > 0.0f) {
                int shadowColor;
                if (currentTheme == SeltarixThemeManager.AppTheme.Light) {
                    shadowColor = ThreadLocalHolder.getColor(buttonMic.getResources(), R.color.itemsShadowColor, buttonMic.getContext().getTheme());
                } else {
                    shadowColor = ThreadLocalHolder.getColor(buttonMic.getResources(), R.color.itemsShadowColorDark, buttonMic.getContext().getTheme());
                }
                buttonMic.setOutlineSpotShadowColor(shadowColor);
                buttonMic.setOutlineAmbientShadowColor(shadowColor);
            }
            return buttonMic;
        }
        if (Checks.areEqual(name, ButtonHand.class.getName())) {
            // ButtonHand repeats the ButtonMic branch step for step; only its style ids and
            // refresher kind 4 differ.
            ButtonHand buttonHand = new ButtonHand(context, attrs);
            ButtonThemeRefresher refresher = new ButtonThemeRefresher(4, buttonHand);
            buttonHand.addOnAttachStateChangeListener(new AttachStateListener2(11, refresher));
            SeltarixThemeManager.AppTheme currentTheme = ThemeManager.getCurrentTheme();
            int ordinal = currentTheme.ordinal();
            int style;
            if (ordinal != 0) {
                if (ordinal != 1) {
                    throw new NoWhenBranchMatchedException();
                }
                // Example: ordinal 1 gives Widget_Button_Hand_Dark, and ordinal 0 gives
                // Widget_Button_Hand.
                style = R.style.Widget_Button_Hand_Dark;
            } else {
                style = R.style.Widget_Button_Hand;
            }
            ImageViewStyler.applyStyle(buttonHand, style);
            String string = buttonHand.toString();
            Checks.checkNotNullExpressionValue(string, "toString(...)");
            if (StringSearch.contains(string, "btnEnableIncomingVideo")) {
                buttonHand.setElevation(0.0f);
            }
            if (buttonHand.getElevation() > 0.0f) {
                int shadowColor;
                if (currentTheme == SeltarixThemeManager.AppTheme.Light) {
                    shadowColor = ThreadLocalHolder.getColor(buttonHand.getResources(), R.color.itemsShadowColor, buttonHand.getContext().getTheme());
                } else {
                    shadowColor = ThreadLocalHolder.getColor(buttonHand.getResources(), R.color.itemsShadowColorDark, buttonHand.getContext().getTheme());
                }
                buttonHand.setOutlineSpotShadowColor(shadowColor);
                buttonHand.setOutlineAmbientShadowColor(shadowColor);
            }
            return buttonHand;
        }
        // From here through ButtonFullscreenMode the refresher is ThemeApplier, with kinds 14 to
        // 19, and the listener kinds run 23 to 28; both rise by one per branch in order.
        boolean matchesOutgoingVideo = Checks.areEqual(name, ButtonDisableOutgoingVideo.class.getName());
        // circleStyle starts as the light variant and is overwritten only on a dark branch. Every
        // branch returns, so the overwrite never reaches a later view. The outgoing-video, video,
        // camera, subtitles, mute and fullscreen buttons all use it.
        int circleStyle = R.style.Widget_Button_Circle_WithFullscreenState;
        if (matchesOutgoingVideo) {
            ButtonDisableOutgoingVideo buttonDisableOutgoingVideo = new ButtonDisableOutgoingVideo(context, attrs);
            ThemeApplier refresher = new ThemeApplier(14, buttonDisableOutgoingVideo);
            buttonDisableOutgoingVideo.addOnAttachStateChangeListener(new AttachStateListener2(23, refresher));
            SeltarixThemeManager.AppTheme currentTheme = ThemeManager.getCurrentTheme();
            int ordinal = currentTheme.ordinal();
            // Only a non-zero ordinal rewrites circleStyle; ordinal 0 keeps the light id it was
            // declared with, which is why there is no else branch.
            if (ordinal != 0) {
                if (ordinal != 1) {
                    throw new NoWhenBranchMatchedException();
                }
                circleStyle = R.style.Widget_Button_Circle_WithFullscreenState_Dark;
            }
            // Example: the light theme applies Widget_Button_Circle_WithFullscreenState, and the
            // dark theme applies Widget_Button_Circle_WithFullscreenState_Dark.
            ImageViewStyler.applyStyle(buttonDisableOutgoingVideo, circleStyle);
            String string = buttonDisableOutgoingVideo.toString();
            Checks.checkNotNullExpressionValue(string, "toString(...)");
            if (StringSearch.contains(string, "btnEnableIncomingVideo")) {
                buttonDisableOutgoingVideo.setElevation(0.0f);
            }
            // These circle buttons have no ElevationCapable test, like the mic and hand buttons,
            // so any positive elevation left after styling gets the theme's shadow color.
            if (buttonDisableOutgoingVideo.getElevation() > 0.0f) {
                int shadowColor;
                if (currentTheme == SeltarixThemeManager.AppTheme.Light) {
                    shadowColor = ThreadLocalHolder.getColor(buttonDisableOutgoingVideo.getResources(), R.color.itemsShadowColor, buttonDisableOutgoingVideo.getContext().getTheme());
                } else {
                    shadowColor = ThreadLocalHolder.getColor(buttonDisableOutgoingVideo.getResources(), R.color.itemsShadowColorDark, buttonDisableOutgoingVideo.getContext().getTheme());
                }
                buttonDisableOutgoingVideo.setOutlineSpotShadowColor(shadowColor);
                buttonDisableOutgoingVideo.setOutlineAmbientShadowColor(shadowColor);
            }
            return buttonDisableOutgoingVideo;
        }
        // ButtonDisableVideo and the four branches after it repeat the outgoing video branch
        // exactly, circle style included; only the class and the two kind numbers change.
        if (Checks.areEqual(name, ButtonDisableVideo.class.getName())) {
            ButtonDisableVideo buttonDisableVideo = new ButtonDisableVideo(context, attrs);
            ThemeApplier refresher = new ThemeApplier(15, buttonDisableVideo);
            buttonDisableVideo.addOnAttachStateChangeListener(new AttachStateListener2(24, refresher));
            SeltarixThemeManager.AppTheme currentTheme = ThemeManager.getCurrentTheme();
            int ordinal = currentTheme.ordinal();
            if (ordinal != 0) {
                if (ordinal != 1) {
                    throw new NoWhenBranchMatchedException();
                }
                circleStyle = R.style.Widget_Button_Circle_WithFullscreenState_Dark;
            }
            ImageViewStyler.applyStyle(buttonDisableVideo, circleStyle);
            String string = buttonDisableVideo.toString();
            Checks.checkNotNullExpressionValue(string, "toString(...)");
            if (StringSearch.contains(string, "btnEnableIncomingVideo")) {
                buttonDisableVideo.setElevation(0.0f);
            }
            if (buttonDisableVideo.getElevation() > 0.0f) {
                int shadowColor;
                if (currentTheme == SeltarixThemeManager.AppTheme.Light) {
                    shadowColor = ThreadLocalHolder.getColor(buttonDisableVideo.getResources(), R.color.itemsShadowColor, buttonDisableVideo.getContext().getTheme());
                } else {
                    shadowColor = ThreadLocalHolder.getColor(buttonDisableVideo.getResources(), R.color.itemsShadowColorDark, buttonDisableVideo.getContext().getTheme());
                }
                buttonDisableVideo.setOutlineSpotShadowColor(shadowColor);
                buttonDisableVideo.setOutlineAmbientShadowColor(shadowColor);
            }
            return buttonDisableVideo;
        }
        if (Checks.areEqual(name, ButtonSwitchCamera.class.getName())) {
            ButtonSwitchCamera buttonSwitchCamera = new ButtonSwitchCamera(context, attrs);
            ThemeApplier refresher = new ThemeApplier(16, buttonSwitchCamera);
            buttonSwitchCamera.addOnAttachStateChangeListener(new AttachStateListener2(25, refresher));
            SeltarixThemeManager.AppTheme currentTheme = ThemeManager.getCurrentTheme();
            int ordinal = currentTheme.ordinal();
            if (ordinal != 0) {
                if (ordinal != 1) {
                    throw new NoWhenBranchMatchedException();
                }
                circleStyle = R.style.Widget_Button_Circle_WithFullscreenState_Dark;
            }
            ImageViewStyler.applyStyle(buttonSwitchCamera, circleStyle);
            String string = buttonSwitchCamera.toString();
            Checks.checkNotNullExpressionValue(string, "toString(...)");
            // The search goes by id text, not by class: a ButtonSwitchCamera whose id entry name
            // contained btnEnableIncomingVideo would lose its elevation here as well.
            if (StringSearch.contains(string, "btnEnableIncomingVideo")) {
                buttonSwitchCamera.setElevation(0.0f);
            }
            if (buttonSwitchCamera.getElevation() > 0.0f) {
                int shadowColor;
                if (currentTheme == SeltarixThemeManager.AppTheme.Light) {
                    shadowColor = ThreadLocalHolder.getColor(buttonSwitchCamera.getResources(), R.color.itemsShadowColor, buttonSwitchCamera.getContext().getTheme());
                } else {
                    shadowColor = ThreadLocalHolder.getColor(buttonSwitchCamera.getResources(), R.color.itemsShadowColorDark, buttonSwitchCamera.getContext().getTheme());
                }
                buttonSwitchCamera.setOutlineSpotShadowColor(shadowColor);
                buttonSwitchCamera.setOutlineAmbientShadowColor(shadowColor);
            }
            return buttonSwitchCamera;
        }
        if (Checks.areEqual(name, ButtonSubtitles.class.getName())) {
            // ButtonSubtitles receives the same circle style id as the other circle buttons in
            // each theme.
            ButtonSubtitles buttonSubtitles = new ButtonSubtitles(context, attrs);
            ThemeApplier refresher = new ThemeApplier(17, buttonSubtitles);
            buttonSubtitles.addOnAttachStateChangeListener(new AttachStateListener2(26, refresher));
            SeltarixThemeManager.AppTheme currentTheme = ThemeManager.getCurrentTheme();
            int ordinal = currentTheme.ordinal();
            if (ordinal != 0) {
                if (ordinal != 1) {
                    throw new NoWhenBranchMatchedException();
                }
                circleStyle = R.style.Widget_Button_Circle_WithFullscreenState_Dark;
            }
            ImageViewStyler.applyStyle(buttonSubtitles, circleStyle);
            String string = buttonSubtitles.toString();
            Checks.checkNotNullExpressionValue(string, "toString(...)");
            if (StringSearch.contains(string, "btnEnableIncomingVideo")) {
                buttonSubtitles.setElevation(0.0f);
            }
            if (buttonSubtitles.getElevation() > 0.0f) {
                int shadowColor;
                if (currentTheme == SeltarixThemeManager.AppTheme.Light) {
                    shadowColor = ThreadLocalHolder.getColor(buttonSubtitles.getResources(), R.color.itemsShadowColor, buttonSubtitles.getContext().getTheme());
                } else {
                    shadowColor = ThreadLocalHolder.getColor(buttonSubtitles.getResources(), R.color.itemsShadowColorDark, buttonSubtitles.getContext().getTheme());
                }
                buttonSubtitles.setOutlineSpotShadowColor(shadowColor);
                buttonSubtitles.setOutlineAmbientShadowColor(shadowColor);
            }
            return buttonSubtitles;
        }
        if (Checks.areEqual(name, ButtonMute.class.getName())) {
            ButtonMute buttonMute = new ButtonMute(context, attrs);
            ThemeApplier refresher = new ThemeApplier(18, buttonMute);
            buttonMute.addOnAttachStateChangeListener(new AttachStateListener2(27, refresher));
            SeltarixThemeManager.AppTheme currentTheme = ThemeManager.getCurrentTheme();
            int ordinal = currentTheme.ordinal();
            if (ordinal != 0) {
                if (ordinal != 1) {
                    throw new NoWhenBranchMatchedException();
                }
                circleStyle = R.style.Widget_Button_Circle_WithFullscreenState_Dark;
            }
            ImageViewStyler.applyStyle(buttonMute, circleStyle);
            String string = buttonMute.toString();
            Checks.checkNotNullExpressionValue(string, "toString(...)");
            if (StringSearch.contains(string, "btnEnableIncomingVideo")) {
                buttonMute.setElevation(0.0f);
            }
            // Example: dark theme (ordinal 1), elevation 4f after styling, id text without
            // btnEnableIncomingVideo. circleStyle becomes the _Dark id, elevation stays 4f, and
            // because the theme is not Light, both outline colors become itemsShadowColorDark.
            if (buttonMute.getElevation() > 0.0f) {
                int shadowColor;
                if (currentTheme == SeltarixThemeManager.AppTheme.Light) {
                    shadowColor = ThreadLocalHolder.getColor(buttonMute.getResources(), R.color.itemsShadowColor, buttonMute.getContext().getTheme());
                } else {
                    shadowColor = ThreadLocalHolder.getColor(buttonMute.getResources(), R.color.itemsShadowColorDark, buttonMute.getContext().getTheme());
                }
                buttonMute.setOutlineSpotShadowColor(shadowColor);
                buttonMute.setOutlineAmbientShadowColor(shadowColor);
            }
            return buttonMute;
        }
        if (Checks.areEqual(name, ButtonFullscreenMode.class.getName())) {
            // Last of the circle buttons built from circleStyle; ShapedImageView next uses fixed
            // Circle_Default ids instead.
            ButtonFullscreenMode buttonFullscreenMode = new ButtonFullscreenMode(context, attrs);
            ThemeApplier refresher = new ThemeApplier(19, buttonFullscreenMode);
            buttonFullscreenMode.addOnAttachStateChangeListener(new AttachStateListener2(28, refresher));
            SeltarixThemeManager.AppTheme currentTheme = ThemeManager.getCurrentTheme();
            int ordinal = currentTheme.ordinal();
            if (ordinal != 0) {
                if (ordinal != 1) {
                    throw new NoWhenBranchMatchedException();
                }
                circleStyle = R.style.Widget_Button_Circle_WithFullscreenState_Dark;
            }
            ImageViewStyler.applyStyle(buttonFullscreenMode, circleStyle);
            String string = buttonFullscreenMode.toString();
            Checks.checkNotNullExpressionValue(string, "toString(...)");
            if (StringSearch.contains(string, "btnEnableIncomingVideo")) {
                buttonFullscreenMode.setElevation(0.0f);
            }
            if (buttonFullscreenMode.getElevation() > 0.0f) {
                int shadowColor;
                if (currentTheme == SeltarixThemeManager.AppTheme.Light) {
                    shadowColor = ThreadLocalHolder.getColor(buttonFullscreenMode.getResources(), R.color.itemsShadowColor, buttonFullscreenMode.getContext().getTheme());
                } else {
                    shadowColor = ThreadLocalHolder.getColor(buttonFullscreenMode.getResources(), R.color.itemsShadowColorDark, buttonFullscreenMode.getContext().getTheme());
                }
                buttonFullscreenMode.setOutlineSpotShadowColor(shadowColor);
                buttonFullscreenMode.setOutlineAmbientShadowColor(shadowColor);
            }
            return buttonFullscreenMode;
        }
        if (Checks.areEqual(name, ShapedImageView.class.getName())) {
            // ShapedImageView takes ThemeApplier kind 20 and listener kind 29, one step past the
            // rising pairs of the circle buttons above.
            ShapedImageView shapedImageView = new ShapedImageView(context, attrs);
            ThemeApplier refresher = new ThemeApplier(20, shapedImageView);
            shapedImageView.addOnAttachStateChangeListener(new AttachStateListener2(29, refresher));
            SeltarixThemeManager.AppTheme currentTheme = ThemeManager.getCurrentTheme();
            int ordinal = currentTheme.ordinal();
            int style;
            if (ordinal != 0) {
                if (ordinal != 1) {
                    throw new NoWhenBranchMatchedException();
                }
                // Circle_Default ids are chosen directly, not through circleStyle, so this view
                // never takes the WithFullscreenState style.
                style = R.style.Widget_Button_Circle_Default_Dark;
            } else {
                style = R.style.Widget_Button_Circle_Default;
            }
            ImageViewStyler.applyStyle(shapedImageView, style);
            String string = shapedImageView.toString();
            Checks.checkNotNullExpressionValue(string, "toString(...)");
            if (StringSearch.contains(string, "btnEnableIncomingVideo")) {
                shapedImageView.setElevation(0.0f);
            }
            // There is no pair here, so any elevation the Circle_Default style leaves is tinted.
            if (shapedImageView.getElevation() > 0.0f) {
                int shadowColor;
                if (currentTheme == SeltarixThemeManager.AppTheme.Light) {
                    shadowColor = ThreadLocalHolder.getColor(shapedImageView.getResources(), R.color.itemsShadowColor, shapedImageView.getContext().getTheme());
                } else {
                    shadowColor = ThreadLocalHolder.getColor(shapedImageView.getResources(), R.color.itemsShadowColorDark, shapedImageView.getContext().getTheme());
                }
                shapedImageView.setOutlineSpotShadowColor(shadowColor);
                shapedImageView.setOutlineAmbientShadowColor(shadowColor);
            }
            return shapedImageView;
        }
        // The stream title and the stream message below are both built with defStyleAttr 0 and
        // styled through TextViewStyler from fixed _Light and _Dark ids rather than a StyleKeys
        // pair.
        if (Checks.areEqual(name, TextViewVideoStreamTitle.class.getName())) {
            TextViewVideoStreamTitle textViewVideoStreamTitle = new TextViewVideoStreamTitle(context, attrs, 0);
            // ThemeApplier kinds from here to WidgetPolls run from 21 to 28 and skip 24, which
            // DynamicWidgetLanguageList already takes.
            ThemeApplier refresher = new ThemeApplier(21, textViewVideoStreamTitle);
            textViewVideoStreamTitle.addOnAttachStateChangeListener(new AttachStateListener2(11, refresher));
            SeltarixThemeManager.AppTheme currentTheme = ThemeManager.getCurrentTheme();
            int ordinal = currentTheme.ordinal();
            int style;
            if (ordinal != 0) {
                if (ordinal != 1) {
                    throw new NoWhenBranchMatchedException();
                }
                // Example: theme ordinal 1 gives Widget_StreamName_Text_Dark, and ordinal 0 gives
                // Widget_StreamName_Text_Light.
                style = R.style.Widget_StreamName_Text_Dark;
            } else {
                style = R.style.Widget_StreamName_Text_Light;
            }
            TextViewStyler.applyStyle(textViewVideoStreamTitle, style);
            String string = textViewVideoStreamTitle.toString();
            Checks.checkNotNullExpressionValue(string, "toString(...)");
            if (StringSearch.contains(string, "btnEnableIncomingVideo")) {
                textViewVideoStreamTitle.setElevation(0.0f);
            }
            // With no style pair in this branch, a positive elevation after styling is all it
            // takes for the title to get tinted shadows.
            if (textViewVideoStreamTitle.getElevation() > 0.0f) {
                int shadowColor;
                if (currentTheme == SeltarixThemeManager.AppTheme.Light) {
                    shadowColor = ThreadLocalHolder.getColor(textViewVideoStreamTitle.getResources(), R.color.itemsShadowColor, textViewVideoStreamTitle.getContext().getTheme());
                } else {
                    shadowColor = ThreadLocalHolder.getColor(textViewVideoStreamTitle.getResources(), R.color.itemsShadowColorDark, textViewVideoStreamTitle.getContext().getTheme());
                }
                textViewVideoStreamTitle.setOutlineSpotShadowColor(shadowColor);
                textViewVideoStreamTitle.setOutlineAmbientShadowColor(shadowColor);
            }
            return textViewVideoStreamTitle;
        }
        if (Checks.areEqual(name, WidgetStreamMessage.class.getName())) {
            WidgetStreamMessage widgetStreamMessage = new WidgetStreamMessage(context, attrs, 0);
            // WidgetStreamMessage takes ThemeApplier kind 22, one more than the title's 21,
            // together with the common listener kind 11.
            ThemeApplier refresher = new ThemeApplier(22, widgetStreamMessage);
            widgetStreamMessage.addOnAttachStateChangeListener(new AttachStateListener2(11, refresher));
            SeltarixThemeManager.AppTheme currentTheme = ThemeManager.getCurrentTheme();
            int ordinal = currentTheme.ordinal();
            int style;
            if (ordinal != 0) {
                if (ordinal != 1) {
                    throw new NoWhenBranchMatchedException();
                }
                style = R.style.Widget_StreamMessage_Text_Dark;
            } else {
                // Example: ordinal 0 gives Widget_StreamMessage_Text_Light and ordinal 1 its _Dark
                // id, both applied through TextViewStyler.
                style = R.style.Widget_StreamMessage_Text_Light;
            }
            TextViewStyler.applyStyle(widgetStreamMessage, style);
            String string = widgetStreamMessage.toString();
            Checks.checkNotNullExpressionValue(string, "toString(...)");
            if (StringSearch.contains(string, "btnEnableIncomingVideo")) {
                widgetStreamMessage.setElevation(0.0f);
            }
            if (widgetStreamMessage.getElevation() > 0.0f) {
                int shadowColor;
                if (currentTheme == SeltarixThemeManager.AppTheme.Light) {
                    shadowColor = ThreadLocalHolder.getColor(widgetStreamMessage.getResources(), R.color.itemsShadowColor, widgetStreamMessage.getContext().getTheme());
                } else {
                    shadowColor = ThreadLocalHolder.getColor(widgetStreamMessage.getResources(), R.color.itemsShadowColorDark, widgetStreamMessage.getContext().getTheme());
                }
                widgetStreamMessage.setOutlineSpotShadowColor(shadowColor);
                widgetStreamMessage.setOutlineAmbientShadowColor(shadowColor);
            }
            return widgetStreamMessage;
        }
        if (Checks.areEqual(name, WidgetSubtitles.class.getName())) {
            // subtitlesStyle is shared with LockableScrollView below.
            WidgetSubtitles widgetSubtitles = new WidgetSubtitles(context, attrs);
            // WidgetSubtitles uses the subtitlesStyle local taken at the top of the method rather
            // than reading StyleKeys again.
            ThemeApplier refresher = new ThemeApplier(23, widgetSubtitles);
            widgetSubtitles.addOnAttachStateChangeListener(new AttachStateListener2(11, refresher));
            SeltarixThemeManager.AppTheme currentTheme = ThemeManager.getCurrentTheme();
            int ordinal = currentTheme.ordinal();
            int style;
            if (ordinal != 0) {
                if (ordinal != 1) {
                    throw new NoWhenBranchMatchedException();
                }
                style = subtitlesStyle.dark();
            } else {
                style = subtitlesStyle.light();
            }
            // TextViewStyler receives subtitlesStyle's id here, while LockableScrollView applies
            // the same pair's ids through ViewStyler, so one style resource is applied by two
            // different stylers.
            TextViewStyler.applyStyle(widgetSubtitles, style);
            String string = widgetSubtitles.toString();
            Checks.checkNotNullExpressionValue(string, "toString(...)");
            if (StringSearch.contains(string, "btnEnableIncomingVideo")) {
                widgetSubtitles.setElevation(0.0f);
            }
            if (widgetSubtitles.getElevation() > 0.0f && subtitlesStyle instanceof ElevationCapable) {
                int shadowColor;
                if (currentTheme == SeltarixThemeManager.AppTheme.Light) {
                    shadowColor = ThreadLocalHolder.getColor(widgetSubtitles.getResources(), R.color.itemsShadowColor, widgetSubtitles.getContext().getTheme());
                } else {
                    shadowColor = ThreadLocalHolder.getColor(widgetSubtitles.getResources(), R.color.itemsShadowColorDark, widgetSubtitles.getContext().getTheme());
                }
                widgetSubtitles.setOutlineSpotShadowColor(shadowColor);
                widgetSubtitles.setOutlineAmbientShadowColor(shadowColor);
            }
            return widgetSubtitles;
        }
        if (Checks.areEqual(name, LockableScrollView.class.getName())) {
            // Declared as View, since ViewStyler and the elevation and outline calls need nothing
            // specific to LockableScrollView.
            View speakerStatusView = new LockableScrollView(context, attrs);
            ThemeApplier refresher = new ThemeApplier(25, speakerStatusView);
            speakerStatusView.addOnAttachStateChangeListener(new AttachStateListener2(11, refresher));
            SeltarixThemeManager.AppTheme currentTheme = ThemeManager.getCurrentTheme();
            int ordinal = currentTheme.ordinal();
            int style;
            if (ordinal != 0) {
                if (ordinal != 1) {
                    throw new NoWhenBranchMatchedException();
                }
                style = subtitlesStyle.dark();
            } else {
                style = subtitlesStyle.light();
            }
            ViewStyler.applyStyle(speakerStatusView, style);
            String string = speakerStatusView.toString();
            Checks.checkNotNullExpressionValue(string, "toString(...)");
            if (StringSearch.contains(string, "btnEnableIncomingVideo")) {
                speakerStatusView.setElevation(0.0f);
            }
            // This scroll view is tinted only when subtitlesStyle is ElevationCapable, the same
            // test that decides for WidgetSubtitles.
            if (speakerStatusView.getElevation() > 0.0f && subtitlesStyle instanceof ElevationCapable) {
                int shadowColor;
                if (currentTheme == SeltarixThemeManager.AppTheme.Light) {
                    shadowColor = ThreadLocalHolder.getColor(speakerStatusView.getResources(), R.color.itemsShadowColor, speakerStatusView.getContext().getTheme());
                } else {
                    shadowColor = ThreadLocalHolder.getColor(speakerStatusView.getResources(), R.color.itemsShadowColorDark, speakerStatusView.getContext().getTheme());
                }
                speakerStatusView.setOutlineSpotShadowColor(shadowColor);
                speakerStatusView.setOutlineAmbientShadowColor(shadowColor);
            }
            return speakerStatusView;
        }
        if (Checks.areEqual(name, SubtitleCommandHolder.class.getName())) {
            // Built with defStyleAttr 0; commandHolderStyle is read inside the branch because only
            // this view uses it.
            View subtitleCommandHolder = new SubtitleCommandHolder(context, attrs, 0);
            ThemeColorPair commandHolderStyle = StyleKeys.commandHolder;
            ThemeApplier refresher = new ThemeApplier(26, subtitleCommandHolder);
            subtitleCommandHolder.addOnAttachStateChangeListener(new AttachStateListener2(11, refresher));
            SeltarixThemeManager.AppTheme currentTheme = ThemeManager.getCurrentTheme();
            int ordinal = currentTheme.ordinal();
            int style;
            if (ordinal != 0) {
                if (ordinal != 1) {
                    throw new NoWhenBranchMatchedException();
                }
                // Example: ordinal 1 gives commandHolderStyle.dark(), and ordinal 0 gives
                // commandHolderStyle.light().
                style = commandHolderStyle.dark();
            } else {
                style = commandHolderStyle.light();
            }
            ViewStyler.applyStyle(subtitleCommandHolder, style);
            String string = subtitleCommandHolder.toString();
            Checks.checkNotNullExpressionValue(string, "toString(...)");
            if (StringSearch.contains(string, "btnEnableIncomingVideo")) {
                subtitleCommandHolder.setElevation(0.0f);
            }
            if (subtitleCommandHolder.getElevation() > 0.0f && commandHolderStyle instanceof ElevationCapable) {
                int shadowColor;
                if (currentTheme == SeltarixThemeManager.AppTheme.Light) {
                    shadowColor = ThreadLocalHolder.getColor(subtitleCommandHolder.getResources(), R.color.itemsShadowColor, subtitleCommandHolder.getContext().getTheme());
                } else {
                    shadowColor = ThreadLocalHolder.getColor(subtitleCommandHolder.getResources(), R.color.itemsShadowColorDark, subtitleCommandHolder.getContext().getTheme());
                }
                subtitleCommandHolder.setOutlineSpotShadowColor(shadowColor);
                subtitleCommandHolder.setOutlineAmbientShadowColor(shadowColor);
            }
            return subtitleCommandHolder;
        }
        if (Checks.areEqual(name, WidgetThemableLayout.class.getName())) {
            View widgetThemableLayout = new WidgetThemableLayout(context, attrs, 0);
            // themableLayoutStyle is used only here, so its ElevationCapable test decides shadow
            // tinting for this layout alone.
            ThemeColorPair themableLayoutStyle = StyleKeys.themableLayout;
            ThemeApplier refresher = new ThemeApplier(27, widgetThemableLayout);
            widgetThemableLayout.addOnAttachStateChangeListener(new AttachStateListener2(11, refresher));
            SeltarixThemeManager.AppTheme currentTheme = ThemeManager.getCurrentTheme();
            int ordinal = currentTheme.ordinal();
            int style;
            if (ordinal != 0) {
                if (ordinal != 1) {
                    throw new NoWhenBranchMatchedException();
                }
                style = themableLayoutStyle.dark();
            } else {
                style = themableLayoutStyle.light();
            }
            // ViewStyler applies the layout's id; apart from its pair and refresher kind 27, this
            // branch matches the command holder's branch.
            ViewStyler.applyStyle(widgetThemableLayout, style);
            String string = widgetThemableLayout.toString();
            Checks.checkNotNullExpressionValue(string, "toString(...)");
            if (StringSearch.contains(string, "btnEnableIncomingVideo")) {
                widgetThemableLayout.setElevation(0.0f);
            }
            if (widgetThemableLayout.getElevation() > 0.0f && themableLayoutStyle instanceof ElevationCapable) {
                int shadowColor;
                if (currentTheme == SeltarixThemeManager.AppTheme.Light) {
                    shadowColor = ThreadLocalHolder.getColor(widgetThemableLayout.getResources(), R.color.itemsShadowColor, widgetThemableLayout.getContext().getTheme());
                } else {
                    shadowColor = ThreadLocalHolder.getColor(widgetThemableLayout.getResources(), R.color.itemsShadowColorDark, widgetThemableLayout.getContext().getTheme());
                }
                widgetThemableLayout.setOutlineSpotShadowColor(shadowColor);
                widgetThemableLayout.setOutlineAmbientShadowColor(shadowColor);
            }
            return widgetThemableLayout;
        }
        if (Checks.areEqual(name, WidgetPolls.class.getName())) {
            View widgetPolls = new WidgetPolls(context, attrs);
            ThemeApplier refresher = new ThemeApplier(28, widgetPolls);
            widgetPolls.addOnAttachStateChangeListener(new AttachStateListener2(11, refresher));
            SeltarixThemeManager.AppTheme currentTheme = ThemeManager.getCurrentTheme();
            int ordinal = currentTheme.ordinal();
            int style;
            if (ordinal != 0) {
                if (ordinal != 1) {
                    throw new NoWhenBranchMatchedException();
                }
                // Example: in the dark theme WidgetPolls and WidgetSettings both resolve
                // settingsStyle.dark(), so giving polls a different look needs a pair of its own.
                style = settingsStyle.dark();
            } else {
                style = settingsStyle.light();
            }
            ViewStyler.applyStyle(widgetPolls, style);
            String string = widgetPolls.toString();
            Checks.checkNotNullExpressionValue(string, "toString(...)");
            if (StringSearch.contains(string, "btnEnableIncomingVideo")) {
                widgetPolls.setElevation(0.0f);
            }
            if (widgetPolls.getElevation() > 0.0f && settingsStyle instanceof ElevationCapable) {
                int shadowColor;
                if (currentTheme == SeltarixThemeManager.AppTheme.Light) {
                    shadowColor = ThreadLocalHolder.getColor(widgetPolls.getResources(), R.color.itemsShadowColor, widgetPolls.getContext().getTheme());
                } else {
                    shadowColor = ThreadLocalHolder.getColor(widgetPolls.getResources(), R.color.itemsShadowColorDark, widgetPolls.getContext().getTheme());
                }
                widgetPolls.setOutlineSpotShadowColor(shadowColor);
                widgetPolls.setOutlineAmbientShadowColor(shadowColor);
            }
            return widgetPolls;
        }
        if (Checks.areEqual(name, RadioButton.class.getName())) {
            // Only the exact name android.widget.RadioButton matches here. A MaterialRadioButton
            // is built in its place, so callers receive the Material subclass.
            MaterialRadioButton materialRadioButton = new MaterialRadioButton(context, attrs);
            // radioStyle is read inside the branch because no other view in this method uses it.
            ThemeColorPair radioStyle = StyleKeys.radio;
            // RadioButtonThemeApplier takes the view first and the kind second, the reverse of
            // ThemeApplier and ButtonThemeRefresher.
            RadioButtonThemeApplier radioButtonThemeApplier = new RadioButtonThemeApplier(materialRadioButton, 2);
            materialRadioButton.addOnAttachStateChangeListener(new AttachStateListener2(11, radioButtonThemeApplier));
            SeltarixThemeManager.AppTheme currentTheme = ThemeManager.getCurrentTheme();
            int ordinal = currentTheme.ordinal();
            int style;
            if (ordinal != 0) {
                if (ordinal != 1) {
                    throw new NoWhenBranchMatchedException();
                }
                style = radioStyle.dark();
            } else {
                style = radioStyle.light();
            }
            // BaseOption.applyStyle is used by this branch alone, in place of the stylers the
            // other branches choose from.
            BaseOption.applyStyle(materialRadioButton, style);
            String string = materialRadioButton.toString();
            Checks.checkNotNullExpressionValue(string, "toString(...)");
            if (StringSearch.contains(string, "btnEnableIncomingVideo")) {
                materialRadioButton.setElevation(0.0f);
            }
            // Tinting depends on radioStyle being ElevationCapable, so a radio button that the
            // style elevates keeps its current outline colors unless the pair is ElevationCapable.
            if (materialRadioButton.getElevation() > 0.0f && radioStyle instanceof ElevationCapable) {
                int shadowColor;
                if (currentTheme == SeltarixThemeManager.AppTheme.Light) {
                    shadowColor = ThreadLocalHolder.getColor(materialRadioButton.getResources(), R.color.itemsShadowColor, materialRadioButton.getContext().getTheme());
                } else {
                    shadowColor = ThreadLocalHolder.getColor(materialRadioButton.getResources(), R.color.itemsShadowColorDark, materialRadioButton.getContext().getTheme());
                }
                materialRadioButton.setOutlineSpotShadowColor(shadowColor);
                materialRadioButton.setOutlineAmbientShadowColor(shadowColor);
            }
            // MaterialRadioButton is a RadioButton subclass, so code that casts the inflated view
            // to RadioButton keeps working.
            return materialRadioButton;
        }
        // Names are compared whole, so a subclass or an unlisted view falls through to null.
        return null;
    }
}
