/*
 * Turns text and speech subtitles into caption rows for display, and keeps a running plain-text
 * transcript beside them. buildRows picks a path by subtitle type. Text subtitles are committed to
 * rows, merged into the last text row where possible, and echoed to the transcript. Speech
 * subtitles only yield preview rows, which are never added to rows. Each call returns a RowBatch
 * whose first value is the index in rows where the returned rows begin, and updateScript runs
 * before each committed text so a flip in text direction starts a new transcript line.
 */
package app.core;

import android.text.Html;

import com.lorvotix.seltarix.subtitles.CaptionRowKind;
import com.lorvotix.seltarix.subtitles.SpeechSubtitle;
import com.lorvotix.seltarix.subtitles.Subtitle;
import com.lorvotix.seltarix.subtitles.TextSubtitle;

import java.util.ArrayList;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.text.StringsKt;


/**
 * Builds caption rows incrementally. `rows` keeps every committed row, and `accumulatedText` keeps
 * a parallel plain-text transcript. Speech results are only held as a preview in `lastResult`.
 * `isFullWidth` (and a row's `fullWidth`) is whether the text runs right to left.
 */
public final class CaptionRowBuilder {
    public final ArrayList rows = new ArrayList<>();
    /**
     * Latest speech subtitle shown as a preview; a committed text subtitle clears it.
     */
    public SpeechSubtitle lastSubtitle;
    public Object lastResult = EmptyList.INSTANCE;
    public String accumulatedText = "";
    /**
     * Speaker most recently labelled in committed rows. updateScript clears it when a pending
     * script change meets a direction flip, so the same speaker is labelled again.
     */
    public String lastSpeaker = "";
    public boolean speakerLabelShown;
    /**
     * Set from outside; the next updateScript consumes it.
     */
    public boolean pendingScriptChange;
    public boolean isFullWidth;
    /**
     * Number of text pieces merged into the current last text row. It is zero after a speaker
     * label, so the next text starts a fresh row.
     */
    public int linesInCue;

    public static String speakerLabel(String name) {
        return StringUtils.wrap("[", name, "]:");
    }

    public final void appendText(String text) {
        // Joins with a space unless the transcript is empty or already ends in a newline: "a" plus
        // "b" gives "a b", while "a\n" plus "b" gives "a\nb".
        accumulatedText = (accumulatedText.length() == 0 || StringsKt.endsWith(accumulatedText, "\n", false)) ? StringUtils.concat(accumulatedText, text) : StringUtils.joinWith(accumulatedText, " ", text);
    }

    public final RowBatch buildRows(Subtitle subtitle) {
        if (subtitle instanceof TextSubtitle) {
            return buildRowsFromText((TextSubtitle) subtitle);
        }
        if (subtitle instanceof SpeechSubtitle) {
            return buildRowsFromSpeech((SpeechSubtitle) subtitle);
        }
        throw new NoWhenBranchMatchedException();
    }

    public final RowBatch buildRowsFromText(TextSubtitle textSubtitle) {
        ArrayList rowList = this.rows;
        int size = rowList.size();
        // A committed text supersedes any speech preview, so both preview fields are dropped.
        this.lastSubtitle = null;
        this.lastResult = EmptyList.INSTANCE;
        String text = textSubtitle.text;
        String language = textSubtitle.language;
        String displayText = Checks.areEqual(language, "JPN") ? CaptionPatterns.JAPANESE_FILTER.replace(text, "") : text;
        boolean fullWidth = TextDirection.isRtl(text);
        updateScript(fullWidth);
        String speaker = textSubtitle.speaker;
        // A label is added only when labels are shown, the speaker is not blank and the speaker
        // differs from the last one labelled.
        if (this.speakerLabelShown && !StringSearch.isBlank(speaker) && !Checks.areEqual(this.lastSpeaker, speaker)) {
            this.lastSpeaker = speaker;
            this.linesInCue = 0;
            rowList.add(new CaptionRow(CaptionRowKind.SPEAKER, speakerLabel(speaker), fullWidth));
            // The label sits on its own transcript line: "hello " with speaker Ann becomes
            // "hello\n[Ann]:\n".
            this.accumulatedText = StringSearch.isBlank(this.accumulatedText) ? StringUtils.concat(speakerLabel(this.lastSpeaker), "\n") : StringsKt.trimEnd(this.accumulatedText).toString() + "\n" + speakerLabel(this.lastSpeaker) + "\n";
        }
        addText:
        if (!StringSearch.isBlank(displayText)) {
            CaptionRow lastRow = (CaptionRow) CollectionsKt.lastOrNull(rowList);
            int lines = this.linesInCue;
            // merges into the previous text row while the cue holds one to four lines
            if (1 <= lines && lines < 5 && lastRow != null) {
                boolean rowFullWidth = lastRow.fullWidth;
                CaptionRowKind kind = lastRow.kind;
                if (kind == CaptionRowKind.TEXT && rowFullWidth == fullWidth) {
                    // Japanese pieces are joined with no space; every other language uses a single
                    // space.
                    String separator = Checks.areEqual(language, "JPN") ^ true ? " " : "";
                    // Pointing size at the replaced row makes the returned batch start there: with
                    // three rows, a merge returns start 2 holding the merged row.
                    size = rowList.size() - 1;
                    String mergedText = lastRow.text + separator + displayText;
                    rowList.set(size, new CaptionRow(kind, mergedText, rowFullWidth));
                    this.linesInCue++;
                    break addText;
                }
            }
            rowList.add(new CaptionRow(CaptionRowKind.TEXT, displayText, fullWidth));
            // A new row sets the count to 1 and each merge raises it, so merging stops once the
            // count reaches 5 and a row holds at most five pieces.
            this.linesInCue = 1;
        }
        // Html.fromHtml drops the markup, so the transcript keeps only plain text.
        appendText(Html.fromHtml(displayText, 0).toString());
        List list = rowList.subList(size, rowList.size());
        // The sublist view is copied because rowList keeps changing on later calls.
        return new RowBatch(size, 0, CollectionsKt.toList(list));
    }

    public final RowBatch buildRowsFromSpeech(SpeechSubtitle speechSubtitle) {
        String speaker = speechSubtitle.speaker;
        this.lastSubtitle = speechSubtitle;
        ArrayList newRows = new ArrayList(2);
        String text = speechSubtitle.text;
        boolean fullWidth = TextDirection.isRtl(text);
        // lastSpeaker is not updated here, so each preview for a speaker not yet committed repeats
        // the label.
        if (this.speakerLabelShown && !StringSearch.isBlank(speaker) && !speaker.equals(this.lastSpeaker)) {
            newRows.add(new CaptionRow(CaptionRowKind.SPEAKER, speakerLabel(speaker), fullWidth));
        }
        String displayText = Checks.areEqual(speechSubtitle.language, "JPN") ? CaptionPatterns.JAPANESE_FILTER.replace(text, "") : text;
        if (!StringSearch.isBlank(displayText)) {
            newRows.add(new CaptionRow(CaptionRowKind.TEXT, displayText, fullWidth));
        }
        this.lastResult = newRows;
        // The start index is the committed size because preview rows sit after all committed rows
        // and replace none of them.
        return new RowBatch(this.rows.size(), 0, newRows);
    }

    public final void updateScript(boolean fullWidth) {
        // A pending change is consumed by the next text whether or not the direction flips.
        if (this.pendingScriptChange) {
            this.pendingScriptChange = false;
            if (fullWidth != this.isFullWidth) {
                this.isFullWidth = fullWidth;
                this.accumulatedText = StringUtils.concat(StringsKt.trimEnd(this.accumulatedText).toString(), "\n");
                this.lastSpeaker = "";
                return;
            }
            return;
        }
        // Without a pending change, a flip only ends the transcript line; the speaker is kept, so
        // no new label follows.
        if (this.isFullWidth != fullWidth) {
            this.isFullWidth = fullWidth;
            this.accumulatedText = StringUtils.concat(StringsKt.trimEnd(this.accumulatedText).toString(), "\n");
        }
    }
}
