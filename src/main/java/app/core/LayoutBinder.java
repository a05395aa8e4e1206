/*
 * Implements several small interfaces in one class, and its behavior falls into unrelated groups.
 * The encoding methods turn message characters into values below 40 and pack each three values
 * into two codewords: encode reads characters from an EncoderContext and passes them to
 * encodeChar. It then calls finishEncoding, which pads or trims the last triplet and writes it
 * through writeTriplet. bind picks a view lookup by layoutId and builds a binding object, throwing
 * when a required child is absent. The rest covers fixed settings, card shadow padding, an int
 * Bundle property delegate and simple overrides.
 */
package app.core;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.seltarix.seltarix.R;
import com.lorvotix.seltarix.core.views.QrCodeView;
import com.lorvotix.seltarix.main.ui.WaveVisualization;
import com.lorvotix.seltarix.main.ui.buttons.ButtonMute;
import com.lorvotix.seltarix.main.ui.buttons.ButtonSubtitles;
import com.lorvotix.seltarix.main.ui.views.CaptioningWidget;
import com.lorvotix.seltarix.main.ui.views.CompactButtonView;
import com.lorvotix.seltarix.main.ui.views.CompactRMTCButtonView;
import com.lorvotix.seltarix.main.ui.views.NetworkQualityButton;
import com.lorvotix.seltarix.main.ui.views.RmtcButtonView;
import com.lorvotix.seltarix.main.ui.views.RmtcSpeakerNameView;
import com.lorvotix.seltarix.subtitles.WidgetThemableLayout;

import io.github.florent37.shapeofview.shapes.ArcView;

import java.util.Arrays;

import kotlin.reflect.KProperty;

import org.json.JSONObject;

public class LayoutBinder implements ByteTransform, Encoder, EmptyContract, SettingsParser, ViewBinderFactory, PropertyDelegate, ShutdownHandler, EnabledCheck {

    /**
     * Chooses the branch in bind: 11, 12, 13, 14, 20, 21, 22 and 23 have their own lookups, and
     * any other value, 3 included, falls to the ComposeView default. It also makes toString return
     * "Empty" when it is 3.
     */
    public final int layoutId;

    public LayoutBinder(int layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * Builds the same fixed options, flags and trailing numbers on each call; only the expiry
     * changes, set to the current wall-clock time plus 60 * 60 * 1000 = 3,600,000 ms, one hour
     * later.
     */
    public static Settings createSettings(SettingsContext settingsContext) {
        SettingsOptions settingsOptions = new SettingsOptions(8);

        SettingsFlags settingsFlags = new SettingsFlags(true, false, false);
        long expiresOn = System.currentTimeMillis() + 60 * 60 * 1000;
        return new Settings(expiresOn, settingsOptions, settingsFlags, 10, 1.2, 60);
    }

    /**
     * Packs the first three values of the buffer into two codewords and removes them from the buffer.
     */
    public static void writeTriplet(EncoderContext context, StringBuilder result) {
        // Needs at least three entries in result, or charAt throws
        // StringIndexOutOfBoundsException. Each value is below 40, so one * 1600 + two * 40 +
        // three is a base-40 number, and the +1 shifts the range to 1..64000. Example: values 1,
        // 2, 3 give 1600 + 80 + 3 + 1 = 1684, split into 1684 / 256 = 6 and 1684 % 256 = 148. The
        // largest input, 39, 39, 39, gives 64000, split into 250 and 0, so each half fits in one
        // byte.
        int one = result.charAt(0);
        int two = result.charAt(1);
        int three = result.charAt(2);

        int value = one * 1600 + two * 40 + three + 1;
        char first = (char) (value / 256);
        char second = (char) (value % 256);
        String codeword = new String(new char[] { first, second });
        context.codewords.append(codeword);
        // Removing the packed values lets callers loop on buffer.length() >= 3 until fewer than
        // three remain.
        result.delete(0, 3);
    }

    /**
     * Returns a new array of length bytes starting at index i. Arrays.copyOfRange pads with zero
     * bytes when i + length runs past the end, throws ArrayIndexOutOfBoundsException when i is
     * negative or beyond the array, and throws IllegalArgumentException when length is negative.
     */
    @Override public byte[] transform(byte[] data, int i, int length) {
        return Arrays.copyOfRange(data, i, i + length);
    }

    @Override
    public boolean isEnabled() {
        // Nothing in this class changes this answer.
        return true;
    }

    /**
     * Appends the values for one character and returns how many values were appended.
     */
    public int encodeChar(char c, StringBuilder sb) {
        // Space, digits and capital letters take one value. Every other character takes a set
        // value (0, 1 or 2) followed by its position in that set, so the returned count tells
        // encode how many buffer entries to cut when it backtracks. Space itself maps to 3.
        if (c == ' ') {
            sb.append((char) 3);
            return 1;
        }
        if (c >= '0' && c <= '9') {
            // '0' to '9' map to 4 to 13; for example '5' (53) gives 53 - 48 + 4 = 9.
            sb.append((char) (c - 48 + 4));
            return 1;
        }
        if (c >= 'A' && c <= 'Z') {
            // 'A' to 'Z' map to 14 to 39, so 39 is the largest value this method appends and
            // writeTriplet's base-40 packing holds.
            sb.append((char) (c - 65 + 14));
            return 1;
        }
        // Control characters 0 to 31 are written as set 0 followed by the code itself; a tab (9)
        // becomes 0, 9.
        if (c < 32) {
            sb.append((char) 0);
            sb.append(c);
            return 2;
        }
        // Reached only for 33 to 47, because space and digits returned above: '!' (33) becomes 1,
        // 0 and '/' (47) becomes 1, 14.
        if (c <= 47) {
            sb.append((char) 1);
            sb.append((char) (c - 33));
            return 2;
        }
        // Covers 58 to 64 and continues set 1 after the previous range: ':' (58) becomes 1, 15 and
        // '@' (64) becomes 1, 21.
        if (c <= 64) {
            sb.append((char) 1);
            sb.append((char) (c - 58 + 15));
            return 2;
        }

        // Capitals returned earlier, so this handles 91 to 95 and continues set 1 at 22: '[' (91)
        // becomes 1, 22 and '_' (95) becomes 1, 26.
        if (c <= 95) {
            sb.append((char) 1);
            sb.append((char) (c - 91 + 22));
            return 2;
        }
        if (c <= 127) {
            // Codes 96 to 127, lowercase letters included, use set 2 starting at 0; 'a' (97)
            // becomes 2, 1.
            sb.append((char) 2);
            sb.append((char) (c - 96));
            return 2;
        }
        // Characters above 127 get a fixed two-value prefix and are then encoded again as c - 128,
        // so the count is 2 plus that call's count. For example, 200 becomes the prefix plus 'H'
        // (72), one value, for a total of 3. A char of 256 or more recurses once per 128 until it
        // drops below 128.
        sb.append("\001\036");
        return 2 + encodeChar((char) (c - 128), sb);
    }

    public int getMaxCharCount() {
        // encode compares this 1 with EncodingHelper.lookAheadMode's result and stops once the
        // look-ahead returns anything else.
        return 1;
    }


    /**
     * Writes what remains in buffer after encode stops, picking a case from the leftover count
     * (buffer length mod 3) and the codewords still free in the symbol. Example: 10 existing
     * codewords and 5 buffered values count as 10 + (5 / 3) * 2 = 12 codewords, with 2 values left
     * over.
     */
    public void finishEncoding(EncoderContext context, StringBuilder buffer) {
        int codewordCount = context.codewords.length() + (buffer.length() / 3) * 2;
        int count = buffer.length() % 3;
        // Sizes the symbol for the codewords known so far so that dataCapacity is current;
        // available is how many more codewords it can take.
        context.updateSymbolInfo(codewordCount);
        int available = context.symbolInfo.dataCapacity - codewordCount;

        // Complete the last triplet with padding
        int restChars = count;
        // Two leftover values: appending a 0 completes the triplet, so everything is packed and
        // nothing stays in the buffer.
        if(restChars == 2) {
            buffer.append((char)0);
            while (buffer.length() >= 3) {
                writeTriplet(context, buffer);
            }
            // The codeword 0xFE follows the packed codewords only if the message still has
            // characters to read.
            if (context.hasMoreCharacters()) {
                context.writeCodeword('\u00fe');
            }
        } else if(available == 1 && restChars == 1) {
            while (buffer.length() >= 3) {
                writeTriplet(context, buffer);
            }
            if (context.hasMoreCharacters()) {
                context.writeCodeword('\u00fe');
            }
            context.position--;
        } else if(restChars == 0) {
            while (buffer.length() >= 3) {
                writeTriplet(context, buffer);
            }
            if (available > 0 || context.hasMoreCharacters()) {
                context.writeCodeword('\u00fe');
            }
        } else {
            // The only combination left, one leftover value with available other than 1, is
            // rejected with IllegalStateException.
            throw new IllegalStateException("Unexpected case. Please report!");
        }
        // Each case above ends by resetting newEncoding to 0, the same value encode sets when it
        // stops early at the look-ahead.
        context.newEncoding = 0;
    }

    /**
     * Updates the padding between the card border and its content, including room for shadows.
     *
     * @param cardViewDelegate the delegate implemented by a card view.
     * @param maxShadowSize    size of the largest possible card shadow.
     */
    public void updateCardPadding(CardHolder cardViewDelegate, float maxShadowSize) {
        CardDrawable drawable = (CardDrawable) ((cardViewDelegate.cardBackground));
        CardView cardView = ((CardView) cardViewDelegate.cardView);
        boolean useCompatPadding = cardView.getUseCompatPadding();
        boolean preventCornerOverlap = cardView.getPreventCornerOverlap();
        // Bounds are recomputed and the drawable redrawn only when the shadow size or either
        // CardView flag differs from what the drawable last stored. Repeated calls with the same
        // values therefore only redo the padding below.
        boolean changed = maxShadowSize != drawable.shadowSize
                || drawable.useCompatPadding != useCompatPadding
                || drawable.preventCornerOverlap != preventCornerOverlap;
        if (changed) {
            drawable.shadowSize = maxShadowSize;
            drawable.useCompatPadding = useCompatPadding;
            drawable.preventCornerOverlap = preventCornerOverlap;
            drawable.updateBounds(null);
            drawable.invalidateSelf();
        }

        // Without compat padding no shadow inset is applied. With it, the horizontal and vertical
        // insets come from the drawable's shadow size and radius, each rounded up, so 4.2 becomes
        // 5.
        if (!((cardView.getUseCompatPadding()))) {
            cardViewDelegate.setShadowPadding(0, 0, 0, 0);
        } else {
            CardDrawable cardDrawable = (CardDrawable) (cardViewDelegate.cardBackground);
            // Either the update above ran or the values already matched, so this equals
            // maxShadowSize here.
            float maxShadow = cardDrawable.shadowSize;
            float radius = cardDrawable.radius;
            boolean addPaddingForCorners = (cardView.getPreventCornerOverlap());
            int hOffset = (int) Math.ceil(CardShadowHelper.calculateHorizontalPadding(maxShadow, radius, addPaddingForCorners));
            int vOffset = (int) Math.ceil(CardShadowHelper.calculateVerticalPadding(maxShadow, radius, addPaddingForCorners));
            cardViewDelegate.setShadowPadding(hOffset, vOffset, hOffset, vOffset);
        }

    }

    @Override
    public Settings parseSettings(SettingsContext settingsContext, JSONObject json) {
        // Each call yields createSettings' fixed values with a fresh one-hour expiry.
        return createSettings(settingsContext);
    }

    @Override
    public void shutdown() {
    }

    @Override
    public String toString() {
        // Only layoutId 3 has a name; any other id falls back to Object's class-name-and-hash
        // text.
        switch (layoutId) {
            case 3: return "Empty";
        }
        return super.toString();
    }

    @Override
    public void encode(EncoderContext context) {
        // Reads characters from context.position one at a time into a local buffer. It stops at
        // the end of the message, or when a full-triplet boundary meets a look-ahead that chooses
        // another mode, and finishEncoding then flushes the buffer. Position advances before
        // encoding so the backtracking below can step it back once per removed character.
        StringBuilder buffer = new StringBuilder();
        while (context.hasMoreCharacters()) {
            char c = context.getCurrentChar();
            context.position++;
            // newMode holds how many values the character added (1, 2 or more); the backtrack
            // steps use it as the length to cut from the buffer end.
            int newMode = encodeChar(c, buffer);
            // Only whole triplets count, at two codewords each; a partial triplet is not yet
            // charged.
            int codewordCount = context.codewords.length() + (buffer.length() / 3) * 2;
            context.updateSymbolInfo(codewordCount);
            int available = context.symbolInfo.dataCapacity - codewordCount;
            // At the end of input the trailing values must fit one of finishEncoding's cases, so
            // characters are moved back out of the buffer until they do.
            if (!context.hasMoreCharacters()) {

                // Step back over trailing characters that would not fit the remaining space
                StringBuilder removed = new StringBuilder();
                // Two leftover values stay only when exactly two codewords are free. Otherwise the
                // last character's values are cut and position moves back so that character counts
                // as unread. It is re-encoded into removed to get a size for the next step, and
                // symbolInfo is cleared so it is recomputed.
                if ((buffer.length() % 3) == 2 && available != 2) {
                    int lastCharSize = newMode;
                    int backtrackChars = buffer.length();
                    buffer.delete(backtrackChars - lastCharSize, backtrackChars);
                    context.position--;
                    c = context.getCurrentChar();
                    newMode = encodeChar(c, removed);
                    context.symbolInfo = null;
                }
                // The condition equals newMode > 3 || available != 1, so a single leftover value
                // stays only when one codeword is free and the size is at most 3. Example:
                // available 1 with newMode 2 stops the loop, while available 3 keeps cutting
                // newMode values per pass.
                while ((buffer.length() % 3) == 1 && ((newMode <= 3 && available != 1) || newMode > 3)) {
                    int lastCharSize = newMode;
                    int backtrackChars = buffer.length();
                    buffer.delete(backtrackChars - lastCharSize, backtrackChars);
                    context.position--;
                    c = context.getCurrentChar();
                    newMode = encodeChar(c, removed);
                    context.symbolInfo = null;
                }
                break;
            }
            int count = buffer.length();
            // Checked only when the buffer holds complete triplets, so leaving here always hands
            // finishEncoding the no-leftover case.
            if ((count % 3) == 0 && EncodingHelper.lookAheadMode(context.message, context.position, getMaxCharCount()) != getMaxCharCount()) {
                context.newEncoding = 0;
                break;
            }
        }
        finishEncoding(context, buffer);
    }

    @Override
    public Object getValue(Object thisRef, KProperty property) {
        // Acts as a Kotlin property delegate that keeps an int in the Fragment's arguments Bundle
        // under the property's name. thisRef must be a Fragment, requireArguments throws
        // IllegalStateException when the fragment has no arguments, and a missing key reads as 0.
        Fragment fragment = (Fragment) thisRef;
        Bundle bundle = fragment.requireArguments();
        return bundle.getInt(property.getName(), 0);
    }
    @Override
    public void setValue(Object thisRef, Object value, KProperty property) {
        Fragment fragment = (Fragment) thisRef;
        Bundle bundle = fragment.requireArguments();
        // The value goes through intValue(), so fractions are truncated (2.7 is stored as 2), and
        // a non-Number value throws ClassCastException.
        bundle.putInt(property.getName(), ((Number)value).intValue());
    }

    @Override
    public LayoutBinding bind(View view) {
        // Each numbered branch looks up its required children in a fixed order and records the id
        // before each lookup. The first null breaks out of the missingId block to a
        // NullPointerException naming that id's resource, so a layout missing several views
        // reports only the first.
        switch (layoutId) {
    default: {
        // Any layoutId without its own case, 3 included, expects the view itself to be a
        // ComposeView; any other view type throws ClassCastException.
        ComposeView viewRoot = (ComposeView) view;
        return new ComposeBinding(viewRoot);
      }
    case 14: {
        int id;
        missingId: {
          View rootView = view;
          id = R.id.btnCancelOptions;
          Button btnCancelOptions = (Button) ViewBindings.findChildViewById(rootView, id);
          if (btnCancelOptions == null) break missingId;

          id = R.id.btnSelectOptions;
          Button btnSelectOptions = (Button) ViewBindings.findChildViewById(rootView, id);
          if (btnSelectOptions == null) break missingId;

          id = R.id.rbAudioOnly;
          MaterialRadioButton rbAudioOnly = (MaterialRadioButton) ViewBindings.findChildViewById(rootView, id);
          if (rbAudioOnly == null) break missingId;

          id = R.id.rbAudioVideo;
          MaterialRadioButton rbAudioVideo = (MaterialRadioButton) ViewBindings.findChildViewById(rootView, id);
          if (rbAudioVideo == null) break missingId;

          id = R.id.rgOptions;
          RadioGroup rgOptions = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
          if (rgOptions == null) break missingId;

          // The root must be a LinearLayout here, checked only after all five children were found.
          LinearLayout rootView2 = (LinearLayout) rootView;
          return new ChoiceBinding(btnCancelOptions, btnSelectOptions, rbAudioOnly, rbAudioVideo, rgOptions);
        }
        // Reached only through break missingId, with id holding the lookup that returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
      }
    case 23: {
        int id;
        missingId: {
          View rootView = view;
          id = R.id.audioOutgoingButton;
          CompactRMTCButtonView audioOutgoingButton = (CompactRMTCButtonView) ViewBindings.findChildViewById(rootView, id);
          if (audioOutgoingButton == null) break missingId;

          id = R.id.captionButton;
          CompactRMTCButtonView captionButton = (CompactRMTCButtonView) ViewBindings.findChildViewById(rootView, id);
          if (captionButton == null) break missingId;

          id = R.id.captioning;
          CaptioningWidget captioning = (CaptioningWidget) ViewBindings.findChildViewById(rootView, id);
          if (captioning == null) break missingId;

          id = R.id.imageOverlay;
          // imageOverlay and view2 are looked up as plain View, so a view of any type with these
          // ids passes the check.
          View imageOverlay = ViewBindings.findChildViewById(rootView, id);
          if (imageOverlay == null) break missingId;

          id = R.id.ivEventLogo;
          ImageView ivEventLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
          if (ivEventLogo == null) break missingId;

          id = R.id.ivMicButton;
          RmtcButtonView ivMicButton = (RmtcButtonView) ViewBindings.findChildViewById(rootView, id);
          if (ivMicButton == null) break missingId;

          id = R.id.networkButton1;
          NetworkQualityButton networkButton1 = (NetworkQualityButton) ViewBindings.findChildViewById(rootView, id);
          if (networkButton1 == null) break missingId;

          id = R.id.passwordText;
          TextView passwordText = (TextView) ViewBindings.findChildViewById(rootView, id);
          if (passwordText == null) break missingId;

          id = R.id.qrCodeView;
          QrCodeView qrCodeView = (QrCodeView) ViewBindings.findChildViewById(rootView, id);
          if (qrCodeView == null) break missingId;

          id = R.id.speakerName;
          RmtcSpeakerNameView speakerName = (RmtcSpeakerNameView) ViewBindings.findChildViewById(rootView, id);
          if (speakerName == null) break missingId;

          id = R.id.tokenText;
          TextView tokenText = (TextView) ViewBindings.findChildViewById(rootView, id);
          if (tokenText == null) break missingId;

          id = R.id.view2;
          View view2 = ViewBindings.findChildViewById(rootView, id);
          if (view2 == null) break missingId;

          ConstraintLayout rootView2 = (ConstraintLayout) rootView;
          // Unlike most bindings in this method, SpeakerBinding also receives the root
          // ConstraintLayout.
          return new SpeakerBinding(rootView2, audioOutgoingButton, captionButton, captioning, imageOverlay, ivMicButton, networkButton1, passwordText, qrCodeView, speakerName, tokenText);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
      }
    case 20: {
        int id;
        missingId: {
          View rootView = view;
          id = R.id.audioBackground;
          View audioBackground = ViewBindings.findChildViewById(rootView, id);
          if (audioBackground == null) break missingId;

          id = R.id.audioButton;
          CompactButtonView audioButton = (CompactButtonView) ViewBindings.findChildViewById(rootView, id);
          if (audioButton == null) break missingId;

          id = R.id.bgTopPanel;
          FrameLayout bgTopPanel = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
          if (bgTopPanel == null) break missingId;

          id = R.id.btnMute;
          ButtonMute btnMute = (ButtonMute) ViewBindings.findChildViewById(rootView, id);
          if (btnMute == null) break missingId;

          id = R.id.btnSubtitles;
          ButtonSubtitles btnSubtitles = (ButtonSubtitles) ViewBindings.findChildViewById(rootView, id);
          if (btnSubtitles == null) break missingId;

          id = R.id.captionButton;
          CompactButtonView captionButton = (CompactButtonView) ViewBindings.findChildViewById(rootView, id);
          if (captionButton == null) break missingId;

          id = R.id.guideline5;
          // The guidelines must be Guideline instances; another view type under these ids throws
          // ClassCastException instead of the missing-view error.
          Guideline guideline5 = (Guideline) ViewBindings.findChildViewById(rootView, id);
          if (guideline5 == null) break missingId;

          id = R.id.guideline6;
          Guideline guideline6 = (Guideline) ViewBindings.findChildViewById(rootView, id);
          if (guideline6 == null) break missingId;

          id = R.id.ivEventLogo;
          ImageView ivEventLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
          if (ivEventLogo == null) break missingId;

          id = R.id.llCaptioning;
          WidgetThemableLayout llCaptioning = (WidgetThemableLayout) ViewBindings.findChildViewById(rootView, id);
          if (llCaptioning == null) break missingId;

          id = R.id.networkButton;
          NetworkQualityButton networkButton = (NetworkQualityButton) ViewBindings.findChildViewById(rootView, id);
          if (networkButton == null) break missingId;

          id = R.id.resizer;
          View resizer = ViewBindings.findChildViewById(rootView, id);
          if (resizer == null) break missingId;

          id = R.id.sponsorLogo;
          ImageView sponsorLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
          if (sponsorLogo == null) break missingId;

          id = R.id.tvNetworkQualityScore;
          TextView tvNetworkQualityScore = (TextView) ViewBindings.findChildViewById(rootView, id);
          if (tvNetworkQualityScore == null) break missingId;

          id = R.id.waveVisualization;
          WaveVisualization waveVisualization = (WaveVisualization) ViewBindings.findChildViewById(rootView, id);
          if (waveVisualization == null) break missingId;

          ConstraintLayout rootView2 = (ConstraintLayout) rootView;
          return new CaptionBinding(audioButton, btnMute, captionButton, ivEventLogo, networkButton, sponsorLogo, waveVisualization);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
      }
    case 12: {
        int id;
        missingId: {
          View rootView = view;
          id = R.id.btn_cancel_pin_selection;
          Button btnCancelPinSelection = (Button) ViewBindings.findChildViewById(rootView, id);
          if (btnCancelPinSelection == null) break missingId;

          id = R.id.btn_save;
          Button btnSave = (Button) ViewBindings.findChildViewById(rootView, id);
          if (btnSave == null) break missingId;

          // The root is cast before the remaining lookups, so a wrong root type fails with
          // ClassCastException before any missing-view error from et_pin onward.
          ConstraintLayout rootView2 = (ConstraintLayout) rootView;
          id = R.id.et_pin;
          EditText etPin = (EditText) ViewBindings.findChildViewById(rootView, id);
          if (etPin == null) break missingId;

          id = R.id.linearLayout;
          LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
          if (linearLayout == null) break missingId;

          id = R.id.tokenQuestion2;
          ImageButton tokenQuestion2 = (ImageButton) ViewBindings.findChildViewById(rootView, id);
          if (tokenQuestion2 == null) break missingId;

          id = R.id.tv_title;
          TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
          if (tvTitle == null) break missingId;

          return new PinSelectionBinding(btnCancelPinSelection, btnSave, etPin, tokenQuestion2, tvTitle);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
      }
    case 11: {
        int id;
        missingId: {
          View rootView = view;
          id = R.id.buttonCancel;
          Button buttonCancel = (Button) ViewBindings.findChildViewById(rootView, id);
          if (buttonCancel == null) break missingId;

          id = R.id.buttonOk;
          Button buttonOk = (Button) ViewBindings.findChildViewById(rootView, id);
          if (buttonOk == null) break missingId;

          id = R.id.deleteRoomText;
          TextView deleteRoomText = (TextView) ViewBindings.findChildViewById(rootView, id);
          if (deleteRoomText == null) break missingId;

          id = R.id.topIcon;
          ImageView topIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
          if (topIcon == null) break missingId;

          ConstraintLayout rootView2 = (ConstraintLayout) rootView;
          return new DeleteRoomBinding(buttonCancel, buttonOk);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
      }
    case 22: {
        int id;
        missingId: {
          View rootView = view;
          id = R.id.btnCancel;
          Button btnCancel = (Button) ViewBindings.findChildViewById(rootView, id);
          if (btnCancel == null) break missingId;

          id = R.id.btnToolbarBack;
          ImageButton btnToolbarBack = (ImageButton) ViewBindings.findChildViewById(rootView, id);
          if (btnToolbarBack == null) break missingId;

          id = R.id.grayView;
          View grayView = ViewBindings.findChildViewById(rootView, id);
          if (grayView == null) break missingId;

          id = R.id.lobbyText;
          TextView lobbyText = (TextView) ViewBindings.findChildViewById(rootView, id);
          if (lobbyText == null) break missingId;

          id = R.id.lobbyTitle;
          TextView lobbyTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
          if (lobbyTitle == null) break missingId;

          id = R.id.textSecondary;
          TextView textSecondary = (TextView) ViewBindings.findChildViewById(rootView, id);
          if (textSecondary == null) break missingId;

          id = R.id.toolbar;
          // A view under this id that is not a MaterialToolbar fails the cast rather than the null
          // check.
          MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
          if (toolbar == null) break missingId;

          id = R.id.tvToolbarTitle;
          TextView tvToolbarTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
          if (tvToolbarTitle == null) break missingId;

          ConstraintLayout rootView2 = (ConstraintLayout) rootView;
          return new LobbyBinding(btnCancel, btnToolbarBack, lobbyText, lobbyTitle, textSecondary, toolbar, tvToolbarTitle);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
      }
    case 13: {
        // Layout 13 hands the whole lookup to IncludedLayoutBinding.bind.
        return IncludedLayoutBinding.bind(view);
      }
    case 21: {
        int id;
        missingId: {
          View rootView = view;
          id = R.id.btn_connect;
          Button btnConnect = (Button) ViewBindings.findChildViewById(rootView, id);
          if (btnConnect == null) break missingId;

          id = R.id.btnConnect2;
          Button btnConnect2 = (Button) ViewBindings.findChildViewById(rootView, id);
          if (btnConnect2 == null) break missingId;

          id = R.id.btn_showRooms;
          Button btnShowRooms = (Button) ViewBindings.findChildViewById(rootView, id);
          if (btnShowRooms == null) break missingId;

          id = R.id.error_messages;
          TextView errorMessages = (TextView) ViewBindings.findChildViewById(rootView, id);
          if (errorMessages == null) break missingId;

          id = R.id.et_enter_token;
          EditText etEnterToken = (EditText) ViewBindings.findChildViewById(rootView, id);
          if (etEnterToken == null) break missingId;

          id = R.id.etEnterToken2;
          EditText etEnterToken2 = (EditText) ViewBindings.findChildViewById(rootView, id);
          if (etEnterToken2 == null) break missingId;

          id = R.id.imageView;
          ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
          if (imageView == null) break missingId;

          id = R.id.seltarixViewGroup;
          Group seltarixViewGroup = (Group) ViewBindings.findChildViewById(rootView, id);
          if (seltarixViewGroup == null) break missingId;

          id = R.id.iv_logo;
          ImageView ivLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
          if (ivLogo == null) break missingId;

          id = R.id.logo;
          ImageView logo = (ImageView) ViewBindings.findChildViewById(rootView, id);
          if (logo == null) break missingId;

          id = R.id.orText;
          TextView orText = (TextView) ViewBindings.findChildViewById(rootView, id);
          if (orText == null) break missingId;

          id = R.id.poweredBySeltarix;
          ImageView poweredBySeltarix = (ImageView) ViewBindings.findChildViewById(rootView, id);
          if (poweredBySeltarix == null) break missingId;

          id = R.id.restViewViewGroup;
          Group restViewViewGroup = (Group) ViewBindings.findChildViewById(rootView, id);
          if (restViewViewGroup == null) break missingId;

          id = R.id.shaped_view;
          ArcView shapedView = (ArcView) ViewBindings.findChildViewById(rootView, id);
          if (shapedView == null) break missingId;

          id = R.id.tokenQuestion;
          ImageButton tokenQuestion = (ImageButton) ViewBindings.findChildViewById(rootView, id);
          if (tokenQuestion == null) break missingId;

          id = R.id.tokenQuestion2;
          ImageButton tokenQuestion2 = (ImageButton) ViewBindings.findChildViewById(rootView, id);
          if (tokenQuestion2 == null) break missingId;

          id = R.id.versionNumberCrn;
          TextView versionNumberCrn = (TextView) ViewBindings.findChildViewById(rootView, id);
          if (versionNumberCrn == null) break missingId;

          id = R.id.versionNumberSeltarix;
          TextView versionNumberSeltarix = (TextView) ViewBindings.findChildViewById(rootView, id);
          if (versionNumberSeltarix == null) break missingId;

          id = R.id.versionNumberSyntax;
          TextView versionNumberSyntax = (TextView) ViewBindings.findChildViewById(rootView, id);
          if (versionNumberSyntax == null) break missingId;

          id = R.id.virtualRoomsGroup;
          Group virtualRoomsGroup = (Group) ViewBindings.findChildViewById(rootView, id);
          if (virtualRoomsGroup == null) break missingId;

          ConstraintLayout rootView2 = (ConstraintLayout) rootView;
          // ConnectBinding takes the root plus thirteen of the children found above.
          return new ConnectBinding(rootView2, btnConnect, btnConnect2, btnShowRooms, errorMessages, etEnterToken, etEnterToken2, imageView, seltarixViewGroup, restViewViewGroup, tokenQuestion, tokenQuestion2, versionNumberSeltarix, virtualRoomsGroup);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
      }
        }
    }

}
