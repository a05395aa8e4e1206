package app.core;

/**
 * A pair of parts handed between the generated components: kind 23 is the view-model key map with the
 * builder of view-model components, kind 21 that builder (singleton and activity-retained components).
 */
public final class CardHolder {
    public final int kind;
    public final Object first;
    public final Object second;

    public CardHolder(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
}
