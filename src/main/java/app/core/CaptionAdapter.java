/*
 * Holds the caption rows a RecyclerView shows and binds each to a single TextView. Rows change
 * only through submit, which cuts the list at a batch's index, appends the batch and then redraws
 * every row. The typeface and textSize fields are read at bind time, so new values reach only rows
 * bound after the change.
 */
package app.core;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltarix.seltarix.R;
import com.lorvotix.seltarix.subtitles.CaptionRowKind;

import java.util.ArrayList;

/**
 * The captions list's rows. A submitted batch replaces the rows from its index on, so a speech
 * preview is replaced by the next preview or by the committed text.
 */
public final class CaptionAdapter extends RecyclerView.Adapter<CaptionAdapter.RowHolder> {
    public final ArrayList<CaptionRow> items = new ArrayList<>();
    public Typeface typeface;
    public float textSize = 32f;

    public final void submit(RowBatch batch) {
        // Clamped to the list size. With 5 rows, fromIndex 3 drops rows 3 and 4 before appending.
        // fromIndex 8 becomes 5, so nothing is dropped and the batch is simply appended.
        int from = Math.min(batch.fromIndex, items.size());
        items.subList(from, items.size()).clear();
        // Each batch element is cast, so an element that is not a CaptionRow throws
        // ClassCastException after the list has already been cut.
        for (Object row : batch.rows) {
            items.add((CaptionRow) row);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_caption_row, parent, false);
        return new RowHolder((TextView) view);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        CaptionRow row = items.get(position);
        TextView text = holder.text;
        text.setText(row.text);
        // A null typeface leaves the view's current one in place, and a recycled view may carry
        // that one over.
        if (typeface != null) {
            text.setTypeface(typeface);
        }
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        text.setTextColor(text.getContext().getColor(row.kind == CaptionRowKind.SPEAKER
            ? R.color.captioningNameColor : R.color.captioningTextColor));
        text.setTextDirection(row.fullWidth ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR);
    }

    public static final class RowHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public RowHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
