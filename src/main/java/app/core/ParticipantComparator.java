package app.core;

import java.util.Comparator;

/**
 * Orders participants by name, ignoring case; a missing name sorts first. The participant list
 * constructs it with kind 22, the only kind in the tree.
 */
public final class ParticipantComparator implements Comparator<ParticipantItem> {
    public final int kind;

    public ParticipantComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(ParticipantItem first, ParticipantItem second) {
        String a = first.getName() == null ? "" : first.getName();
        String b = second.getName() == null ? "" : second.getName();
        return String.CASE_INSENSITIVE_ORDER.compare(a, b);
    }
}
