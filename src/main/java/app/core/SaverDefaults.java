/*
 * Shared saver instances built once at class initialization, plus a helper that saves a value with
 * a given saver. Most are ValueSaver objects with first argument 13 and a pair of numbered
 * callbacks; three are DualSaver pairs. The helper turns a null input or a null saved result into
 * Boolean.FALSE, so callers always get a non-null object.
 */
package app.core;

public abstract class SaverDefaults {
    /**
     * Despite its name this calls save: a null value gives FALSE without calling the saver, a
     * non-null value whose save returns null also gives FALSE, and otherwise the saved result is
     * returned.
     */
    public static final Object restoreOrFalse(Object value, StateSaver restorer, SaverContext saverScope) {
        if (value != null) {
            Object saved = restorer.save(saverScope, value);
            if (saved != null) return saved;
        }
        return Boolean.FALSE;
    }

    /**
     * All ValueSaver fields share the first argument 13, so only their two callbacks tell them
     * apart.
     */
    public static final ValueSaver valueSaver;
    public static final ValueSaver longSaver;
    public static final ValueSaver boolSaver;
    public static final ValueSaver floatSaver;
    public static final ValueSaver borderSaver;
    public static final ValueSaver intSaver;
    public static final ValueSaver paddingSaver;
    public static final ValueSaver marginSaver;
    public static final ValueSaver textSaver;
    public static final ValueSaver alignSaver;
    public static final ValueSaver brushSaver;
    public static final ValueSaver shapeSaver;
    public static final ValueSaver offsetSaver;
    public static final ValueSaver rectSaver;
    public static final ValueSaver listSaver;
    /**
     * DualSaver takes its callbacks in the other order: the IndexedFunction2 first and the
     * IndexedFunction1 second.
     */
    public static final DualSaver paragraphSaver;
    public static final DualSaver textRangeSaver;
    public static final DualSaver spanStyleSaver;
    public static final ValueSaver mapSaver;
    public static final ValueSaver colorSaver;
    public static final ValueSaver sizeSaver;

    static {
        // Every field is assigned exactly once here, in this order, when the class is initialized.
        IndexedFunction1 saveValueCallback = new IndexedFunction1(10);
        IndexedFunction2 saveMapCallback = new IndexedFunction2(12);
        new ValueSaver(13, saveValueCallback, saveMapCallback);
        IndexedFunction1 saveValueCallback2 = new IndexedFunction1(17);
        IndexedFunction2 saveMapCallback2 = new IndexedFunction2(24);
        // valueSaver pairs value callback 17 with map callback 24.
        valueSaver = new ValueSaver(13, saveValueCallback2, saveMapCallback2);
        androidx.compose.ui.text.a textValueCallback = new androidx.compose.ui.text.a();
        androidx.compose.ui.text.b textMapCallback = new androidx.compose.ui.text.b();
        // longSaver uses the text package callbacks a and b instead of indexed ones.
        longSaver = new ValueSaver(13, textValueCallback, textMapCallback);
        IndexedFunction1 saveValueCallback3 = new IndexedFunction1(26);
        IndexedFunction2 saveMapCallback3 = new IndexedFunction2(27);
        boolSaver = new ValueSaver(13, saveValueCallback3, saveMapCallback3);
        // IndexedFunction1 and IndexedFunction2 are separate classes, so index 27 here is a
        // different callback from boolSaver's map callback 27.
        IndexedFunction1 saveValueCallback4 = new IndexedFunction1(27);
        IndexedFunction2 saveMapCallback4 = new IndexedFunction2(28);
        floatSaver = new ValueSaver(13, saveValueCallback4, saveMapCallback4);
        IndexedFunction1 saveValueCallback5 = new IndexedFunction1(15);
        IndexedFunction2 saveMapCallback5 = new IndexedFunction2(21);
        borderSaver = new ValueSaver(13, saveValueCallback5, saveMapCallback5);
        IndexedFunction1 saveValueCallback6 = new IndexedFunction1(25);
        IndexedFunction2 saveMapCallback6 = new IndexedFunction2(29);
        intSaver = new ValueSaver(13, saveValueCallback6, saveMapCallback6);
        IndexedFunction1 saveValueCallback7 = new IndexedFunction1(28);
        // paddingSaver and marginSaver take TextFunction2 0 and 1 as map callbacks, paired with
        // indexed value callbacks 28 and 29.
        TextFunction2 textMapCallback2 = new TextFunction2(0);
        paddingSaver = new ValueSaver(13, saveValueCallback7, textMapCallback2);
        IndexedFunction1 saveValueCallback8 = new IndexedFunction1(29);
        TextFunction2 textMapCallback3 = new TextFunction2(1);
        marginSaver = new ValueSaver(13, saveValueCallback8, textMapCallback3);
        // textSaver pairs TextFunction1 0 with IndexedFunction2 11.
        TextFunction1 textValueCallback2 = new TextFunction1(0);
        IndexedFunction2 saveMapCallback7 = new IndexedFunction2(11);
        textSaver = new ValueSaver(13, textValueCallback2, saveMapCallback7);
        IndexedFunction1 saveValueCallback9 = new IndexedFunction1(11);
        IndexedFunction2 saveMapCallback8 = new IndexedFunction2(13);
        // alignSaver, brushSaver, shapeSaver, offsetSaver and rectSaver use value callbacks 11,
        // 12, 13, 14 and 16 with map callbacks 13, 14, 15, 16 and 17.
        alignSaver = new ValueSaver(13, saveValueCallback9, saveMapCallback8);
        IndexedFunction1 saveValueCallback10 = new IndexedFunction1(12);
        IndexedFunction2 saveMapCallback9 = new IndexedFunction2(14);
        brushSaver = new ValueSaver(13, saveValueCallback10, saveMapCallback9);
        IndexedFunction1 saveValueCallback11 = new IndexedFunction1(13);
        IndexedFunction2 saveMapCallback10 = new IndexedFunction2(15);
        shapeSaver = new ValueSaver(13, saveValueCallback11, saveMapCallback10);
        IndexedFunction1 saveValueCallback12 = new IndexedFunction1(14);
        IndexedFunction2 saveMapCallback11 = new IndexedFunction2(16);
        offsetSaver = new ValueSaver(13, saveValueCallback12, saveMapCallback11);
        IndexedFunction1 saveValueCallback13 = new IndexedFunction1(16);
        IndexedFunction2 saveMapCallback12 = new IndexedFunction2(17);
        rectSaver = new ValueSaver(13, saveValueCallback13, saveMapCallback12);
        IndexedFunction1 saveValueCallback14 = new IndexedFunction1(18);
        IndexedFunction2 saveMapCallback13 = new IndexedFunction2(18);
        new ValueSaver(13, saveValueCallback14, saveMapCallback13);
        IndexedFunction1 saveValueCallback15 = new IndexedFunction1(19);
        IndexedFunction2 saveMapCallback14 = new IndexedFunction2(19);
        // listSaver uses index 19 for both callbacks.
        listSaver = new ValueSaver(13, saveValueCallback15, saveMapCallback14);
        ConstantLambdas constantCallback = ConstantLambdas.defaultInstance;
        ScopedLambdas scopedCallback = ScopedLambdas.defaultInstance;
        // paragraphSaver reuses the shared default instances instead of new callbacks.
        paragraphSaver = new DualSaver(scopedCallback, constantCallback);
        IndexedFunction1 saveValueCallback16 = new IndexedFunction1(20);
        IndexedFunction2 saveMapCallback15 = new IndexedFunction2(20);
        // textRangeSaver and spanStyleSaver use index pairs 20/20 and 21/22, map callback first.
        textRangeSaver = new DualSaver(saveMapCallback15, saveValueCallback16);
        IndexedFunction1 saveValueCallback17 = new IndexedFunction1(21);
        IndexedFunction2 saveMapCallback16 = new IndexedFunction2(22);
        spanStyleSaver = new DualSaver(saveMapCallback16, saveValueCallback17);
        IndexedFunction1 saveValueCallback18 = new IndexedFunction1(22);
        IndexedFunction2 saveMapCallback17 = new IndexedFunction2(23);
        // mapSaver, colorSaver and sizeSaver use value callbacks 22, 23 and 24 with map callbacks
        // 23, 25 and 26.
        mapSaver = new ValueSaver(13, saveValueCallback18, saveMapCallback17);
        IndexedFunction1 saveValueCallback19 = new IndexedFunction1(23);
        IndexedFunction2 saveMapCallback18 = new IndexedFunction2(25);
        colorSaver = new ValueSaver(13, saveValueCallback19, saveMapCallback18);
        IndexedFunction1 saveValueCallback20 = new IndexedFunction1(24);
        IndexedFunction2 saveMapCallback19 = new IndexedFunction2(26);
        sizeSaver = new ValueSaver(13, saveValueCallback20, saveMapCallback19);
    }
}
