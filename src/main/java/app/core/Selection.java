package app.core;

/**
 * State of the selection.
 *
 * @param start The beginning of the selection.
 * @param end The end of the selection.
 * @param handlesCrossed Whether the selection handles are crossed.
 */
public final class Selection {

    /**
     * The current start position of the text selection.
     */
    public final SelectionAnchor start;

    /**
     * The current end position of the text selection.
     */
    public final SelectionAnchor end;

    /** Indicates whether the cursor handles have been crossed. */
    public final boolean handlesCrossed;

    public Selection(SelectionAnchor start, SelectionAnchor end, boolean handlesCrossed) {
        this.start = start;
        this.end = end;
        this.handlesCrossed = handlesCrossed;
    }

    /**
     * Copies the selection; bit 1 of the mask keeps the old start, bit 2 keeps the old end.
     */
    public static Selection copy(Selection selection, SelectionAnchor start, SelectionAnchor end, boolean handlesCrossed, int mask) {
        // Mask example: 3 keeps both old anchors, 1 keeps only the start, 0 takes both arguments.
        SelectionAnchor newStart = ((mask & 1) != 0) ? selection.start : start;
        SelectionAnchor newEnd = ((mask & 2) != 0) ? selection.end : end;
        // handlesCrossed always comes from the argument; the mask never preserves it.
        return new Selection(newStart, newEnd, handlesCrossed);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Selection)) {
            return false;
        }
        Selection selection = (Selection) other;
        if (!Checks.areEqual(this.start, selection.start)) {
            return false;
        }
        if (!Checks.areEqual(this.end, selection.end)) {
            return false;
        }
        return this.handlesCrossed == selection.handlesCrossed;
    }

    @Override
    public final int hashCode() {
        // Computes (start * 31 + end) * 31 + the flag's hash, matching the three fields compared
        // in equals.
        return Boolean.hashCode(this.handlesCrossed) + ((this.end.hashCode() + ((this.start.hashCode()) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "Selection(start=" + this.start + ", end=" + this.end + ", handlesCrossed=" + this.handlesCrossed + ")";
    }
}
