/*
 * Keeps two lists: the caller's items and a private sorted copy that the RecyclerView reads. The
 * constructor sorts once. Later edits to items reach the screen only after refreshItems() rebuilds
 * the copy and the view is notified; refresh() does both, redrawing every row.
 */
package app.core;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltarix.seltarix.R;
import com.lorvotix.seltarix.main.roles.rmtc.adapter.SortOrder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The participants list's rows, by name in sortOrder. items is the list callers add to and remove
 * from; refreshItems() re-sorts it into the shown rows, refresh() also redraws them. The row whose
 * id is the user's own is marked.
 */
public final class ParticipantAdapter extends RecyclerView.Adapter<ParticipantAdapter.Holder> {
    public final String myParticipantId;
    public List<ParticipantItem> items;
    public SortOrder sortOrder = SortOrder.ASCENDING;
    /**
     * These are the rows as drawn. getItemCount and onBindViewHolder read only this copy, so
     * positions match what the view was last told.
     */
    private final List<ParticipantItem> shown = new ArrayList<>();

    public ParticipantAdapter(String myParticipantId, List<ParticipantItem> items) {
        this.myParticipantId = myParticipantId;
        this.items = items;
        refreshItems();
    }

    /**
     * Rebuilds the copy without notifying the view; until a notify call follows, the screen keeps
     * its old rows.
     */
    public final void refreshItems() {
        shown.clear();
        shown.addAll(items);
        Comparator<ParticipantItem> order = new ParticipantComparator(22);
        // For names "bob", null and "Alice", ascending gives null (compared as ""), then "Alice",
        // then "bob". Any sortOrder other than ASCENDING reverses that order.
        Collections.sort(shown, sortOrder == SortOrder.ASCENDING ? order : Collections.reverseOrder(order));
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void refresh() {
        refreshItems();
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return shown.size();
    }

    @Override
    public final Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_participant, parent, false);
        return new Holder(view);
    }

    @Override
    public final void onBindViewHolder(Holder holder, int position) {
        ParticipantItem item = shown.get(position);
        String name = item.getName() == null ? "" : item.getName();
        // A null own id matches no row. A null name is formatted into the participant_list_me text
        // as an empty string.
        if (myParticipantId != null && myParticipantId.equals(item.getId())) {
            name = holder.name.getContext().getString(R.string.participant_list_me, name);
        }
        holder.name.setText(name);
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView name;

        public Holder(View view) {
            super(view);
            name = view.findViewById(R.id.participantName);
        }
    }
}
