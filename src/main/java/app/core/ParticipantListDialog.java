/*
 * Bottom sheet that shows a participant list decoded from a JSON string passed to the constructor.
 * onCreateView inflates the layout and stores four views in fields. onViewCreated parses the JSON,
 * sorts a copy and builds the adapter with the title; it then shows the count, attaches the
 * adapter and wires the sort icon and label to click listeners. updateSortIcon reads the adapter's
 * sortOrder, so it works only after onViewCreated has set adapter and sortButton. Every field read
 * goes through a null check that reports the missing property by name.
 */
package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import com.google.gson.Gson;
import com.seltarix.seltarix.R;
import com.lorvotix.seltarix.main.roles.rmtc.adapter.SortOrder;
import com.lorvotix.seltarix.main.ui.buttons.ButtonParticipantsList;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ParticipantListDialog extends BottomSheetDialogFragment {
    public ParticipantAdapter adapter;
    public RecyclerView participantList;
    public ImageView sortButton;
    public TextView sortText;
    public ButtonParticipantsList participantListNumber;
    /**
     * Null when the no-argument constructor was used; onViewCreated then shows an empty list.
     */
    public final String participantsJson;
    public final String title;

    public ParticipantListDialog(String participantsJson, String title) {
        super();
        this.participantsJson = participantsJson;
        this.title = title;
    }

    /** The framework recreates the sheet through this after rotation or process restore. */
    public ParticipantListDialog() {
        this(null, null);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A sheet recreated from saved state has lost its participants, so it closes.
        if (bundle != null) dismiss();
        // Style 0 is DialogFragment.STYLE_NORMAL; the look comes from the theme resource.
        setStyle(0, R.style.CaptionDialog);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        Checks.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment adds the returned view to its container
        // itself.
        View view = inflater.inflate(R.layout.bottom_sheet_dialog_participant_list, group, false);
        this.participantList = (RecyclerView) view.findViewById(R.id.participantList);
        this.sortButton = (ImageView) view.findViewById(R.id.sortParticipants);
        this.sortText = (TextView) view.findViewById(R.id.sortText);
        this.participantListNumber = (ButtonParticipantsList) view.findViewById(R.id.participantListNumber);
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        List list;
        Checks.checkNotNullParameter(view, "view");

        RecyclerView recyclerView = this.participantList;
        if (recyclerView == null) {
            Checks.throwUninitializedPropertyAccessException("participantList");
            throw null;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        String json = this.participantsJson;
        // Null or empty JSON gives an empty list, so the count shown is 0.
        if (json == null || (json.length() == 0)) {
            list = new ArrayList<>();
        } else {
            // The type token supplies the generic list type that Gson cannot get from a class
            // literal. Gson returns null for input such as the JSON literal null, hence the check.
            list = (List) new Gson().fromJson(json, new ParticipantListTypeToken().getType());
            Checks.checkNotNull(list);
        }

        final java.util.Comparator comparator = new ParticipantComparator(22);
        // sortedWith returns a new list, so the adapter gets its own sorted ArrayList while list
        // keeps the parsed order; the size of list is what the count button shows.
        ArrayList sortedWith = new ArrayList(CollectionsKt.sortedWith(list, comparator));

        String adapterTitle = this.title;
        ParticipantAdapter adapter = new ParticipantAdapter(adapterTitle, sortedWith);
        this.adapter = adapter;

        ButtonParticipantsList button = this.participantListNumber;
        if (button == null) {
            Checks.throwUninitializedPropertyAccessException("participantListNumber");
            throw null;
        }
        button.setParticipantNumber(list.size());
        RecyclerView recyclerView2 = this.participantList;
        if (recyclerView2 == null) {
            Checks.throwUninitializedPropertyAccessException("participantList");
            throw null;
        }

        ParticipantAdapter current = this.adapter;
        if (current == null) {
            Checks.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        recyclerView2.setAdapter(current);
        View sortButtonView = this.sortButton;
        if (sortButtonView == null) {
            Checks.throwUninitializedPropertyAccessException("sortButton");
            throw null;
        }
        // Icon and label share one listener class, told apart by the 0 or 1 argument, so a tap on
        // either goes back to this dialog.
        sortButtonView.setOnClickListener(new SortClickListener(this, 0));

        View sortTextView = this.sortText;
        if (sortTextView == null) {
            Checks.throwUninitializedPropertyAccessException("sortText");
            throw null;
        }
        sortTextView.setOnClickListener(new SortClickListener(this, 1));

        ParticipantAdapter current2 = this.adapter;
        if (current2 == null) {
            Checks.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        // refresh is called only after the adapter is attached to the RecyclerView.
        current2.refresh();
    }

    /**
     * Shows the up icon for ASCENDING and the down icon for any other order, including a null
     * sortOrder, since the test uses ==. Throws if called before onViewCreated has run.
     */
    public final void updateSortIcon() {
        ParticipantAdapter current = this.adapter;
        if (current == null) {
            Checks.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        if (current.sortOrder == SortOrder.ASCENDING) {
            ImageView view = this.sortButton;
            if (view == null) {
                Checks.throwUninitializedPropertyAccessException("sortButton");
                throw null;
            }
            view.setImageResource(R.drawable.ic_up_sorting);
        } else {
            ImageView view2 = this.sortButton;
            if (view2 == null) {
                Checks.throwUninitializedPropertyAccessException("sortButton");
                throw null;
            }
            view2.setImageResource(R.drawable.ic_sort_down);
        }
    }
}
