/*
 * Packs several two-argument callbacks into one Function2; the id fixed at construction picks the
 * branch that invoke runs. Ids 0 to 3 turn a value into a saveable form for a SaverScope. Ids 4 to
 * 6 are fold steps over coroutine context elements that count, find or activate
 * ThreadContextElements. Every other id accepts a button and a Boolean and returns Unit.
 */
package app.core;

import android.widget.CompoundButton;

import com.lorvotix.seltarix.main.ui.settings.WidgetSettings;

public final class IndexedFunction implements Function2 {
    public final int id;

    /**
     * The id is the only state, so every branch works from its two arguments alone, apart from id
     * 6 writing into its holder.
     */
    public IndexedFunction(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        int id = this.id;
        Integer count = null;
        Object found = null;
        Unit unit = Unit.INSTANCE;
        switch (id) {
            case 0: {
                SaverScope state = (SaverScope) first;
                LinkStyles styles = (LinkStyles) second;
                SpanStyle newItem = styles.style;
                Saver spanStyleSaver = Savers.SPAN_STYLE_SAVER;
                Object[] viewData = new Object[4];
                // All four styles go through the same span style saver in the order style,
                // focused, hovered, pressed, so a restore must read them back by position.
                viewData[0] = Savers.save(newItem, spanStyleSaver, state);
                viewData[1] = Savers.save(styles.focusedStyle, spanStyleSaver, state);
                viewData[2] = Savers.save(styles.hoveredStyle, spanStyleSaver, state);
                viewData[3] = Savers.save(styles.pressedStyle, spanStyleSaver, state);
                return Intrinsics.listOf(viewData);
            }
            case 1: {
                SaverScope state = (SaverScope) first;
                Object[] viewData1 = new Object[2];
                viewData1[0] = ((ColorInfo) second).value;
                Saver defaultSaver = Savers.DEFAULT_SAVER;
                // The second entry is a fresh SaveMarker rather than a saved value, so the list
                // always has two elements.
                viewData1[1] = new SaveMarker();
                return Intrinsics.listOf(viewData1);
            }
            case 2: {
                SaverScope state = (SaverScope) first;
                return ((ValueWrapper) second).value;
            }
            case 3: {
                SaverScope state = (SaverScope) first;
                Object[] viewData2 = new Object[2];
                ProjectionInfo projectionInfo = (ProjectionInfo) second;
                int currentGenerationIndex = projectionInfo.index;
                // The index is boxed in an IndexValue and stored first, and the projection's value
                // is stored second unchanged.
                viewData2[0] = new IndexValue(currentGenerationIndex);
                Saver customSaver = Savers.DEFAULT_SAVER;
                viewData2[1] = projectionInfo.value;
                return Intrinsics.listOf(viewData2);
            }
            // First is the running result and second is the next element; elements that are not
            // ThreadContextElements leave the result as it is. Starting from 0, one thread-context
            // element yields that element itself. A second one finds a result that is not an
            // Integer, treats it as 1 and yields 2, and a third yields 3.
            case 4: {
                CoroutineElement element = (CoroutineElement) second;
                if (element instanceof ThreadContextElement) {
                    if (first instanceof Integer) {
                        count = (Integer) first;
                        found = count;
                    }
                    int countUp;
                    if (found != null) {
                        countUp = count;
                    } else {
                        countUp = 1;
                    }
                    // a zero count means the element itself is the result
                    if (countUp == 0) {
                        first = element;
                    } else {
                        first = countUp + 1;
                    }
                }
                return first;
            }
            case 5: {
                ThreadContextElement existing = (ThreadContextElement) first;
                CoroutineElement element2 = (CoroutineElement) second;
                // Keeps the first ThreadContextElement seen: a non-null accumulator is returned as
                // is, otherwise the element is taken only if it has that type.
                return existing != null ? existing : element2 instanceof ThreadContextElement ? (ThreadContextElement) element2 : null;
            }
            case 6: {
                ThreadState holder = (ThreadState) first;
                CoroutineElement element3 = (CoroutineElement) second;
                if (element3 instanceof ThreadContextElement) {
                    ThreadContextElement element4 = (ThreadContextElement) element3;
                    // Each element updates the thread context, and its returned value is stored at
                    // the same index as the element. The values and elements arrays must have room
                    // for every such element, or the write throws.
                    Object value = element4.updateThreadContext(holder.context);
                    Object[] values = holder.values;
                    int index = holder.index;
                    values[index] = value;
                    holder.index = index + 1;
                    holder.elements[index] = element4;
                }
                return holder;
            }
            // Ids 7, 8, 9 and every other id, negative ones included, run the same body: casting
            // and unboxing throw unless first is a CompoundButton and second is a non-null
            // Boolean, then Unit is returned.
            case 7: {
                CompoundButton button = (CompoundButton) first;
                ((Boolean) second).booleanValue();
                int flags = WidgetSettings.defaultFlags;
                Intrinsics.checkNotNullParameter(button, "<unused var>");
                return unit;
            }
            case 8: {
                CompoundButton button = (CompoundButton) first;
                ((Boolean) second).booleanValue();
                int flags = WidgetSettings.defaultFlags;
                Intrinsics.checkNotNullParameter(button, "<unused var>");
                return unit;
            }
            case 9: {
                CompoundButton button = (CompoundButton) first;
                ((Boolean) second).booleanValue();
                int flags = WidgetSettings.defaultFlags;
                Intrinsics.checkNotNullParameter(button, "<unused var>");
                return unit;
            }
            default: {
                CompoundButton button = (CompoundButton) first;
                ((Boolean) second).booleanValue();
                int flags = WidgetSettings.defaultFlags;
                Intrinsics.checkNotNullParameter(button, "<unused var>");
                return unit;
            }
        }
    }
}
