/*
 * Computes page-sized text ranges for navigation, using the text layout in layoutResult and the
 * height of the bounds taken from node. getPreviousLineOffsets returns the range from the current
 * offset forward by one page height, ending at a line boundary. getNextLineOffsets returns the
 * range from one page height above back to the current offset. getLineBoundary turns a line index
 * into an offset, taking the paragraph direction into account. Both node and layoutResult must be
 * set before any call.
 */
package app.core;

import androidx.compose.ui.text.style.ResolvedTextDirection;

public final class TextLineNavigator extends SegmentIteratorBase {

    public static TextLineNavigator instance;
    public static final ResolvedTextDirection rtlDirection = ResolvedTextDirection.Rtl;
    public static final ResolvedTextDirection ltrDirection = ResolvedTextDirection.Ltr;
    public TextLayoutInfo layoutResult;
    public androidx.compose.ui.semantics.b node;

    @Override
    public final int[] getPreviousLineOffsets(int current) {
        // Empty text has no range to return.
        if (getText().length() <= 0) {
            return null;
        }
        // A start at or past the end of the text has nothing after it.
        if (current >= getText().length()) {
            return null;
        }
        // Page height taken from the node's bounds
        int pageHeight;
        try {
            androidx.compose.ui.semantics.b semanticsNode = this.node;
            if (semanticsNode == null) {
                Checks.throwUninitialized("node");
                throw null;
            }
            BoundsRect bounds = semanticsNode.g();
            // The bounds height is rounded to whole pixels, so 480.6 becomes 481.
            pageHeight = Math.round(bounds.bottom - bounds.top);
        } catch (IllegalStateException unused) {
            return null;
        }
        // Negative offsets are clamped to the start of the text.
        if (current <= 0) {
            current = 0;
        }
        TextLayoutInfo textLayoutResult = this.layoutResult;
        if (textLayoutResult == null) {
            Checks.throwUninitialized("layoutResult");
            throw null;
        }
        int line = textLayoutResult.getLineForOffset(current);
        TextLayoutInfo textLayoutResult2 = this.layoutResult;
        if (textLayoutResult2 == null) {
            Checks.throwUninitialized("layoutResult");
            throw null;
        }
        // Example: if the current line's top is 120 and the page height is 500, the target is 620.
        float targetTop = textLayoutResult2.paragraphs.getLineTop(line) + pageHeight;
        TextLayoutInfo textLayoutResult3 = this.layoutResult;
        if (textLayoutResult3 == null) {
            Checks.throwUninitialized("layoutResult");
            throw null;
        }
        ParagraphsLayout paragraphs = textLayoutResult3.paragraphs;
        int endLine;
        // When the target is above the top of the last line, the line at that height is used.
        // Otherwise the range runs to the end of the last line.
        if (targetTop < paragraphs.getLineTop(paragraphs.lineCount - 1)) {
            TextLayoutInfo textLayoutResult4 = this.layoutResult;
            if (textLayoutResult4 == null) {
                Checks.throwUninitialized("layoutResult");
                throw null;
            }
            endLine = textLayoutResult4.paragraphs.getLineForVerticalPosition(targetTop);
        } else {
            TextLayoutInfo textLayoutResult4 = this.layoutResult;
            if (textLayoutResult4 == null) {
                Checks.throwUninitialized("layoutResult");
                throw null;
            }
            endLine = textLayoutResult4.paragraphs.lineCount;
        }
        // The line under the target is partly off the page, so the range stops one line earlier.
        // From lineCount this gives the last line.
        endLine--;
        // For left-to-right text the boundary is the line's last character, so +1 makes an
        // exclusive end. For a line spanning 40–59 the range ends at 60.
        return getRange(current, getLineBoundary(endLine, ltrDirection) + 1);
    }

    @Override
    public final int[] getNextLineOffsets(int current) {
        if (getText().length() <= 0) {
            return null;
        }
        // At offset 0 or before there is nothing above.
        if (current <= 0) {
            return null;
        }
        // Page height taken from the node's bounds
        int pageHeight;
        try {
            androidx.compose.ui.semantics.b semanticsNode = this.node;
            if (semanticsNode == null) {
                Checks.throwUninitialized("node");
                throw null;
            }
            BoundsRect bounds = semanticsNode.g();
            pageHeight = Math.round(bounds.bottom - bounds.top);
        } catch (IllegalStateException unused) {
            return null;
        }
        // The end offset is capped at the text length.
        int length = getText().length();
        if (length > current) {
            length = current;
        }
        TextLayoutInfo textLayoutResult = this.layoutResult;
        if (textLayoutResult == null) {
            Checks.throwUninitialized("layoutResult");
            throw null;
        }
        int line = textLayoutResult.getLineForOffset(length);
        TextLayoutInfo textLayoutResult2 = this.layoutResult;
        if (textLayoutResult2 == null) {
            Checks.throwUninitialized("layoutResult");
            throw null;
        }
        float targetTop = textLayoutResult2.paragraphs.getLineTop(line) - pageHeight;
        int startLine;
        if (targetTop > 0.0f) {
            TextLayoutInfo textLayoutResult3 = this.layoutResult;
            if (textLayoutResult3 == null) {
                Checks.throwUninitialized("layoutResult");
                throw null;
            }
            startLine = textLayoutResult3.paragraphs.getLineForVerticalPosition(targetTop);
        } else {
            startLine = 0;
        }
        // When the offset is at the very end of the text, the start moves down one line, as long
        // as it stays above the current line.
        if (length == getText().length() && startLine < line) {
            startLine++;
        }
        // Passing rtlDirection means a left-to-right paragraph yields the line start as the range
        // start.
        return getRange(getLineBoundary(startLine, rtlDirection), length);
    }

    public final int getLineBoundary(int line, ResolvedTextDirection resolvedTextDirection) {
        TextLayoutInfo textLayoutResult = this.layoutResult;
        if (textLayoutResult == null) {
            Checks.throwUninitialized("layoutResult");
            throw null;
        }
        int lineStart = textLayoutResult.getLineStart(line);
        TextLayoutInfo textLayoutResult2 = this.layoutResult;
        if (textLayoutResult2 == null) {
            Checks.throwUninitialized("layoutResult");
            throw null;
        }
        // If the paragraph direction differs from the requested one, the line's start offset is
        // returned.
        if (resolvedTextDirection != textLayoutResult2.getParagraphDirection(lineStart)) {
            TextLayoutInfo textLayoutResult3 = this.layoutResult;
            if (textLayoutResult3 != null) {
                return textLayoutResult3.getLineStart(line);
            }
            Checks.throwUninitialized("layoutResult");
            throw null;
        }
        TextLayoutInfo textLayoutResult4 = this.layoutResult;
        if (textLayoutResult4 != null) {
            // If the directions match, this is the offset of the line's last character, because
            // getLineEnd is exclusive.
            return textLayoutResult4.getLineEnd(line, false) - 1;
        }
        Checks.throwUninitialized("layoutResult");
        throw null;
    }

    public TextLineNavigator(int mode) {
        super(mode);
    }
}
