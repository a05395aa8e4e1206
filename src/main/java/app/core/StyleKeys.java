package app.core;

import com.seltarix.seltarix.R;

/**
 * The themed elements: each is the pair of its light and dark style. The files name several
 * elements under more than one name; the aliases below are the same objects.
 */
public final class StyleKeys extends ThemeColorPair {
    public static final StyleKeys Text = new StyleKeys(R.style.Text_Light, R.style.Text_Dark);
    /** Text with the mapping reversed: the light theme takes the dark text style. */
    public static final StyleKeys TEXT_ALT = new StyleKeys(R.style.Text_Dark, R.style.Text_Light);
    public static final StyleKeys TextSecondary = new StyleKeys(R.style.TextSecondary_Light, R.style.TextSecondary_Dark);
    public static final StyleKeys PROGRESS_TEXT = new StyleKeys(R.style.Progress_Text_Light, R.style.Progress_Text_Dark);
    public static final StyleKeys RADIO_BUTTON = new StyleKeys(R.style.RadioButton_Light, R.style.RadioButton_Dark);
    public static final StyleKeys TextField = new StyleKeys(R.style.TextField_Light, R.style.TextField_Dark);
    public static final StyleKeys DialogNegativeText = new StyleKeys(R.style.Dialog_Negative_Text_Light, R.style.Dialog_Negative_Text_Dark);
    public static final StyleKeys Divider = new StyleKeys(R.style.Divider_Light, R.style.Divider_Dark);
    public static final StyleKeys Surface = new StyleKeys(R.style.Surface_Light, R.style.Surface_Dark);
    public static final StyleKeys SurfaceDialog = new StyleKeys(R.style.Surface_Dialog_Light, R.style.Surface_Dialog_Dark);
    public static final StyleKeys SurfaceDialogInfo = new StyleKeys(R.style.Surface_DialogInfo_Light, R.style.Surface_DialogInfo_Dark);
    public static final StyleKeys SURFACE_SECONDARY = new StyleKeys(R.style.SurfaceSecondary_Light, R.style.SurfaceSecondary_Dark);
    public static final StyleKeys languageList = new StyleKeys(R.style.Surface_Language_List_Light, R.style.Surface_Language_List_Dark);
    public static final StyleKeys subtitles = new StyleKeys(R.style.Widget_StreamSubtitles_Text_Light, R.style.Widget_StreamSubtitles_Text_Dark);
    public static final StyleKeys subtitleBackground = new StyleKeys(R.style.Widget_SubtitleBackground_Light, R.style.Widget_SubtitleBackground_Dark);
    public static final StyleKeys commandHolder = new StyleKeys(R.style.Widget_SubtitleCommandHolderBackground_Light, R.style.Widget_SubtitleCommandHolderBackground_Dark);
    public static final StyleKeys connectButton = new StyleKeys(R.style.Widget_Button_Connect, R.style.Widget_Button_Connect_Dark);
    public static final StyleKeys answerSurface = new StyleKeys(R.style.VoteAnswerSurface_Light, R.style.VoteAnswerSurface_Dark);
    public static final StyleKeys compactButton = new StyleKeys(R.style.Widget_CompactButton_Light, R.style.Widget_CompactButton_Dark);
    public static final StyleKeys twoState = new StyleKeys(R.style.Widget_TwoState_Light, R.style.Widget_TwoState_Dark);

    public static final StyleKeys TEXT = Text;
    public static final StyleKeys TEXT_SECONDARY = TextSecondary;
    public static final StyleKeys surface = Surface;
    public static final StyleKeys VOTE_ANSWER_SURFACE = answerSurface;

    // The names the inflater factory (ThemedViewFactory) reads them by; its theme listeners
    // (ThemeApplier, RadioButtonThemeApplier) apply the same pairs.
    public static final StyleKeys connection = connectButton;
    public static final StyleKeys settings = Surface;
    public static final StyleKeys themableLayout = subtitleBackground;
    public static final StyleKeys radio = RADIO_BUTTON;

    // The names the fragment styler (ThemeViewApplier) reads them by.
    public static final StyleKeys primaryColor = Surface;
    public static final StyleKeys rootColor = SurfaceDialog;
    public static final StyleKeys panelColor = SurfaceDialogInfo;
    public static final StyleKeys secondaryColor = Text;
    public static final StyleKeys detailsColor = PROGRESS_TEXT;
    /** The dialogs' binding buttons; their own styles are not in the tree, so they take the text styles. */
    public static final StyleKeys buttonColor = Text;

    private StyleKeys(int light, int dark) {
        super(light, dark);
    }
}
