package app.core;

import java.util.List;

/**
 * Rows handed to the captions adapter: they replace the adapter's rows from fromIndex on. The
 * second argument is 0 at every construction.
 */
public final class RowBatch {
    public final int fromIndex;
    public final int extra;
    public final List rows;

    public RowBatch(int fromIndex, int extra, List rows) {
        this.fromIndex = fromIndex;
        this.extra = extra;
        this.rows = rows;
    }
}
