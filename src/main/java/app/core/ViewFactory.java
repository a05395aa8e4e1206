package app.core;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;

import androidx.datastore.core.CorruptionException;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.seltarix.seltarix.R;
import com.lorvotix.seltarix.core.themes.SeltarixThemeManager$AppTheme;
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
import com.lorvotix.seltarix.subtitles.WidgetSubtitles;
import com.lorvotix.seltarix.subtitles.WidgetThemableLayout;

import java.io.File;
import java.nio.file.Path;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;

import okio.ByteString;

/**
 * One class serves several single-method interfaces. type is set once per instance, and only
 * requireNonNull and toString read it.
 */
public final class ViewFactory implements ErrorHandler, DurationProvider, BarcodeEncoder, ClockSource, TimeSourceProvider, ErrorReporter, StackTraceTrimmer, ElapsedListener, NullChecker, ScrollListener {
    public final int type;

    public ViewFactory(int i) {
        this.type = i;
    }

    public ViewFactory(Context context, ComponentConfig config) {
        // type is always 15 here, whatever context and config hold. Initialization.ensure then
        // runs before each new Registration, twice in that order.
        this.type = 15;
        Initialization.ensure();
        new Registration();
        Initialization.ensure();
        new Registration();
    }

    public ViewFactory(Host host) {
        // type is always 4, whatever host holds.
        this.type = 4;
    }

    public static final boolean isNotClassFile(FsPath fsPath) {
        FsPath root = FsPathFactory.root;
        ByteString bytes = fsPath.bytes;
        // primarySeparator is tried first. altSeparator is searched only when k reports -1 for it.
        int index = ByteString.k(bytes, SpeakerEventHandler.primarySeparator);
        if (index == -1) {
            index = ByteString.k(fsPath.bytes, SpeakerEventHandler.altSeparator);
        }
        // When neither separator is found, a path with a volume root and d() of 2 is swapped for
        // o_2. Any other path keeps its bytes for the test.
        if (index != -1) {
            bytes = ByteString.p(bytes, index + 1, 0, 2);
        } else if (fsPath.volumeRoot() != null && bytes.d() == 2) {
            bytes = ByteString.o_2;
        }
        // The result is negated, so it is true for every path whose chosen text does not end in
        // .class.
        return !StringOps.endsWith(bytes.r(), ".class", true);
    }

    public static final void removeStateEntry(TrieBuffer key) {
        kotlinx.coroutines.flow.h stateFlow = androidx.compose.runtime.j.x;
        kotlinx.coroutines.flow.h flow;
        StateValue value;
        StateSnapshot snapshot;
        // Unlinks the key from the ordered map and retries until the state update succeeds.
        do {
            // Every pass rereads x, so a retry starts from the newest state. The loop ends in two
            // ways. If the key has no entry, snapshot stays the same object as value and nothing
            // is written. Otherwise it ends once h accepts the rebuilt snapshot.
            flow = androidx.compose.runtime.j.x;
            value = (StateValue) flow.getValue();
            snapshot = (StateSnapshot) value;
            ImmutableHashMap map = snapshot.map;
            // links holds this key's previous and next keys in the chain. ChainEnd stands in for a
            // missing neighbour at either end.
            ValueUpdater links = (ValueUpdater) map.get(key);
            if (links != null) {
                Object previous = links.previous;
                Object next = links.next;
                HashNode root = map.root;
                // A null key hashes as 0. If remove hands back the same root, the map object is
                // kept. A null root becomes the shared EMPTY map. Any other new root gives a map
                // whose size is one less.
                HashNode newRoot = root.remove(key != null ? key.hashCode() : 0, 0, key);
                if (root != newRoot) {
                    if (newRoot == null) {
                        map = ImmutableHashMap.EMPTY;
                    } else {
                        map = new ImmutableHashMap(newRoot, map.size - 1);
                    }
                }
                ChainEnd end = ChainEnd.INSTANCE;
                // The previous neighbour must still be in the map, and checkNotNull fails if the
                // chain and the map disagree. Its own previous link is kept and its next link now
                // skips to the removed key's next.
                if (previous != end) {
                    Object entry = map.get(previous);
                    Checks.checkNotNull(entry);
                    ValueUpdater neighbour = (ValueUpdater) entry;
                    map = map.put(previous, new ValueUpdater(neighbour.previous, next));
                }
                // In the same way, the next neighbour keeps its own next link and now points back
                // to the removed key's previous.
                if (next != end) {
                    Object entry = map.get(next);
                    Checks.checkNotNull(entry);
                    ValueUpdater neighbour = (ValueUpdater) entry;
                    map = map.put(next, new ValueUpdater(previous, neighbour.next));
                }
                // With no previous entry the removed key was first, so next takes its place. With
                // no next entry it was last, so previous becomes last. Example: for chain A-B-C,
                // removing A gives first B and last C. Removing C gives first A and last B.
                // Removing the only key leaves ChainEnd as both first and last.
                Object first = previous != end ? snapshot.first : next;
                if (next != end) {
                    previous = snapshot.last;
                }
                snapshot = new StateSnapshot(first, previous, map);
            }
        } while (value != snapshot && !flow.h(value, snapshot));
    }

    // Reads the 15-bit slot at the given index.
    public static final int extractBits(int i, long j) {
        int bits = BitLayout.bits;
        // Slot i spans bits 15*i through 15*i+14. Example: i = 2 shifts by 30 and keeps bits 30 to
        // 44. Slots 0 to 3 are whole; i = 4 reaches only bits 60 to 63. Java takes a long shift
        // count modulo 64, so i = 5 shifts by 75 mod 64 = 11.
        return (int) (j >> i * 15) & 0x7fff;
    }

    public static FsPath parsePath(String str) {
        // A null str fails here before any buffer work. The text is written as UTF-8 and passed to
        // toPath with false. fromFile and fromNioPath both go through this method.
        Checks.checkNotNullParameter(str, "<this>");
        ByteString primarySeparator = SpeakerEventHandler.primarySeparator;
        Utf8Buffer buffer = new Utf8Buffer();
        buffer.writeUtf8(str);
        return SpeakerEventHandler.toPath(buffer, false);
    }

    public static FsPath fromFile(File source) {
        String separator = FsPath.separator;
        // File.toString gives the path as the File was built, so a relative File stays relative.
        String file = source.toString();
        Checks.checkNotNullExpressionValue(file, "toString(...)");
        return parsePath(file);
    }

    public static FsPath fromNioPath(Path path) {
        String separator = FsPath.separator;
        Checks.checkNotNullParameter(path, "<this>");
        return parsePath(path.toString());
    }

    // Creates the app's custom views by class name and applies the current theme to them.
    public static View createView(String name, Context context, AttributeSet attrs) {
        // Each branch compares name to one fully qualified class name and returns at once. The
        // steps run in one order: attach the listener, pick the style for the current theme, apply
        // it, clear elevation for one id, then tint shadows.
        ThemeColorPair subtitlesStyle = StyleKeys.subtitles;
        ThemeColorPair compactButtonStyle = StyleKeys.compactButton;
        ThemeColorPair settingsStyle = StyleKeys.settings;
        ThemeColorPair languageListStyle = StyleKeys.languageList;
        if (Checks.areEqual(name, ButtonConnection.class.getName())) {
            ButtonConnection buttonConnection = new ButtonConnection(context, attrs, 0);
            ThemeColorPair connectionStyle = StyleKeys.connection;
            ThemeRefresher refresher = new ThemeRefresher(12, buttonConnection);
            // The style is chosen once, from the theme current at creation. The attach listener is
            // added first and receives the refresher.
            buttonConnection.addOnAttachStateChangeListener(new AttachStateCallback(21, refresher));
            SeltarixThemeManager$AppTheme currentTheme = ThemeManager.getCurrentTheme();
            int ordinal = currentTheme.ordinal();
            int style;
            // Ordinal 0 picks the light style and 1 the dark one. Any other ordinal throws
            // NoWhenBranchMatchedException, so a new theme constant needs a branch in every block
            // of this method.
            if (ordinal != 0) {
                if (ordinal != 1) {
                    throw new NoWhenBranchMatchedException();
                }
                style = connectionStyle.dark();
            } else {
                style = connectionStyle.light();
            }
            // ButtonConnection and the stream and subtitle text views go through TextViewStyler.
            // The image buttons use ImageViewStyler, and the layouts use
            // CommonUtils.applyViewValue.
            TextViewStyler.applyStyle(buttonConnection, style);
            String string = buttonConnection.toString();
            Checks.checkNotNullExpressionValue(string, "toString(...)");
            // View.toString includes the id's entry name when it can be resolved. So this zeroes
            // elevation for any view whose id text contains btnEnableIncomingVideo. It runs before
            // the elevation test below, so such views also skip the shadow tint.
            if (StringSearch.contains(string, "btnEnableIncomingVideo")) {
                buttonConnection.setElevation(0.0f);
            }
            // Shadows are tinted only while elevation is above zero and the style pair is
            // ElevationCapable. Light uses itemsShadowColor; every other theme uses
            // itemsShadowColorDark. Spot and ambient get the same color.
            if (buttonConnection.getElevation() > 0.0f && connectionStyle instanceof ElevationCapable) {
                int shadowColor;
                if (currentTheme == SeltarixThemeManager$AppTheme.Light) {
                    shadowColor = ThreadLocalHolder.getColor(buttonConnection.getResources(), R.color.itemsShadowColor, buttonConnection.getContext().getTheme());
                } else {
                    shadowColor = ThreadLocalHolder.getColor(buttonConnection.getResources(), R.color.itemsShadowColorDark, buttonConnection.getContext().getTheme());
                }
                buttonConnection.setOutlineSpotShadowColor(shadowColor);
                buttonConnection.setOutlineAmbientShadowColor(shadowColor);
            }
            return buttonConnection;
        }
        if (Checks.areEqual(name, WidgetLanguageList.class.getName())) {
            // WidgetLanguageList and DynamicWidgetLanguageList both take languageListStyle, so
            // changing that pair restyles both.
            View widgetLanguageList = new WidgetLanguageList(context, attrs);
            ThemeRefresher refresher = new ThemeRefresher(13, widgetLanguageList);
            widgetLanguageList.addOnAttachStateChangeListener(new AttachStateCallback(22, refresher));
            SeltarixThemeManager$AppTheme currentTheme = ThemeManager.getCurrentTheme();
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
            CommonUtils.applyViewValue(widgetLanguageList, style);
            String string = widgetLanguageList.toString();
            Checks.checkNotNullExpressionValue(string, "toString(...)");
            if (StringSearch.contains(string, "btnEnableIncomingVideo")) {
                widgetLanguageList.setElevation(0.0f);
            }
            if (widgetLanguageList.getElevation() > 0.0f && languageListStyle instanceof ElevationCapable) {
                int shadowColor;
                if (currentTheme == SeltarixThemeManager$AppTheme.Light) {
                    shadowColor = ThreadLocalHolder.getColor(widgetLanguageList.getResources(), R.color.itemsShadowColor, widgetLanguageList.getContext().getTheme());
                } else {
                    shadowColor = ThreadLocalHolder.getColor(widgetLanguageList.getResources(), R.color.itemsShadowColorDark, widgetLanguageList.getContext().getTheme());
                }
                widgetLanguageList.setOutlineSpotShadowColor(shadowColor);
                widgetLanguageList.setOutlineAmbientShadowColor(shadowColor);
            }
            return widgetLanguageList;
        }
        if (Checks.areEqual(name, DynamicWidgetLanguageList.class.getName())) {
            View dynamicWidgetLanguageList = new DynamicWidgetLanguageList(context, attrs);
            ThemeRefresher refresher = new ThemeRefresher(24, dynamicWidgetLanguageList);
            dynamicWidgetLanguageList.addOnAttachStateChangeListener(new AttachStateListener(3, refresher));
            SeltarixThemeManager$AppTheme currentTheme = ThemeManager.getCurrentTheme();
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
            CommonUtils.applyViewValue(dynamicWidgetLanguageList, style);
            String string = dynamicWidgetLanguageList.toString();
            Checks.checkNotNullExpressionValue(string, "toString(...)");
            if (StringSearch.contains(string, "btnEnableIncomingVideo")) {
                dynamicWidgetLanguageList.setElevation(0.0f);
            }
            if (dynamicWidgetLanguageList.getElevation() > 0.0f && languageListStyle instanceof ElevationCapable) {
                int shadowColor;
                if (currentTheme == SeltarixThemeManager$AppTheme.Light) {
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
            ThemeRefresher refresher = new ThemeRefresher(29, widgetSettings);
            widgetSettings.addOnAttachStateChangeListener(new AttachStateListener(9, refresher));
            SeltarixThemeManager$AppTheme currentTheme = ThemeManager.getCurrentTheme();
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
            CommonUtils.applyViewValue(widgetSettings, style);
            String string = widgetSettings.toString();
            Checks.checkNotNullExpressionValue(string, "toString(...)");
            if (StringSearch.contains(string, "btnEnableIncomingVideo")) {
                widgetSettings.setElevation(0.0f);
            }
            if (widgetSettings.getElevation() > 0.0f && settingsStyle instanceof ElevationCapable) {
                int shadowColor;
                if (currentTheme == SeltarixThemeManager$AppTheme.Light) {
                    shadowColor = ThreadLocalHolder.getColor(widgetSettings.getResources(), R.color.itemsShadowColor, widgetSettings.getContext().getTheme());
                } else {
                    shadowColor = ThreadLocalHolder.getColor(widgetSettings.getResources(), R.color.itemsShadowColorDark, widgetSettings.getContext().getTheme());
                }
                widgetSettings.setOutlineSpotShadowColor(shadowColor);
                widgetSettings.setOutlineAmbientShadowColor(shadowColor);
            }
            return widgetSettings;
        }
        if (Checks.areEqual(name, LevelView.class.getName())) {
            View levelView = new LevelView(context, attrs, 0);
            // The id is already known here because the View constructor reads android:id from
            // attrs. Only the view with id inputLevelView gets a listener and a style. Every other
            // LevelView is returned without either.
            if (levelView.getId() == R.id.inputLevelView) {
                ThemeRefresher refresher = new ThemeRefresher(11, levelView);
                levelView.addOnAttachStateChangeListener(new AttachStateCallback(20, refresher));
                int ordinal = ThemeManager.getCurrentTheme().ordinal();
                int style;
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        throw new NoWhenBranchMatchedException();
                    }
                    style = R.style.DefaultLevelViewStyle_Input_Dark;
                } else {
                    style = R.style.DefaultLevelViewStyle_Input;
                }
                new StyleApplier(2, levelView, levelView).apply(style);
            }
            return levelView;
        }
        if (Checks.areEqual(name, CompactButtonView.class.getName())) {
            // CompactButtonView and CompactRMTCButtonView both take compactButtonStyle.
            View compactButtonView = new CompactButtonView(context, attrs);
            ButtonThemeRefresher refresher = new ButtonThemeRefresher(0, compactButtonView);
            compactButtonView.addOnAttachStateChangeListener(new AttachStateListener(10, refresher));
            SeltarixThemeManager$AppTheme currentTheme = ThemeManager.getCurrentTheme();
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
            CommonUtils.applyViewValue(compactButtonView, style);
            String string = compactButtonView.toString();
            Checks.checkNotNullExpressionValue(string, "toString(...)");
            if (StringSearch.contains(string, "btnEnableIncomingVideo")) {
                compactButtonView.setElevation(0.0f);
            }
            if (compactButtonView.getElevation() > 0.0f && compactButtonStyle instanceof ElevationCapable) {
                int shadowColor;
                if (currentTheme == SeltarixThemeManager$AppTheme.Light) {
                    shadowColor = ThreadLocalHolder.getColor(compactButtonView.getResources(), R.color.itemsShadowColor, compactButtonView.getContext().getTheme());
                } else {
                    shadowColor = ThreadLocalHolder.getColor(compactButtonView.getResources(), R.color.itemsShadowColorDark, compactButtonView.getContext().getTheme());
                }
                compactButtonView.setOutlineSpotShadowColor(shadowColor);
                compactButtonView.setOutlineAmbientShadowColor(shadowColor);
            }
            return compactButtonView;
        }
        if (Checks.areEqual(name, CompactRMTCButtonView.class.getName())) {
            View compactRMTCButtonView = new CompactRMTCButtonView(context, attrs);
            ButtonThemeRefresher refresher = new ButtonThemeRefresher(1, compactRMTCButtonView);
            compactRMTCButtonView.addOnAttachStateChangeListener(new AttachStateListener(11, refresher));
            SeltarixThemeManager$AppTheme currentTheme = ThemeManager.getCurrentTheme();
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
            CommonUtils.applyViewValue(compactRMTCButtonView, style);
            String string = compactRMTCButtonView.toString();
            Checks.checkNotNullExpressionValue(string, "toString(...)");
            if (StringSearch.contains(string, "btnEnableIncomingVideo")) {
                compactRMTCButtonView.setElevation(0.0f);
            }
            if (compactRMTCButtonView.getElevation() > 0.0f && compactButtonStyle instanceof ElevationCapable) {
                int shadowColor;
                if (currentTheme == SeltarixThemeManager$AppTheme.Light) {
                    shadowColor = ThreadLocalHolder.getColor(compactRMTCButtonView.getResources(), R.color.itemsShadowColor, compactRMTCButtonView.getContext().getTheme());
                } else {
                    shadowColor = ThreadLocalHolder.getColor(compactRMTCButtonView.getResources(), R.color.itemsShadowColorDark, compactRMTCButtonView.getContext().getTheme());
                }
                compactRMTCButtonView.setOutlineSpotShadowColor(shadowColor);
                compactRMTCButtonView.setOutlineAmbientShadowColor(shadowColor);
            }
            return compactRMTCButtonView;
        }
        if (Checks.areEqual(name, TwoStateImageView.class.getName())) {
            TwoStateImageView twoStateImageView = new TwoStateImageView(context, attrs, 0);
            ThemeColorPair twoStateStyle = StyleKeys.twoState;
            ButtonThemeRefresher refresher = new ButtonThemeRefresher(2, twoStateImageView);
            twoStateImageView.addOnAttachStateChangeListener(new AttachStateListener(12, refresher));
            SeltarixThemeManager$AppTheme currentTheme = ThemeManager.getCurrentTheme();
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
            ImageViewStyler.applyStyle(twoStateImageView, style);
            String string = twoStateImageView.toString();
            Checks.checkNotNullExpressionValue(string, "toString(...)");
            if (StringSearch.contains(string, "btnEnableIncomingVideo")) {
                twoStateImageView.setElevation(0.0f);
            }
            if (twoStateImageView.getElevation() > 0.0f && twoStateStyle instanceof ElevationCapable) {
                int shadowColor;
                if (currentTheme == SeltarixThemeManager$AppTheme.Light) {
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
            ButtonMic buttonMic = new ButtonMic(context, attrs);
            ButtonThemeRefresher refresher = new ButtonThemeRefresher(3, buttonMic);
            buttonMic.addOnAttachStateChangeListener(new AttachStateListener(13, refresher));
            SeltarixThemeManager$AppTheme currentTheme = ThemeManager.getCurrentTheme();
            int ordinal = currentTheme.ordinal();
            int style;
            if (ordinal != 0) {
                if (ordinal != 1) {
                    throw new NoWhenBranchMatchedException();
                }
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
                if (currentTheme == SeltarixThemeManager$AppTheme.Light) {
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
            ButtonHand buttonHand = new ButtonHand(context, attrs);
            ButtonThemeRefresher refresher = new ButtonThemeRefresher(4, buttonHand);
            buttonHand.addOnAttachStateChangeListener(new AttachStateListener(14, refresher));
            SeltarixThemeManager$AppTheme currentTheme = ThemeManager.getCurrentTheme();
            int ordinal = currentTheme.ordinal();
            int style;
            if (ordinal != 0) {
                if (ordinal != 1) {
                    throw new NoWhenBranchMatchedException();
                }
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
                if (currentTheme == SeltarixThemeManager$AppTheme.Light) {
                    shadowColor = ThreadLocalHolder.getColor(buttonHand.getResources(), R.color.itemsShadowColor, buttonHand.getContext().getTheme());
                } else {
                    shadowColor = ThreadLocalHolder.getColor(buttonHand.getResources(), R.color.itemsShadowColorDark, buttonHand.getContext().getTheme());
                }
                buttonHand.setOutlineSpotShadowColor(shadowColor);
                buttonHand.setOutlineAmbientShadowColor(shadowColor);
            }
            return buttonHand;
        }
        boolean matchesOutgoingVideo = Checks.areEqual(name, ButtonDisableOutgoingVideo.class.getName());
        // circleStyle starts as the light variant and is overwritten only on a dark branch. Every
        // branch returns, so the overwrite never reaches a later view. The outgoing-video, video,
        // camera, subtitles, mute and fullscreen buttons all use it.
        int circleStyle = R.style.Widget_Button_Circle_WithFullscreenState;
        if (matchesOutgoingVideo) {
            ButtonDisableOutgoingVideo buttonDisableOutgoingVideo = new ButtonDisableOutgoingVideo(context, attrs);
            ThemeRefresher refresher = new ThemeRefresher(14, buttonDisableOutgoingVideo);
            buttonDisableOutgoingVideo.addOnAttachStateChangeListener(new AttachStateCallback(23, refresher));
            SeltarixThemeManager$AppTheme currentTheme = ThemeManager.getCurrentTheme();
            int ordinal = currentTheme.ordinal();
            if (ordinal != 0) {
                if (ordinal != 1) {
                    throw new NoWhenBranchMatchedException();
                }
                circleStyle = R.style.Widget_Button_Circle_WithFullscreenState_Dark;
            }
            ImageViewStyler.applyStyle(buttonDisableOutgoingVideo, circleStyle);
            String string = buttonDisableOutgoingVideo.toString();
            Checks.checkNotNullExpressionValue(string, "toString(...)");
            if (StringSearch.contains(string, "btnEnableIncomingVideo")) {
                buttonDisableOutgoingVideo.setElevation(0.0f);
            }
            if (buttonDisableOutgoingVideo.getElevation() > 0.0f) {
                int shadowColor;
                if (currentTheme == SeltarixThemeManager$AppTheme.Light) {
                    shadowColor = ThreadLocalHolder.getColor(buttonDisableOutgoingVideo.getResources(), R.color.itemsShadowColor, buttonDisableOutgoingVideo.getContext().getTheme());
                } else {
                    shadowColor = ThreadLocalHolder.getColor(buttonDisableOutgoingVideo.getResources(), R.color.itemsShadowColorDark, buttonDisableOutgoingVideo.getContext().getTheme());
                }
                buttonDisableOutgoingVideo.setOutlineSpotShadowColor(shadowColor);
                buttonDisableOutgoingVideo.setOutlineAmbientShadowColor(shadowColor);
            }
            return buttonDisableOutgoingVideo;
        }
        if (Checks.areEqual(name, ButtonDisableVideo.class.getName())) {
            ButtonDisableVideo buttonDisableVideo = new ButtonDisableVideo(context, attrs);
            ThemeRefresher refresher = new ThemeRefresher(15, buttonDisableVideo);
            buttonDisableVideo.addOnAttachStateChangeListener(new AttachStateCallback(24, refresher));
            SeltarixThemeManager$AppTheme currentTheme = ThemeManager.getCurrentTheme();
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
                if (currentTheme == SeltarixThemeManager$AppTheme.Light) {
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
            ThemeRefresher refresher = new ThemeRefresher(16, buttonSwitchCamera);
            buttonSwitchCamera.addOnAttachStateChangeListener(new AttachStateCallback(25, refresher));
            SeltarixThemeManager$AppTheme currentTheme = ThemeManager.getCurrentTheme();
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
            if (StringSearch.contains(string, "btnEnableIncomingVideo")) {
                buttonSwitchCamera.setElevation(0.0f);
            }
            if (buttonSwitchCamera.getElevation() > 0.0f) {
                int shadowColor;
                if (currentTheme == SeltarixThemeManager$AppTheme.Light) {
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
            ButtonSubtitles buttonSubtitles = new ButtonSubtitles(context, attrs);
            ThemeRefresher refresher = new ThemeRefresher(17, buttonSubtitles);
            buttonSubtitles.addOnAttachStateChangeListener(new AttachStateCallback(26, refresher));
            SeltarixThemeManager$AppTheme currentTheme = ThemeManager.getCurrentTheme();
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
                if (currentTheme == SeltarixThemeManager$AppTheme.Light) {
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
            ThemeRefresher refresher = new ThemeRefresher(18, buttonMute);
            buttonMute.addOnAttachStateChangeListener(new AttachStateCallback(27, refresher));
            SeltarixThemeManager$AppTheme currentTheme = ThemeManager.getCurrentTheme();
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
            if (buttonMute.getElevation() > 0.0f) {
                int shadowColor;
                if (currentTheme == SeltarixThemeManager$AppTheme.Light) {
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
            ButtonFullscreenMode buttonFullscreenMode = new ButtonFullscreenMode(context, attrs);
            ThemeRefresher refresher = new ThemeRefresher(19, buttonFullscreenMode);
            buttonFullscreenMode.addOnAttachStateChangeListener(new AttachStateCallback(28, refresher));
            SeltarixThemeManager$AppTheme currentTheme = ThemeManager.getCurrentTheme();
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
                if (currentTheme == SeltarixThemeManager$AppTheme.Light) {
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
            ShapedImageView shapedImageView = new ShapedImageView(context, attrs);
            ThemeRefresher refresher = new ThemeRefresher(20, shapedImageView);
            shapedImageView.addOnAttachStateChangeListener(new AttachStateCallback(29, refresher));
            SeltarixThemeManager$AppTheme currentTheme = ThemeManager.getCurrentTheme();
            int ordinal = currentTheme.ordinal();
            int style;
            if (ordinal != 0) {
                if (ordinal != 1) {
                    throw new NoWhenBranchMatchedException();
                }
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
            if (shapedImageView.getElevation() > 0.0f) {
                int shadowColor;
                if (currentTheme == SeltarixThemeManager$AppTheme.Light) {
                    shadowColor = ThreadLocalHolder.getColor(shapedImageView.getResources(), R.color.itemsShadowColor, shapedImageView.getContext().getTheme());
                } else {
                    shadowColor = ThreadLocalHolder.getColor(shapedImageView.getResources(), R.color.itemsShadowColorDark, shapedImageView.getContext().getTheme());
                }
                shapedImageView.setOutlineSpotShadowColor(shadowColor);
                shapedImageView.setOutlineAmbientShadowColor(shadowColor);
            }
            return shapedImageView;
        }
        if (Checks.areEqual(name, TextViewVideoStreamTitle.class.getName())) {
            TextViewVideoStreamTitle textViewVideoStreamTitle = new TextViewVideoStreamTitle(context, attrs, 0);
            ThemeRefresher refresher = new ThemeRefresher(21, textViewVideoStreamTitle);
            textViewVideoStreamTitle.addOnAttachStateChangeListener(new AttachStateListener(0, refresher));
            SeltarixThemeManager$AppTheme currentTheme = ThemeManager.getCurrentTheme();
            int ordinal = currentTheme.ordinal();
            int style;
            if (ordinal != 0) {
                if (ordinal != 1) {
                    throw new NoWhenBranchMatchedException();
                }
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
            if (textViewVideoStreamTitle.getElevation() > 0.0f) {
                int shadowColor;
                if (currentTheme == SeltarixThemeManager$AppTheme.Light) {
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
            ThemeRefresher refresher = new ThemeRefresher(22, widgetStreamMessage);
            widgetStreamMessage.addOnAttachStateChangeListener(new AttachStateListener(1, refresher));
            SeltarixThemeManager$AppTheme currentTheme = ThemeManager.getCurrentTheme();
            int ordinal = currentTheme.ordinal();
            int style;
            if (ordinal != 0) {
                if (ordinal != 1) {
                    throw new NoWhenBranchMatchedException();
                }
                style = R.style.Widget_StreamMessage_Text_Dark;
            } else {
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
                if (currentTheme == SeltarixThemeManager$AppTheme.Light) {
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
            // subtitlesStyle is shared with SpeakerStatusView below.
            WidgetSubtitles widgetSubtitles = new WidgetSubtitles(context, attrs);
            ThemeRefresher refresher = new ThemeRefresher(23, widgetSubtitles);
            widgetSubtitles.addOnAttachStateChangeListener(new AttachStateListener(2, refresher));
            SeltarixThemeManager$AppTheme currentTheme = ThemeManager.getCurrentTheme();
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
            TextViewStyler.applyStyle(widgetSubtitles, style);
            String string = widgetSubtitles.toString();
            Checks.checkNotNullExpressionValue(string, "toString(...)");
            if (StringSearch.contains(string, "btnEnableIncomingVideo")) {
                widgetSubtitles.setElevation(0.0f);
            }
            if (widgetSubtitles.getElevation() > 0.0f && subtitlesStyle instanceof ElevationCapable) {
                int shadowColor;
                if (currentTheme == SeltarixThemeManager$AppTheme.Light) {
                    shadowColor = ThreadLocalHolder.getColor(widgetSubtitles.getResources(), R.color.itemsShadowColor, widgetSubtitles.getContext().getTheme());
                } else {
                    shadowColor = ThreadLocalHolder.getColor(widgetSubtitles.getResources(), R.color.itemsShadowColorDark, widgetSubtitles.getContext().getTheme());
                }
                widgetSubtitles.setOutlineSpotShadowColor(shadowColor);
                widgetSubtitles.setOutlineAmbientShadowColor(shadowColor);
            }
            return widgetSubtitles;
        }
        if (Checks.areEqual(name, SpeakerStatusView.class.getName())) {
            View speakerStatusView = new SpeakerStatusView(context, attrs);
            ThemeRefresher refresher = new ThemeRefresher(25, speakerStatusView);
            speakerStatusView.addOnAttachStateChangeListener(new AttachStateListener(4, refresher));
            SeltarixThemeManager$AppTheme currentTheme = ThemeManager.getCurrentTheme();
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
            CommonUtils.applyViewValue(speakerStatusView, style);
            String string = speakerStatusView.toString();
            Checks.checkNotNullExpressionValue(string, "toString(...)");
            if (StringSearch.contains(string, "btnEnableIncomingVideo")) {
                speakerStatusView.setElevation(0.0f);
            }
            if (speakerStatusView.getElevation() > 0.0f && subtitlesStyle instanceof ElevationCapable) {
                int shadowColor;
                if (currentTheme == SeltarixThemeManager$AppTheme.Light) {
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
            View subtitleCommandHolder = new SubtitleCommandHolder(context, attrs, 0);
            ThemeColorPair commandHolderStyle = StyleKeys.commandHolder;
            ThemeRefresher refresher = new ThemeRefresher(26, subtitleCommandHolder);
            subtitleCommandHolder.addOnAttachStateChangeListener(new AttachStateListener(5, refresher));
            SeltarixThemeManager$AppTheme currentTheme = ThemeManager.getCurrentTheme();
            int ordinal = currentTheme.ordinal();
            int style;
            if (ordinal != 0) {
                if (ordinal != 1) {
                    throw new NoWhenBranchMatchedException();
                }
                style = commandHolderStyle.dark();
            } else {
                style = commandHolderStyle.light();
            }
            CommonUtils.applyViewValue(subtitleCommandHolder, style);
            String string = subtitleCommandHolder.toString();
            Checks.checkNotNullExpressionValue(string, "toString(...)");
            if (StringSearch.contains(string, "btnEnableIncomingVideo")) {
                subtitleCommandHolder.setElevation(0.0f);
            }
            if (subtitleCommandHolder.getElevation() > 0.0f && commandHolderStyle instanceof ElevationCapable) {
                int shadowColor;
                if (currentTheme == SeltarixThemeManager$AppTheme.Light) {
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
            ThemeColorPair themableLayoutStyle = StyleKeys.themableLayout;
            ThemeRefresher refresher = new ThemeRefresher(27, widgetThemableLayout);
            widgetThemableLayout.addOnAttachStateChangeListener(new AttachStateListener(6, refresher));
            SeltarixThemeManager$AppTheme currentTheme = ThemeManager.getCurrentTheme();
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
            CommonUtils.applyViewValue(widgetThemableLayout, style);
            String string = widgetThemableLayout.toString();
            Checks.checkNotNullExpressionValue(string, "toString(...)");
            if (StringSearch.contains(string, "btnEnableIncomingVideo")) {
                widgetThemableLayout.setElevation(0.0f);
            }
            if (widgetThemableLayout.getElevation() > 0.0f && themableLayoutStyle instanceof ElevationCapable) {
                int shadowColor;
                if (currentTheme == SeltarixThemeManager$AppTheme.Light) {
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
            View widgetPolls = new WidgetPolls(context, attrs, 0);
            ThemeRefresher refresher = new ThemeRefresher(28, widgetPolls);
            widgetPolls.addOnAttachStateChangeListener(new AttachStateListener(7, refresher));
            SeltarixThemeManager$AppTheme currentTheme = ThemeManager.getCurrentTheme();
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
            CommonUtils.applyViewValue(widgetPolls, style);
            String string = widgetPolls.toString();
            Checks.checkNotNullExpressionValue(string, "toString(...)");
            if (StringSearch.contains(string, "btnEnableIncomingVideo")) {
                widgetPolls.setElevation(0.0f);
            }
            if (widgetPolls.getElevation() > 0.0f && settingsStyle instanceof ElevationCapable) {
                int shadowColor;
                if (currentTheme == SeltarixThemeManager$AppTheme.Light) {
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
            ThemeColorPair radioStyle = StyleKeys.radio;
            RadioButtonThemeApplier radioButtonThemeApplier = new RadioButtonThemeApplier(materialRadioButton, 2);
            materialRadioButton.addOnAttachStateChangeListener(new AttachStateListener(8, radioButtonThemeApplier));
            SeltarixThemeManager$AppTheme currentTheme = ThemeManager.getCurrentTheme();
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
            BaseOption.applyStyle(materialRadioButton, style);
            String string = materialRadioButton.toString();
            Checks.checkNotNullExpressionValue(string, "toString(...)");
            if (StringSearch.contains(string, "btnEnableIncomingVideo")) {
                materialRadioButton.setElevation(0.0f);
            }
            if (materialRadioButton.getElevation() > 0.0f && radioStyle instanceof ElevationCapable) {
                int shadowColor;
                if (currentTheme == SeltarixThemeManager$AppTheme.Light) {
                    shadowColor = ThreadLocalHolder.getColor(materialRadioButton.getResources(), R.color.itemsShadowColor, materialRadioButton.getContext().getTheme());
                } else {
                    shadowColor = ThreadLocalHolder.getColor(materialRadioButton.getResources(), R.color.itemsShadowColorDark, materialRadioButton.getContext().getTheme());
                }
                materialRadioButton.setOutlineSpotShadowColor(shadowColor);
                materialRadioButton.setOutlineAmbientShadowColor(shadowColor);
            }
            return materialRadioButton;
        }
        // Names are compared whole, so a subclass or an unlisted view falls through to null.
        return null;
    }

    public static FsPath relativizePath(FsPath fsPath, FsPath basePath) {
        Checks.checkNotNullParameter(fsPath, "<this>");
        Checks.checkNotNullParameter(basePath, "base");
        // The base is removed as leading text from the path's text before backslashes become /.
        // The base must therefore be spelled exactly as it is in the path, separators included,
        // and the match is on text rather than on whole segments. Example: base C:\work and path
        // C:\work\src\A.java leave \src\A.java, which becomes /src/A.java before it is resolved
        // against root.
        String prefix = basePath.bytes.r();
        return FsPathFactory.root.resolve(StringOps.replaceChar(StringSearch.removePrefix(fsPath.bytes.r(), prefix), '\\', '/'));
    }

    @Override
    public Object rethrowCorruption(CorruptionException e) {
        try {
            throw e;
        } catch (Throwable thrown) {
            // e is rethrown as the same object through sneakyThrow, so a checked
            // CorruptionException leaves without a throws clause. The method never returns
            // normally. A null e makes the throw statement raise NullPointerException, which is
            // rethrown the same way.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public long getDuration(StreamBufferReader streamBufferReader) {
        // Returns -1 for every reader without reading it.
        return -1L;
    }

    @Override
    public long elapsedRealtime() {
        // Milliseconds since boot, counting deep sleep. Wall-clock changes do not move it, so
        // differences between two readings stay correct.
        return SystemClock.elapsedRealtime();
    }

    @Override
    public TimeInfo newTimeSource() {
        // -9223372036854775807 is Long.MIN_VALUE + 1. Each call returns a new FixedTimeInfo.
        return new FixedTimeInfo(-9223372036854775807L);
    }

    @Override
    public void reportError(int i, Object obj) {
        // Only codes 6, 7 and 8 get past this; every other code returns at once.
        if (i != 6 && i != 7 && i != 8) {
            return;
        }
        // For those codes obj must be a Throwable or null; any other type throws
        // ClassCastException.
        Throwable throwable = (Throwable) obj;
    }

    @Override
    public StackTraceElement[] trimStackTrace(StackTraceElement[] stackTraceElementArr) {
        // Up to 1024 frames, the same array object is returned, not a copy.
        if (stackTraceElementArr.length <= 1024) {
            return stackTraceElementArr;
        }
        // Keeps the first and the last 512 frames.
        StackTraceElement[] stackTraceElementArr2 = new StackTraceElement[1024];
        System.arraycopy(stackTraceElementArr, 0, stackTraceElementArr2, 0, 512);
        // Example: 3000 frames keep indexes 0 to 511 and 2488 to 2999. With 1025 frames only index
        // 512 is dropped. Nothing marks the gap.
        System.arraycopy(stackTraceElementArr, stackTraceElementArr.length - 512, stackTraceElementArr2, 512, 512);
        return stackTraceElementArr2;
    }

    /**
     * Does nothing for any value; the scroll callbacks below behave the same way.
     */
    @Override
    public void onElapsed(long j) {
    }

    @Override
    public void requireNonNull(CheckedValue checkedValue) {
        // Every type takes the same path. getClass() on a null value throws NullPointerException,
        // and a non-null value passes with no other effect.
        switch (this.type) {
            case 4:
                {
                    checkedValue.getClass();
                    return;
                }
            case 5:
                {
                    checkedValue.getClass();
                    return;
                }
            default:
                {
                    checkedValue.getClass();
                    return;
                }
        }
    }

    @Override
    public EncodedBarcode encodeBarcode(String str, BarcodeFormat barcodeFormat, int i, int i2, Map map) throws WriterException {
        BarcodeEncoder encoder;
        // The cases rely on the declaration order of zxing's BarcodeFormat: 0 is AZTEC, 4
        // CODE_128, 11 QR_CODE and 15 UPC_E. Ordinals 9, 12, 13 and 16 (MAXICODE, RSS_14,
        // RSS_EXPANDED and UPC_EAN_EXTENSION) have no case and throw IllegalArgumentException. A
        // null format fails on ordinal() with NullPointerException.
        switch (barcodeFormat.ordinal()) {
            case 0:
                encoder = new IndexedWriter(28);
                break;
            case 1:
                encoder = new SimpleBarcodeWriter();
                break;
            case 2:
                encoder = new LinearBarcodeWriter(1);
                break;
            case 3:
                encoder = new LinearBarcodeWriter(2);
                break;
            case 4:
                encoder = new com.google.zxing.oned.Code128Writer();
                break;
            case 5:
                encoder = new ModeWriter(9);
                break;
            case 6:
                encoder = new ProductCodeWriter(1);
                break;
            case 7:
                encoder = new ProductCodeWriter(0);
                break;
            case 8:
                encoder = new LinearBarcodeWriter(0);
                break;
            case 10:
                encoder = new TrieBuffer(10);
                break;
            case 11:
                encoder = new TrieBuffer(14);
                break;
            case 14:
                encoder = new VariantWriter(9);
                break;
            case 15:
                encoder = new ProductCodeWriter(2);
                break;
            default:
                throw new IllegalArgumentException("No encoder available for format " + barcodeFormat);
        }
        // The requested width i and height i2 are not passed on, so every code is produced at 250
        // by 250. str, the format and the hints map go through unchanged.
        return encoder.encodeBarcode(str, barcodeFormat, 250, 250, map);
    }

    @Override
    public void onScrollLimit(int i, int i2, int i3, boolean z) {
    }

    @Override
    public void onScrollProgress(int i, int i2, int i3, int i4) {
    }

    @Override
    public String toString() {
        // Only type 20 has a fixed name. All other types fall back to Object.toString.
        switch (this.type) {
            case 20:
                return "SharingStarted.Eagerly";
            default:
                return super.toString();
        }
    }

    /**
     * The cast to T is erased, so nothing is checked at run time and any Throwable, checked or
     * not, propagates unchanged. The declared RuntimeException result lets callers write throw
     * sneakyThrow(...) so the compiler treats that path as ending.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
